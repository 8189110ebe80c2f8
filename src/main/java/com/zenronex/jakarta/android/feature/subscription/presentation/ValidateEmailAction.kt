/*
 * Checks the email field on click and calls openChoosePayment only when the text passes both
 * checks; a failed check sets an error on the input layout and stops.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

import android.util.Patterns
import android.view.View
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ActivitySubscriptionDetailBinding

internal class ValidateEmailAction(
    private val activity: SubscriptionDetailActivity,
    private val binding: ActivitySubscriptionDetailBinding,
) : (View) -> Unit {

    override fun invoke(view: View) {
        val value = binding.edtEmail.text.toString()
        // Blank input, whether empty or only spaces, gets the "enter email" message and never
        // reaches the pattern check.
        if (value.isBlank()) {
            binding.tilEmail.error = activity.getString(R.string.message_please_enter_email)
            return
        }
        // Non-blank text that fails Patterns.EMAIL_ADDRESS, for example "user@", gets the
        // invalid-email message.
        if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            binding.tilEmail.error = activity.getString(R.string.message_email_not_valid)
            return
        }
        // Clears any earlier error before moving on to payment selection.
        binding.tilEmail.error = null
        activity.openChoosePayment()
    }
}
