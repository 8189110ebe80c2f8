/*
 * Bundles a PIN, the UserParam details and an optional OauthParam for registration, where oauth
 * defaults to null.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.request

data class RegisterParam(
    val pin: String = "",
    val user: UserParam = UserParam(),
    val oauth: OauthParam? = null,
) {
    override fun toString(): String = "RegisterParam(pin=$pin, user=$user, oauth=$oauth)"
}
