/*
 * Pairs a token with a Long expiredAt, defaulting to empty and 0L.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.response

data class RefreshSession(
    val expiredAt: Long = 0L,
    val token: String = ""
)
