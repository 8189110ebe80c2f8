/*
 * Parcelable lifestyle entry with text fields, two images, status and options, plus its category.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import android.os.Parcelable

import com.zenronex.jakarta.android.library.model.Status

import kotlinx.parcelize.Parcelize

/**
 * Every property is non-null with no default, and Parcelize writes all of them, so each nested
 * type must also be Parcelable.
 */
@Parcelize
data class Lifestyle(
    val xid: String,
    val version: String,
    val category: LifestyleCategory,
    val name: String,
    val code: String,
    val tagLineId: String,
    val tagLineEn: String,
    val sort: String,
    val background: LifestyleImage,
    val logo: LifestyleImage,
    val status: Status,
    val options: LifestyleOptions,
    val createdAt: String,
    val updatedAt: String,
    val isDarkTheme: Boolean,
    val modifiedBy: LifestyleModifiedBy
) : Parcelable
