/*
 * A click handler that opens a text bottom sheet of terms and conditions. It picks TNC_EN when the
 * language manager reports the English locale type and TNC_ID for any other language, then shows
 * the sheet through the activity's support fragment manager. The clicked view is ignored.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

import android.view.View
import com.zenronex.jakarta.android.library.ui.bottomsheet.TextBottomSheetDialogFragment
import com.zenronex.jakarta.android.utillities.enums.LocaleType
import com.zenronex.jakarta.android.utillities.enums.TermsAndConditionType

internal class ShowTermsAction(
    private val activity: SubscriptionDetailActivity,
) : (View) -> Unit {

    override fun invoke(view: View) {
        TextBottomSheetDialogFragment.newInstance(
            if (activity.languageManager.language == LocaleType.ENGLISH.type) {
                TermsAndConditionType.TNC_EN
            } else {
                TermsAndConditionType.TNC_ID
            },
        ).show(activity.supportFragmentManager)
    }
}
