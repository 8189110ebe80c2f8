/*
 * Payment method account states, each carrying an integer status id from 1 to 5.
 */
package com.zenronex.jakarta.android.utillities.enums

enum class PaymentMethodAccountStatus(val statusId: Int) {
    ACTIVE(1),
    INACTIVE(2),
    PENDING(3),
    LOCKED(4),
    DRAFT(5);

    companion object {}
}
