/*
 * Transaction states, each pairing an integer status code with a string resource id for its
 * display name.
 */
package com.zenronex.jakarta.android.utillities.enums

import com.zenronex.jakarta.R

enum class TransactionStatus(val status: Int, val statusName: Int) {
    /**
     * UNKNOWN and ERROR share label_status_error, so both display the same name.
     */
    UNKNOWN(0, R.string.label_status_error),
    SUCCESS(1, R.string.label_status_success),
    PENDING(2, R.string.label_status_pending),
    ERROR(3, R.string.label_status_error);

    companion object {}
}
