/*
 * Handles a failed voucher estimation by hiding the loading, then choosing a response from the API
 * error code read from the throwable. Every branch re-enables the buy button and stops the
 * trip-type loading. The branches differ only in the showError flag and in which dialog, if any,
 * they show.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.utillities.enums.DialogType
import com.zenronex.jakarta.android.utillities.utils.getApiErrorMessage
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogMessage
import com.zenbevex.utils.exts.enable

internal class VoucherEstimationErrorHandler(
    private val activity: BuyTicketActivity,
) : (Throwable, String?) -> Unit {
    override fun invoke(error: Throwable, message: String?) {
        val binding = activity.viewBinding

        activity.hideLoading()

        // Codes E_VCR_1 and E_VCR_2 get a single-OK invalid-voucher dialog. E_VCR_3 gets
        // showError(true) with no dialog. Any other result gets a generic dialog that can retry.
        when (error.getApiErrorMessage()) {
            "E_VCR_1", "E_VCR_2" -> {
                binding.btnBuy.enable()
                binding.vfTripType.apply {
                    stopLoading()
                    showError(false)
                }
                activity.showMrtJDialogMessage(
                    title = activity.getString(R.string.label_title_voucher_invalid),
                    description = activity.getString(R.string.label_voucher_cannot_be_used),
                    positiveText = activity.getString(R.string.action_ok),
                    typeButtonDialog = DialogType.LONG,
                )
            }
            "E_VCR_3" -> {
                binding.btnBuy.enable()
                binding.vfTripType.apply {
                    stopLoading()
                    showError(true)
                }
            }
            else -> {
                binding.btnBuy.enable()
                binding.vfTripType.apply {
                    stopLoading()
                    showError(false)
                }
                // A null message becomes the text "null" through toString(). Try again runs
                // RetryEstimationAfterVoucherErrorAction.
                activity.showMrtJDialogMessage(
                    title = activity.getString(R.string.message_error_generic),
                    description = message.toString(),
                    negativeText = activity.getString(R.string.action_back),
                    positiveText = activity.getString(R.string.action_try_again),
                    positiveButtonListener = RetryEstimationAfterVoucherErrorAction(activity),
                )
            }
        }
    }
}
