/*
 * Debit and credit flags carried as the one-letter codes D and C.
 */
package com.zenronex.jakarta.android.utillities.enums

enum class FlagDebitCreditType(val value: String) {
    DEBIT("D"), CREDIT("C");

    companion object
}
