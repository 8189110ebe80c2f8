/*
 * Exception type with no message that callers can throw and catch to mark unauthorized access.
 */
package com.zenronex.jakarta.android.utillities.exception

class UnauthorizedException : Exception() {
}
