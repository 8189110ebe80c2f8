/*
 * One category in the partner tree, holding its groups in menuRec, which is null by default.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class NewsPartnerCategory(
    val menuRec: List<NewsPartnerGroup>? = null,
) {
    override fun toString(): String {
        return "NewsPartnerCategory(menuRec=$menuRec)"
    }
}
