/*
 * Glide target for Bitmap loads: onResourceReady throws NullPointerException for every delivered
 * bitmap, and onLoadCleared does nothing.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ImageUrlDrawableTarget: CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        throw NullPointerException()
    }

    override fun onLoadCleared(placeholder: Drawable?) {

    }
}
