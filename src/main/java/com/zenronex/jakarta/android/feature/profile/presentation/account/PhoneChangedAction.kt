/*
 * Sends the phone field's text, stripped of spaces, to the phone-number check; activity must be
 * assigned before invoke runs.
 */
package com.zenronex.jakarta.android.feature.profile.presentation.account

import com.zenronex.jakarta.android.utillities.utils.getTextWithoutSpaces

class PhoneChangedAction : () -> Unit {
    lateinit var activity: AccountActivity

    override fun invoke() {
        activity.membershipViewModel.checkPhoneNumber(activity.binding.tilPhone.getTextWithoutSpaces())
    }
}
