package com.cyvevex.digipass.sdk.utils.devicebinding

/**
 * Configuration parameters for the device-binding module.
 */
@Deprecated("This class is deprecated and will be removed in a future release.")
class DeviceBindingSDKParams
