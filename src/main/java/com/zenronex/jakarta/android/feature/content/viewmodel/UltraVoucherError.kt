/*
 * Sends a failed ultra voucher request to handleError with ultraVoucher, the field its loading and
 * success callbacks also write.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

internal class UltraVoucherError(private val viewModel: ContentViewModel) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        handleError(it, viewModel.ultraVoucher)
    }
}
