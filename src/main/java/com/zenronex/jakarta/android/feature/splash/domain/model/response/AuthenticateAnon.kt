/*
 * Holds an anonymous session and the scopes granted to it.
 */
package com.zenronex.jakarta.android.feature.splash.domain.model.response

data class AuthenticateAnon(
    val session: AuthenticateAnonSession,
    val scopes: List<String>
)
