/*
 * A news entry that can be passed between Android components as a Parcelable, with the parcel code
 * generated by @Parcelize from every constructor property.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import android.os.Parcelable

import com.zenronex.jakarta.android.utillities.enums.ContentLayoutType

import kotlinx.parcelize.Parcelize

@Parcelize
data class News(
    val id: String,
    val name: String,
    val date: String,
    val imgUrl: String,
    val description: String,
    val webViewUrl: String,
    val newsType: ContentLayoutType,
    val imageDrawable: Int
) : Parcelable
