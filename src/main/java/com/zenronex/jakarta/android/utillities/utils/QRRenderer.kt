/*
 * Declares QRRenderer as a class with no members or state.
 */
package com.zenronex.jakarta.android.utillities.utils

class QRRenderer {
}
