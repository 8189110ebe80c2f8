/*
 * Shows the notification settings screen: two rows built from the same included layout, one for
 * tickets and one for events, under a toolbar. initUI fills each row's title and message from
 * string resources and styles the toolbar. initListeners attaches a NotificationToggleListener to
 * each row's switch, giving it that row's binding, this activity and an integer argument, 0 for
 * tickets and 1 for events. The screen is opened through start, which passes no extras.
 */
package com.zenronex.jakarta.android.feature.profile.presentation.notification

import android.content.Intent
import android.content.Context
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityNotificationSettingsBinding
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import app.profile.notification.NotificationToggleListener

class NotificationSettingsActivity : MrtJActivity() {

    companion object {
        const val initialMode = 0

        /**
         * Starts the screen with a bare explicit intent and no extras, which matches the empty
         * initIntent.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, NotificationSettingsActivity::class.java))
        }
    }

    override fun inflateBinding(): ViewBinding {
        return ActivityNotificationSettingsBinding.inflate(layoutInflater)
    }

    override fun initListeners() {
        // Both rows share the same layout, so each listener is given its own row's binding rather
        // than the activity binding.
        val currentTicketBinding = (binding as ActivityNotificationSettingsBinding).containerTicketNotification
        currentTicketBinding.toggleSwitch.setOnClickListener(NotificationToggleListener(currentTicketBinding, this, 0))

        val currentEventBinding = (binding as ActivityNotificationSettingsBinding).containerEventNotification
        currentEventBinding.toggleSwitch.setOnClickListener(NotificationToggleListener(currentEventBinding, this, 1))
    }

    override fun initUI() {
        applyStatusBarColor(R.color.colorPrimary)
        // Shadows the property with the cast binding so the rest of the method needs no repeated
        // casts.
        val binding = (binding as ActivityNotificationSettingsBinding)

        binding.containerTicketNotification.titleText.text = getString(R.string.label_ticket)
        binding.containerTicketNotification.messageText.text = getString(R.string.message_ticket)

        binding.containerEventNotification.titleText.text = getString(R.string.label_event)
        binding.containerEventNotification.messageText.text = getString(R.string.message_event)

        binding.toolbarNotification.toolbar.apply {
            // The title comes from label_notification, and the navigation icon is tinted white
            // afterwards, on top of whatever setupToolbar applies.
            setupToolbar(this, getString(R.string.label_notification), false, getColor(R.color.colorPrimary))
            setNavigationIconTint(getColor(R.color.colorWhite))
        }
    }

    /**
     * No background work or data loading is started for this screen.
     */
    override fun initProcess() {}

    override fun initIntent() {}


}
