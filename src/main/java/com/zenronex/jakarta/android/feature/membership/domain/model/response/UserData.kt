/*
 * Pairs a User with a Company; both default to their no-argument instances.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.response

data class UserData(
    val user: User = User(),
    val company: Company = Company()
)
