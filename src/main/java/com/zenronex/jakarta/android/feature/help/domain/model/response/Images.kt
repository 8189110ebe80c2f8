/*
 * Image model whose url, fileName and signature are all required, non-null strings.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.response

data class Images (
    val url: String,
    val fileName: String,
    val signature: String
)
