// Stand-in for the obfuscated base class of SRP6VascoUtils of UtilitiesSDK of the DIGIPASS SDK,
// which the tree holds only in part and no registry serves.
package com.cyvevex.digipass.sdk.utils.utilities.obfuscated;

/**
 * Base of the SRP-6 utils class; the SDK uses no SRP member, so it holds none.
 */
public class SRP6UtilsBase {
}
