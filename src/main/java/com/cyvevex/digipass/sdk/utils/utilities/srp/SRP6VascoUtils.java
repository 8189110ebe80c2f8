package com.cyvevex.digipass.sdk.utils.utilities.srp;

import com.cyvevex.digipass.sdk.utils.utilities.obfuscated.SRP6UtilsBase;

/**
 * Utility class for the SRP protocol.
 */
public final class SRP6VascoUtils extends SRP6UtilsBase
{
}
