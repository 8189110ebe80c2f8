/*
 * Handles a failed purchase on SubscriptionDetailActivity by hiding loading, then showing either a
 * package-unavailable dialog or the activity's own purchase error handling.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

import com.zenronex.jakarta.android.utillities.utils.getApiError
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogInformation
import com.zenronex.jakarta.R

internal class PurchaseErrorHandler (
    private val activity: SubscriptionDetailActivity
): (Throwable, String) -> Unit {
    override fun invoke(error: Throwable, message: String) {
        // Runs first for every error, including ones that carry no ApiError.
        activity.hideLoading()
        // When no ApiError can be extracted, nothing further is shown; the message argument is not
        // used in any branch.
        error.getApiError()?.let { apiError ->
            if (apiError.errorCode == "E_P_12") {
                // The dialog's back action finishes the activity; every other error code goes to
                // handlePurchaseError with ShowBuyFailedPageAction.
                activity.showMrtJDialogInformation(
                    title = activity.getString(R.string.title_package_unavailable),
                    message = activity.getString(R.string.error_product_addon_no_quota_left),
                    action = activity.getString(R.string.action_back),
                    actionCallback = InitObserversFinishAction(activity),
                )
            } else activity.handlePurchaseError(apiError, ShowBuyFailedPageAction(activity))
        }
    }
}
