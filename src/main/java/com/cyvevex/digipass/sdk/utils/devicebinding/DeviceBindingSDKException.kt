/*
 * Pairs an integer error code, taken from DeviceBindingSDKErrorCodes or from a non-zero
 * UtilitiesSDK status, with the exception that caused it.
 */
package com.cyvevex.digipass.sdk.utils.devicebinding

class DeviceBindingSDKException(

    val errorCode: Int,
    cause: Throwable,

    ) : Exception(cause) {

    companion object {}

    // -----------------------------------------------------------------------------------------------------------------

    // Uses an empty Throwable as the cause.

    constructor(errorCode: Int) : this(errorCode, Throwable())
}
