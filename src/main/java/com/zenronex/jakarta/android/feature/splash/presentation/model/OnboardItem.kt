/*
 * Parcelable set of image, title and description resource IDs for one onboarding page, sent to its
 * fragment.
 */
package com.zenronex.jakarta.android.feature.splash.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OnboardItem(
    val imageResourceId: Int,
    val titleResourceId: Int,
    val descriptionResourceId: Int
) : Parcelable
