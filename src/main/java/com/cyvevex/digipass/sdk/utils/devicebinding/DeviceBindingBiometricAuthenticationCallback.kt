package com.cyvevex.digipass.sdk.utils.devicebinding

/**
 * Callback to implement when a biometric approval is required for device binding.
 */
interface DeviceBindingBiometricAuthenticationCallback
