package com.zenronex.jakarta.android.utillities.utils

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * A target for Glide that will allow us to show a notification only when the image is loaded
 * It shows notification on onResourceReady()
 */
class NotificationBitmapTarget(
    private val context: Context,
    private val title: String,
    private val text: String,
    private val alarmSound: Uri,
    private val pendingIntent: PendingIntent,
) : CustomTarget<Bitmap>() {
    /**
     * The notification is posted only once Glide has delivered the bitmap. A failed load never
     * shows it.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        context.showNotification(
            title = title, text = text,
            alarmSound = alarmSound, pendingIntent = pendingIntent,
            bitmap = resource
        )
    }

    /**
     * There is no held bitmap to release, because it was handed straight to the notification.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        // do nothing
    }
}
