/*
 * Holds one terms-and-conditions entry: identifier, title, body text and timestamps.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class TermsAndCondition(
    val xid: String,
    val title: String,
    val content: String,
    val createdAt: String,
    val updatedAt: String,
)
