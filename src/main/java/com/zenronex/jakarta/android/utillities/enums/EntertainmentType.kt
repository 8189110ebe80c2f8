/*
 * Entertainment content kinds with public ids; UNKNOWN holds id 0.
 */
package com.zenronex.jakarta.android.utillities.enums

enum class EntertainmentType(val id: Int) {
    UNKNOWN(0), NEWS(1), MOVIE(2)
}
