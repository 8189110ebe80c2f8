/*
 * Outcomes a driver reports after inspecting a web view callback URL.
 */
package com.zenronex.jakarta.android.feature.payment.driver

enum class CallbackResult {
    SUCCESS, FAILURE, PENDING, NEED_REBIND, CANCELED, IGNORE, NEED_PASSCODE
}
