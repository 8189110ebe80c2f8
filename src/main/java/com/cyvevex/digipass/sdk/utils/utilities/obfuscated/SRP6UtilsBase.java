package com.cyvevex.digipass.sdk.utils.utilities.obfuscated;

/**
 * Base of the SRP-6 utils class; the SDK uses no SRP member, so it holds none.
 */
public class SRP6UtilsBase {
}
