/*
 * Parcelable lifestyle category with names, timestamps, editor and its lifestyles.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Lifestyle in turn holds a LifestyleCategory, so the two types nest inside each other.
 */
@Parcelize
data class LifestyleCategory(
    val id: String,
    val version: String,
    val nameId: String,
    val nameEn: String,
    val createdAt: String,
    val updatedAt: String,
    val modifiedBy: LifestyleModifiedBy,
    val lifestyles: List<Lifestyle>,
) : Parcelable
