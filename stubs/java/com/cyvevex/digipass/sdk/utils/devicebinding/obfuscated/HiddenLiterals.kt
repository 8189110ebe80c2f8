// Stand-in for the obfuscated holders of the identifier bindings' hidden literals of the DIGIPASS
// SDK (com.cyvevex.digipass), which the tree holds only in part and no registry serves.
package com.cyvevex.digipass.sdk.utils.devicebinding.obfuscated

/**
 * The identifier bindings' hidden literals: the suffix mixed into their hash and the
 * Settings.Secure key they read. Both are encoded hidden values, which are not decoded, so both
 * fail: the SERIAL, ANDROID_ID and SERIAL_WITH_ANDROID_ID bindings end in UNKNOWN_ERROR; the
 * HARDWARE bindings (Keystore HMAC) don't use them.
 */
internal fun decodeHeaderLiteral(): String = throw IllegalStateException("Hidden binding literal not available")

internal fun decodeFooterLiteral(): String = throw IllegalStateException("Hidden binding literal not available")
