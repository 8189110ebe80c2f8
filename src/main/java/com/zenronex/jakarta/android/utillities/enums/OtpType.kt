/*
 * OTP purposes, mapping REGISTER to code 1 and RESET_PIN to 2.
 */
package com.zenronex.jakarta.android.utillities.enums

enum class OtpType(val purpose: Int) {
    REGISTER(1),
    RESET_PIN(2)
}
