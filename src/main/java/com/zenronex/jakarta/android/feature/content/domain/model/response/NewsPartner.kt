package com.zenronex.jakarta.android.feature.content.domain.model.response

/**
 * Root of the partner tree; displayGroup defaults to null, so readers must handle a missing list.
 */
data class  NewsPartner(
    val displayGroup: List<NewsPartnerCategory>? = null
) {
    override fun toString(): String {
        return "NewsPartner(displayGroup=$displayGroup)"
    }
}
