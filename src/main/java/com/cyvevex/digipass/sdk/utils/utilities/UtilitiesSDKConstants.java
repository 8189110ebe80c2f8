package com.cyvevex.digipass.sdk.utils.utilities;

/**
 * Has no members.
 */
public final class UtilitiesSDKConstants {
}
