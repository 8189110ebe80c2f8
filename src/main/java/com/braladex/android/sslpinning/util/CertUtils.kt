/*
 * Declares an internal class with no members beyond an empty companion object.
 */
package com.braladex.android.sslpinning.util

internal class CertUtils {
    companion object
}
