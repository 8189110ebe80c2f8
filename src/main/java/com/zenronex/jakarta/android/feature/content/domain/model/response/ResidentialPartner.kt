package com.zenronex.jakarta.android.feature.content.domain.model.response

import com.zenronex.jakarta.android.feature.help.domain.model.response.Category
import com.zenronex.jakarta.android.library.model.Image
import com.zenronex.jakarta.android.library.model.ModifiedBy

/**
 * Category comes from the help feature's model package. Status and ModifiedBy come from the shared
 * library model.
 */
data class ResidentialPartner (
    val xid:	String,
    val version: String,
    val name	: String,
    val description	: String,
    val logo	: Image,
    val category: Category,
    val status: com.zenronex.jakarta.android.library.model.Status,
    val createdAt: String,
    val updatedAt: String,
    val modifiedBy: ModifiedBy
)
