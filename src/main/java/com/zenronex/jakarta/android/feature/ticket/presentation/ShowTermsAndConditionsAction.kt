/*
 * Shows the terms and conditions in a bottom sheet, choosing TNC_EN when the language is English
 * and TNC_ID for any other language.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import android.view.View

import com.zenronex.jakarta.android.library.ui.bottomsheet.TextBottomSheetDialogFragment
import com.zenronex.jakarta.android.utillities.enums.LocaleType
import com.zenronex.jakarta.android.utillities.enums.TermsAndConditionType

class ShowTermsAndConditionsAction(
  private val activity: BuyTicketActivity
) : Function1<View, Unit>{
  override fun invoke(p1: View) {
    with(activity) {
      // The injected dependency serves as the language manager; its language string is compared
      // with the English locale type's value.
      val languageManager = injectedDependency.value
      val tncType = if (languageManager.language == LocaleType.ENGLISH.type) {
        TermsAndConditionType.TNC_EN
      } else {
        TermsAndConditionType.TNC_ID
      }
      TextBottomSheetDialogFragment
        .newInstance(tncType)
        .show(supportFragmentManager)
    }
  }
}
