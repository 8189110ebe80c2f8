package com.zenronex.jakarta.android.feature.martipay.domain.model.response

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Shared by the amount and the tip of an inquiry. The default all-false, zero instance stands
 * for a block that was missing.
 */
@Parcelize
data class Info (
    val amount: Int,
    val isVisible: Boolean,
    val isEditable: Boolean
): Parcelable
