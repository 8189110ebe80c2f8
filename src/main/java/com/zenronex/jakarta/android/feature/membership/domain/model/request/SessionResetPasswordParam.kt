/*
 * Holds the session token nested in ResetPasswordParam, empty by default.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.request

data class SessionResetPasswordParam(
    val token: String = "",
) {
    override fun toString(): String = "SessionResetPasswordParam(token=$token)"
}
