/*
 * Handles two events for MySubscriptionFragment: a returning activity result and a
 * swipe-to-refresh pull. A result switches the host MainActivity to its ticket tab only when it is
 * RESULT_OK and carries the marker value under key_status_result. A pull calls back into the
 * fragment and its view model.
 */
package com.zenronex.jakarta.android.feature.home.presentation.subscription

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity

class MySubscriptionListener(
    val fragment: MySubscriptionFragment
): SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val key = result.data?.getStringExtra("key_status_result")

            when (key) {
                "to_ticket_page_result" -> {
                    // The safe cast makes the tab switch do nothing when the fragment is hosted by
                    // any other activity.
                    val mainActivity = (fragment.requireActivity() as? MainActivity)
                    mainActivity?.run {
                        selectNavigationItem(R.id.navigationTicket)
                    }
                }
            }
        }
    }

    /**
     * Reloads both the subscription list and the pending count on each pull.
     */
    override fun onRefresh() {
        fragment.fetchSubscriptions()
        fragment.viewModel.getPendingSubscriptionCount()
    }
}
