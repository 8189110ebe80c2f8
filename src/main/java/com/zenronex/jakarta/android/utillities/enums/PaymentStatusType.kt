/*
 * Three payment states carrying private integer ids 1, 2 and 3.
 */
package com.zenronex.jakarta.android.utillities.enums

enum class PaymentStatusType(private val id: Int) {
    ACTIVE(1),
    INACTIVE(2),
    PENDING(3),
}
