/*
 * Declares an empty public class with no fields and no methods.
 */
package com.cyvevex.digipass.sdk.utils.utilities.sc;

public class UtilitiesSDKSecureChannelMessageGenerator
{
}
