/*
 * Response content of a report, holding a text response, a description and image icons.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.response

data class Content(
    val response: String,
    val description: String,
    val images: List<Icon>
)
