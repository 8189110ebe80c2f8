/*
 * A Glide target that writes each loaded bitmap directly into the wrapped image view, without a
 * custom view target.
 */
package com.zenronex.jakarta.android.utillities.ext

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ImageViewBitmapTarget(view: AppCompatImageView) : CustomTarget<Bitmap>() {
    val imageView: ImageView = view
    /**
     * The transition argument is ignored, so the bitmap appears with no animation.
     */
    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        imageView.setImageBitmap(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
