package com.zenronex.jakarta.android.feature.home.presentation.home

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.library.model.StatusInformation
import com.zenronex.jakarta.android.library.ui.StatusPageActivity
import com.zenronex.jakarta.android.utillities.enums.StatusType

/**
 * Status page shown when the opened link is no longer valid.
 */
internal class LinkInvalidStatusAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        // The listener code travels with the status information, so whatever reads the result on
        // return must use the same key string.
        val intent = StatusPageActivity.createIntent(
            fragment.requireActivity(),
            StatusInformation(
                imgIcon = R.drawable.ic_illustration_marti_failed_load,
                title = fragment.getString(R.string.title_link_is_no_longer_valid),
                description = fragment.getString(R.string.label_description_sorry_for_the_inconvenience),
                negativeButtonText = fragment.getString(R.string.action_back_to_home),
                negativeListenerCode = "to_home_result",
                statusType = StatusType.ERROR,
            )
        )
        // Launched through stationLauncher, so the page's result comes back to that launcher's
        // callback in the fragment.
        fragment.stationLauncher.launch(intent)
    }
}
