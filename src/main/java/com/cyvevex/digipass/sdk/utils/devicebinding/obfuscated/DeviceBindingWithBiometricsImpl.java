/*
 * Final class implementing DeviceBindingWithBiometrics, declaring no members of its own in this
 * body.
 */
package com.cyvevex.digipass.sdk.utils.devicebinding.obfuscated;

import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingWithBiometrics;

public final class DeviceBindingWithBiometricsImpl implements DeviceBindingWithBiometrics {
}
