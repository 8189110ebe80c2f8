/*
 * Bundles the activity, a timeout value and a device-credential fallback flag for biometric write
 * protection.
 */
package com.cyvevex.digipass.sdk.utils.securestorage.biometrics

import androidx.fragment.app.FragmentActivity

data class BiometricWriteProtectionSettings(
    val fragmentActivity: FragmentActivity,
    val timeout: Int,
    val fallbackToDeviceCredential: Boolean
)
