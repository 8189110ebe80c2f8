package com.zenbevex.utils.exts

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

/** The colour of [colorRes] for this context's theme. */
fun Context.getColorCompat(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/** Same as [getColorCompat]. */
fun Context.getCompatColor(colorRes: Int): Int = getColorCompat(colorRes)

/** The inflater of this context. */
val Context.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(this)

/** The system's inflater service, as a view built outside an activity gets it. */
val Context.systemLayoutInflater: LayoutInflater
    get() = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

/**
 * Opens [url] in whatever app handles it (usually the browser). Outside an activity the intent
 * starts a new task.
 */
fun Context.openUrl(url: String) {
    // With no app to handle the URL, startActivity throws ActivityNotFoundException; it is not
    // caught here.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
        // A non-activity context has no task to start in; without this flag startActivity throws.
        if (this@openUrl !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    })
}

/** Same as [openUrl]. */
fun Context.openBrowser(url: String) = openUrl(url)

/** Opens [url] in a Custom Tab over this app, in the browser's engine. */
fun Context.launchInAppBrowser(url: String) =
    CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(url))

/** Opens the dialer on a `tel:` [url]; the user still has to start the call. */
fun Context.openDialer(url: String) {
    // ACTION_DIAL only fills in the number, so no call permission is needed.
    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
}

/** Opens the dialer with [phoneNumber] filled in; the user still has to start the call. */
fun Context.makeACall(phoneNumber: String) = openDialer("tel:$phoneNumber")
