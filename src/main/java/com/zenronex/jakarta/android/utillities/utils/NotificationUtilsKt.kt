/*
 * Builds and posts a high-priority notification with an alarm sound, vibration and a content
 * intent, using big-picture style when a bitmap is given and big-text style otherwise. On Android
 * O and later it also registers the channel that the builder names, so both ids must stay equal.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat

import com.zenronex.jakarta.R

import android.app.NotificationManager

/** The user-visible name of the "mrtj_notification_id" channel. */
const val MRTJ_NOTIFICATION_CHANNEL = "MRT Jakarta"

fun Context.showNotification(
    title: String,
    text: String,
    alarmSound: Uri,
    pendingIntent: PendingIntent,
    bitmap: Bitmap? = null
) {

    val notificationBuilder = NotificationCompat
        .Builder(this, "mrtj_notification_id")
        .setSmallIcon(R.drawable.ic_mrtj_logo)
        .setContentTitle(title)
        .setContentText(text)
        .setStyle(
            NotificationCompat.BigTextStyle()
                .setBigContentTitle(title)
                .bigText(text)
        )
        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        .setVibrate(longArrayOf(500, 500, 500, 500, 500, 500, 500, 500, 500))
        .setSound(alarmSound)
        .setContentIntent(pendingIntent)
        .setAutoCancel(true)

    // setStyle keeps only the last style, so a bitmap replaces the big-text style set above.
    if (bitmap != null) {
        notificationBuilder.setStyle(
            NotificationCompat.BigPictureStyle().setBigContentTitle(title)
                .setSummaryText(text)
                .bigPicture(bitmap)
        )
    }
    notificationBuilder.setContentIntent(pendingIntent)

    val notificationManager =
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // Since android Oreo notification channel is needed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channel = NotificationChannel(
            "mrtj_notification_id",
            MRTJ_NOTIFICATION_CHANNEL, NotificationManager.IMPORTANCE_HIGH
        )
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_ALARM)
            .build()
        channel.enableVibration(true)
        channel.setSound(alarmSound, audioAttributes)
        // The first value is the delay before vibrating, followed by on/off pairs: wait 500 ms,
        // then four 500 ms buzzes.
        channel.vibrationPattern = longArrayOf(500, 500, 500, 500, 500, 500, 500, 500, 500)
        // Recreating an existing channel does not change its sound or vibration, so these settings
        // take effect only when the channel is first created.
        notificationManager.createNotificationChannel(channel)
    }
    // The id is the clock truncated to Int, so calls normally post separate notifications; two
    // calls in the same millisecond share an id, and the later one replaces the earlier.
    notificationManager.notify(
        System.currentTimeMillis().toInt(),
        notificationBuilder.build()
    )
}
