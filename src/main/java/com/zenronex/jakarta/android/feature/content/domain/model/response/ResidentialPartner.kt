package com.zenronex.jakarta.android.feature.content.domain.model.response

import com.zenronex.jakarta.android.library.model.Image
import com.zenronex.jakarta.android.library.model.ModifiedBy

/**
 * Category has the tenant category's shape. Status and ModifiedBy come from the shared library
 * model.
 */
data class ResidentialPartner (
    val xid:	String,
    val version: String,
    val name	: String,
    val description	: String,
    val logo	: Image,
    val category: TenantCategory,
    val status: com.zenronex.jakarta.android.library.model.Status,
    val createdAt: String,
    val updatedAt: String,
    val modifiedBy: ModifiedBy
)
