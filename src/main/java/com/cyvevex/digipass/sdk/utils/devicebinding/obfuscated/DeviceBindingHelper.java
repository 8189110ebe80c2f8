/*
 * Declares a final class whose only member is an empty static nested class.
 */
package com.cyvevex.digipass.sdk.utils.devicebinding.obfuscated;

public final class DeviceBindingHelper {

    public static final class HelperNested {
    }
}
