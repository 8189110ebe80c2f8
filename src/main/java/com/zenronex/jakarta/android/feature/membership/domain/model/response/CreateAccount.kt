/*
 * Pairs a user with access and refresh sessions, each defaulting to a no-argument instance.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.response

data class CreateAccount(
    val user: User = User(),
    val accessSession: Session = Session(),
    val refreshSession: Session = Session()
)
