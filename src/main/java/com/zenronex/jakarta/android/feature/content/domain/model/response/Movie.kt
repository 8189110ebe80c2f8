/*
 * Parcelable record with id, name, description, image and web view URLs and an Int imageDrawable;
 * all fields are required.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Movie (
    val id : String,
    val name: String,
    val description: String,
    val imgUrl:String,
    val webViewUrl: String,
    val imageDrawable : Int
) : Parcelable
