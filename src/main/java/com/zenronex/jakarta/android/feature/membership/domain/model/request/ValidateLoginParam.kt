/*
 * Bundles a login check's PIN and phone with an optional OauthParam, which is null by default.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.request

data class ValidateLoginParam(
    val pin: String = "",
    val phone: String = "",
    val oauthParam: OauthParam? = null,
)
