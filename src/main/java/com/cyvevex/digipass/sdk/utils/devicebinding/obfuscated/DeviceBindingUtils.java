/*
 * Declares a final class with no members, holding no state or behavior.
 */
package com.cyvevex.digipass.sdk.utils.devicebinding.obfuscated;

public final class DeviceBindingUtils {
}
