/*
 * Holds a user reference id, a token and a numeric provider code, all three required with no
 * defaults.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.request

data class OauthParam(
    val userRefId: String,
    val token: String,
    val provider: Int,
) {
    override fun toString(): String = "OauthParam(userRefId=$userRefId, token=$token, provider=$provider)"
}
