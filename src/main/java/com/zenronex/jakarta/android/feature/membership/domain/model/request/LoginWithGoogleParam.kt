/*
 * Wraps the OauthParam for a Google login, which has no default.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.request

data class LoginWithGoogleParam(
    val oauth: OauthParam,
) {
    override fun toString(): String = "LoginWithGoogleParam(oauth=$oauth)"
}
