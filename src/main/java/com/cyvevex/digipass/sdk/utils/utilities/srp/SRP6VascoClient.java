package com.cyvevex.digipass.sdk.utils.utilities.srp;

import com.cyvevex.digipass.sdk.utils.utilities.obfuscated.SRP6ClientBase;

/**
 * Client side implementation of the SRP-6 protocol.
 */

public class SRP6VascoClient extends SRP6ClientBase
{
}
