/*
 * An exception type with no message, cause or extra fields of its own.
 */
package com.zenronex.jakarta.android.utillities.exception

class AppTokenException: Exception()
