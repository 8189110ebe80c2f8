/*
 * Pairs a PIN with its SessionResetPasswordParam for a password reset, both empty by default.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.request

data class ResetPasswordParam(
    val pin: String = "",
    val session: SessionResetPasswordParam = SessionResetPasswordParam(),
) {
    override fun toString(): String = "ResetPasswordParam(pin=$pin, session=$session)"
}
