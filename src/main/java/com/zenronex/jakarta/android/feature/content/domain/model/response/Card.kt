/*
 * Links a card number and its xid to one CardProvider.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class Card(
    val xid: String,
    val cardNumber: String,
    val cardProvider: CardProvider
)
