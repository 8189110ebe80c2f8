/*
 * Session token with its expiry as a Long; both default to empty or zero.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.response

data class Session(
    val token: String = "",
    val expiredAt: Long = 0L
)
