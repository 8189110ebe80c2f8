/*
 * Opens the device's system settings screen from the buy-ticket activity.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import android.content.Intent
import android.provider.Settings

internal class OpenSettingsAction(
    private val activity: BuyTicketActivity,
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Settings.ACTION_SETTINGS)
        // Launching only when some activity resolves the intent avoids an
        // ActivityNotFoundException.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }
}
