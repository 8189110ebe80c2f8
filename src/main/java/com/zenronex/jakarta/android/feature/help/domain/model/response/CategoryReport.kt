/*
 * Response page of category report items together with its Metadata.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.response

data class CategoryReport(
    val items: List<ItemCategoryReport>,
    val metadata: Metadata
)
