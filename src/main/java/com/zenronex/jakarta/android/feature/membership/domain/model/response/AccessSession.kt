/*
 * Pairs an access token with its expiry time, which is stored as a Long.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.response

data class AccessSession(
    val expiredAt: Long = 0L,
    val token: String = "",
)
