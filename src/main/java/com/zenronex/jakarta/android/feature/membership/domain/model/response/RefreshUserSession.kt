/*
 * Holds Login's three fields in another order, which changes what its destructuring components
 * return.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.response

data class RefreshUserSession(
    val user: User = User(),
    val refreshSession: RefreshSession = RefreshSession(),
    val accessSession: AccessSession = AccessSession()
)
