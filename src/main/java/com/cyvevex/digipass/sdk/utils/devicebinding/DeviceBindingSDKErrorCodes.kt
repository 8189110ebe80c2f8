/*
 * Holds the integer codes that the binding classes pass to DeviceBindingSDKException; every value
 * lies between -4400 and -4416, with some numbers in that range left unused.
 */
package com.cyvevex.digipass.sdk.utils.devicebinding

/**
 * Error codes of the device-binding module.
 */
class DeviceBindingSDKErrorCodes {
    companion object {

        // Calls - misc

        const val UNKNOWN_ERROR                       = -4400
        const val PERMISSION_DENIED                   = -4402
        const val INVALID_SALT_NULL_OR_EMPTY          = -4403
        const val INVALID_SALT_TOO_SHORT              = -4404
        const val DEVICE_BINDING_KEY_PROTECTION_ERROR = -4407
        const val DEVICE_BINDING_KEY_GENERATION_ERROR = -4408
        const val HMAC_KEY_GENERATION_ERROR           = -4409
        const val RELEASE_COOKIE_VALIDATION_FAILED    = -4413
        const val RELEASE_COOKIE_KEY_INVALIDATED      = -4414
        /**
         * Thrown by KeyGenerator2 only when key generation raises StrongBoxUnavailableException on
         * API 28 or later.
         */
        const val RELEASE_COOKIE_STRONGBOX_UNAVAILABLE = -4416
    }
}
