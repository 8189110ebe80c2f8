package com.cyvevex.digipass.sdk.utils.devicebinding.obfuscated

/**
 * The identifier bindings' hidden literals: the suffix mixed into their hash and the
 * Settings.Secure key they read. Their encoded values were stripped from this copy and are not
 * recreated, so both fail: the SERIAL, ANDROID_ID and SERIAL_WITH_ANDROID_ID bindings end in
 * UNKNOWN_ERROR; the HARDWARE bindings (Keystore HMAC) don't use them.
 */
internal fun decodeHeaderLiteral(): String = throw IllegalStateException("Hidden binding literal not available")

internal fun decodeFooterLiteral(): String = throw IllegalStateException("Hidden binding literal not available")
