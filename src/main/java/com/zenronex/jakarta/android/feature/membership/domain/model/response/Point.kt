/*
 * Pairs an integer balance with a URL; the defaults are zero and empty.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.response

data class Point(
    val balance: Int = 0,
    val url: String = ""
)
