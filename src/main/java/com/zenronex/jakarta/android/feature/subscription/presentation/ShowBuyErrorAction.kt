/*
 * Reports a failed buy. When the error yields an ApiError, code E_P_12 opens an information dialog
 * whose back action finishes the activity, and every other code goes to handlePurchaseError. When
 * no ApiError can be extracted, the summary view is put into an error state instead.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ActivitySubscriptionDetailBinding
import com.zenronex.jakarta.android.utillities.utils.getApiError
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogInformation
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState

internal class ShowBuyErrorAction(
    private val activity: SubscriptionDetailActivity,
) : (Throwable, String?) -> Unit {

    override fun invoke(error: Throwable, message: String?) {
        val apiError = error.getApiError()
        // If getApiError returns null, the message may also be null, and orEmpty turns a null
        // message into empty text for the error state.
        if (apiError != null) {
            if (apiError.errorCode == "E_P_12") {
                activity.showMrtJDialogInformation(
                    activity.getString(R.string.title_package_unavailable),
                    activity.getString(R.string.error_product_addon_no_quota_left),
                    activity.getString(R.string.action_back),
                    FinishOnPackageUnavailableAction(activity),
                )
            } else {
                // ShowBuyFailedPageAction ignores the ApiError it receives and only shows the
                // failed page.
                activity.handlePurchaseError(apiError, ShowBuyFailedPageAction(activity))
            }
        } else {
            (activity.binding as ActivitySubscriptionDetailBinding).msvSummaryPackage.showMrtJErrorState(activity.getString(R.string.error_failed), message.orEmpty())
        }
    }
}
