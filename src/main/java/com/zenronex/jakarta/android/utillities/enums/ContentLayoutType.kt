/*
 * Content layout shapes with private integer ids running 1 to 3.
 */
package com.zenronex.jakarta.android.utillities.enums

enum class ContentLayoutType(private val id: Int) {
    LANDSCAPE(1), PORTRAIT(2), SQUARE(3)
}
