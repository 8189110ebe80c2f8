package qrscan.core.internal.receiver

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Closes the scanner screen when the adapter broadcasts close_blu_qractivity.
 */
class CloseReceiver(private val activity: Activity) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Finishes the activity given at construction whatever the broadcast holds; context and
        // intent are not read, so either may be null.
        activity.finish()
    }
}
