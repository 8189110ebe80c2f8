/*
 * Opens the system Settings screen from SubscriptionDetailActivity.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

import android.content.Intent
import android.provider.Settings

internal class OpenSettingsAction(
    private val activity: SubscriptionDetailActivity
): () -> Unit{
    override fun invoke() {
        val intent = Intent(Settings.ACTION_SETTINGS)
        // When no app handles the intent, nothing happens, since startActivity would otherwise
        // throw ActivityNotFoundException.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }
}
