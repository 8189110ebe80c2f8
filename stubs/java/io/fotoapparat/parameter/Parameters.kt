// Stands in for Fotoapparat's `io.fotoapparat.parameter` types (camera library, not served).
package io.fotoapparat.parameter

enum class LensPosition { FRONT, BACK }

enum class Flash { OFF, ON }

data class Resolution(val width: Int, val height: Int) {
    val area: Int get() = width * height
    val aspectRatio: Float get() = width.toFloat() / height
}
