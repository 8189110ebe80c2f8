/*
 * Transaction outcomes, each holding a private lowercase status string.
 */
package com.zenronex.jakarta.android.utillities.enums

enum class TransactionResultStatus(private val status: String) {
    CAPTURE("capture"),
    PENDING("pending"),
    DENY("deny");

    companion object {
    }

}
