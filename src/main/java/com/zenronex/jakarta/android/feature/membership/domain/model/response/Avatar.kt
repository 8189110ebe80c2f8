/*
 * Avatar model whose three strings default to empty, so Avatar() needs no arguments.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.response

data class Avatar(
    val fileName: String = "",
    val url: String = "",
    val signature: String = ""
)
