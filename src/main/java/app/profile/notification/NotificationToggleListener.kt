/*
 * Turns a tap on a notification toggle into a snackbar shown by the settings activity. At click
 * time it reads the switch's checked state and the integer kind given at construction. From these
 * it picks the connect-success or disconnect template and fills it with the lowercased display
 * name of either ticket or event notifications. Nothing is saved here; only a message is shown.
 */
package app.profile.notification

import android.view.View
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.LayoutConnectToggleBinding
import com.zenronex.jakarta.android.feature.profile.presentation.notification.NotificationSettingsActivity
import com.zenronex.jakarta.android.utillities.enums.NotificationSettingType
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus

class NotificationToggleListener(
    val binding: LayoutConnectToggleBinding,
    val activity: NotificationSettingsActivity,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only 0 selects tickets; any other value, including negatives, falls to the event branch.
        when (type) {
            0 -> {
                val initialMode =
                    NotificationSettingsActivity.initialMode
                // The checked state is read when the click happens, not stored beforehand.
                if (binding.toggleSwitch.isChecked) {
                    // The type's name string is fetched and lowercased before being passed as the
                    // template argument.
                    val message =
                        activity.getString(
                            R.string.message_notification_connect_success,
                            activity.getString(NotificationSettingType.TICKET.type).lowercase()
                        )
                    activity.showSnackBar(
                        message = message,
                        status = SnackBarStatus.SUCCESS,
                        customView = null
                    )
                } else {
                    // An unchecked switch gets the disconnect template, still with SUCCESS status.
                    val message =
                        activity.getString(
                            R.string.message_notification_disconnect,
                            activity.getString(NotificationSettingType.TICKET.type).lowercase()
                        )
                    activity.showSnackBar(
                        message = message,
                        status = SnackBarStatus.SUCCESS,
                        customView = null
                    )
                }
            }
            else -> {
                val initialMode =
                    NotificationSettingsActivity.initialMode
                // Mirrors the ticket branch, with the event name as the template argument.
                if (binding.toggleSwitch.isChecked) {
                    val message =
                        activity.getString(
                            R.string.message_notification_connect_success,
                            activity.getString(NotificationSettingType.EVENT.type).lowercase()
                        )
                    activity.showSnackBar(
                        message = message,
                        status = SnackBarStatus.SUCCESS,
                        customView = null
                    )
                } else {
                    val message =
                        activity.getString(
                            R.string.message_notification_disconnect,
                            activity.getString(NotificationSettingType.EVENT.type).lowercase()
                        )
                    // Shown with SUCCESS status and no custom view, the same as the other three
                    // cases.
                    activity.showSnackBar(
                        message = message,
                        status = SnackBarStatus.SUCCESS,
                        customView = null
                    )
                }
            }
        }
    }

}
