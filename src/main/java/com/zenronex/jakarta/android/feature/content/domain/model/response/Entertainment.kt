/*
 * Holds one entertainment entry as an immutable value whose data-class equality covers all eleven
 * properties.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import com.zenronex.jakarta.android.library.model.Image
import com.zenronex.jakarta.android.utillities.enums.DisplayGroupType

/**
 * Timestamps here are Long, not String as in the event models.
 */
data class Entertainment(
    val xid: String,
    val version: Int,
    val partner: Partner,
    val title: String,
    val description: String,
    val url: String,
    val icon: Image,
    val displayGroupType: DisplayGroupType,
    val sort: Int,
    val createdAt: Long,
    val updatedAt: Long
)
