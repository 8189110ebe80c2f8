package com.zenbevex.nucleo.utils.extensions

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Glide may only start for a context that is alive: not null, and not a finishing or destroyed
 * activity.
 */
fun isValidContextForGlide(context: Context?): Boolean =
    context != null && (context !is Activity || !(context.isDestroyed || context.isFinishing))

/**
 * Loads the image at imageUrl; resIDPlaceHolder (0 = none) shows while it loads and when it
 * fails; rounded crops it to a circle (profile pictures).
 */
fun ImageView.loadImage(
    context: Context,
    imageUrl: String,
    resIDPlaceHolder: Int = 0,
    rounded: Boolean = false
) {
    // Glide.with throws for a destroyed activity, so the load is dropped instead.
    if (!isValidContextForGlide(context)) return
    var request = Glide.with(context).load(imageUrl)
    // 0 is never a valid resource id, so it means no placeholder.
    if (resIDPlaceHolder != 0) request = request.placeholder(resIDPlaceHolder).error(resIDPlaceHolder)
    // The crop shapes only the loaded image, never the placeholder or the error drawable.
    if (rounded) request = request.circleCrop()
    request.into(this)
}

/** Same as [loadImage], the image scaled to fit inside the view. */
fun ImageView.loadCenterInsideImage(
    context: Context,
    imageUrl: String,
    resIDPlaceHolder: Int,
    rounded: Boolean
) {
    if (!isValidContextForGlide(context)) return
    var request = Glide.with(context).load(imageUrl).centerInside()
    if (resIDPlaceHolder != 0) request = request.placeholder(resIDPlaceHolder).error(resIDPlaceHolder)
    if (rounded) request = request.circleCrop()
    request.into(this)
}

/**
 * Loads the image at imageUrl with progressBar shown until it is loaded or has failed; the
 * placeholder shows meanwhile and on failure.
 */
fun ImageView.setImageUrl(
    context: Context,
    imageUrl: String,
    progressBar: ProgressBar,
    placeholder: Drawable? = null
) {
    if (!isValidContextForGlide(context)) return
    // Shown before the load starts; HideOnDone hides it when the load succeeds or fails.
    progressBar.visibility = View.VISIBLE
    // A null placeholder leaves the view empty while the image loads and after a failure.
    Glide.with(context).load(imageUrl).placeholder(placeholder).error(placeholder)
        .listener(HideOnDone(progressBar)).into(this)
}

/** Same as [setImageUrl] without a placeholder. */
fun ImageView.loadImage(context: Context, imageUrl: String, progressBar: ProgressBar) =
    setImageUrl(context, imageUrl, progressBar)

/** Same as [loadImage]. */
fun ImageView.load(context: Context, imageUrl: String, resIDPlaceHolder: Int, rounded: Boolean) =
    loadImage(context, imageUrl, resIDPlaceHolder, rounded)

/** Same as [setImageUrl] without a placeholder. */
fun ImageView.load(context: Context, imageUrl: String, progressBar: ProgressBar) =
    setImageUrl(context, imageUrl, progressBar)

/** Hides the progress bar once the load ends either way; Glide still sets the image. */
private class HideOnDone(private val progressBar: ProgressBar) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
    ): Boolean {
        progressBar.visibility = View.GONE
        // false lets Glide go on and show the error drawable.
        return false
    }

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?,
        dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        progressBar.visibility = View.GONE
        // false lets Glide set the image on the view.
        return false
    }
}
