/*
 * Two payment categories, each with a public id and a private display label.
 */
package com.zenronex.jakarta.android.utillities.enums

enum class PaymentType(val id: Int, private val label: String) {
    E_WALLET(1,"E-Wallet/Paylater"),
    BANK(2,"Bank/Kartu Kredit"),
}
