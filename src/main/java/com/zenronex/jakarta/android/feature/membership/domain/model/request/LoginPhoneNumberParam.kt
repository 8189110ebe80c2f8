/*
 * Carries the phone number for a phone login, empty by default.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.request

data class LoginPhoneNumberParam(
    val phone: String = "",
) {
    override fun toString(): String = "LoginPhoneNumberParam(phone=$phone)"
}
