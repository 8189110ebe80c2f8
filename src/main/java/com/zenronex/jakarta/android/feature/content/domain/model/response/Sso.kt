/*
 * Pairs a token string with a url string, and both are required.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class Sso(
    val token: String,
    val url: String,
)
