/*
 * Request value carrying the xid that selects a report category.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.request

data class CategoryParam(
    val xid: String
)
