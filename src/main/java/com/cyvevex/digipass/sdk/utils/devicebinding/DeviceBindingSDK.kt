/*
 * Declares an empty class marked deprecated, with no members or behavior.
 */
package com.cyvevex.digipass.sdk.utils.devicebinding

@Deprecated("")
class DeviceBindingSDK
