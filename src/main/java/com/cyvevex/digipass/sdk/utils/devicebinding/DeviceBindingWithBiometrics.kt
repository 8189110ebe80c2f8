/*
 * Declares an interface with only an empty companion, usable from API 30.
 */
package com.cyvevex.digipass.sdk.utils.devicebinding

import android.os.Build.VERSION_CODES
import androidx.annotation.RequiresApi

@RequiresApi(VERSION_CODES.R)
interface DeviceBindingWithBiometrics {

    companion object
}
