/*
 * Session expiry and token; the no-argument constructor gives zero and empty.
 */
package com.zenronex.jakarta.android.feature.splash.domain.model.response

data class AuthenticateAnonSession(
    val expiredAt: Long,
    val token: String
) {
    constructor(): this(0, "")
}
