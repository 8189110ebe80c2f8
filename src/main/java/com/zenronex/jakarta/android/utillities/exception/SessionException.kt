/*
 * A sealed hierarchy of two session errors, so a `when` over them can be exhaustive.
 */
package com.zenronex.jakarta.android.utillities.exception

sealed class SessionException : Exception() {
    class UnauthorizedException : SessionException()

    class LoginSessionEndedException : SessionException()
}
