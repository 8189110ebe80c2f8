package com.zenronex.jakarta.android.core.data.account

import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Gives the Robolectric host what a device has and the secure store's key is derived from: the
 * app's signing certificate and an ANDROID_ID.
 */
fun installDeviceIdentity() {
    val app = RuntimeEnvironment.getApplication()
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
    // Fixed bytes, so every run derives the same key.
    val certificate = Signature("30820122300d06092a864886f70d01010105000382010f00")
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply {
        signatures = arrayOf(certificate)
        // Both signatures and signingInfo are set, so either field can be read.
        signingInfo = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(certificate)) }
    }
}
