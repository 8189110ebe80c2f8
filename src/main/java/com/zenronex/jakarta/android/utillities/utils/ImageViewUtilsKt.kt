/*
 * Loads an image URL into this view with Glide, showing the placeholder resource while loading and
 * center-cropping the result to the view.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop

fun AppCompatImageView.loadImage(context: Context, imageUrl: String, placeholder: Int) {
    Glide.with(context).load(imageUrl)
        .placeholder(placeholder)
        .transform(CenterCrop())
        .into(this)
}
