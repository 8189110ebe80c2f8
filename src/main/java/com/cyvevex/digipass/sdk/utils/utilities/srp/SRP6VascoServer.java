package com.cyvevex.digipass.sdk.utils.utilities.srp;

import com.cyvevex.digipass.sdk.utils.utilities.obfuscated.SRP6ServerBase;

/**
 * Server side implementation of the SRP-6 protocol.
 */
public class SRP6VascoServer extends SRP6ServerBase
{
}
