/*
 * Bundles the access session, user and refresh session; each field has a default.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.response

data class Login(
    val accessSession: AccessSession = AccessSession(),
    val user: User = User(),
    val refreshSession: RefreshSession = RefreshSession()
)
