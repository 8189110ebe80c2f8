package com.zenronex.jakarta.android.feature.ticket.presentation

import android.content.Intent
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity

/**
 * Routes the button the user pressed on a status page, read from "key_status_result":
 * "to_ticket_page_result" opens the ticket tab and "to_home_result" the home screen, each closing
 * the activity. Any other value leaves the activity open.
 */
class MrtJActivityResultHandler(
    private val resultData: Intent,
    private val activity: MrtJActivity,
) {
    fun screenResultAction() {
        // A missing extra reads as null and, like any unknown value, leaves the activity open.
        when (resultData.getStringExtra("key_status_result")) {
            "to_ticket_page_result" -> {
                MainActivity.startOnTicketTab(activity)
                // Finishing after the start means back from the new screen does not return here.
                activity.finish()
            }
            "to_home_result" -> {
                MainActivity.start(activity)
                activity.finish()
            }
        }
    }
}
