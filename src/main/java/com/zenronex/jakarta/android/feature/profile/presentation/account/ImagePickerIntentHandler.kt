/*
 * Bridges the image picker's intent callback to the activity by showing its loading indicator
 * before launching the intent through the given launcher.
 */
package com.zenronex.jakarta.android.feature.profile.presentation.account

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

class ImagePickerIntentHandler(
    private val activity: AccountActivity,
    private val launcher: ActivityResultLauncher<Intent>
) : Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
        activity.showLoading()
        launcher.launch(intent)
    }
}
