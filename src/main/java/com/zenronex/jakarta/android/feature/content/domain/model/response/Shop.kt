/*
 * Holds one shop's numeric id, name, image address and web view address.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class Shop(
    val id: Int,
    val name: String,
    val imageUrl: String,
    val webViewUrl: String,
)
