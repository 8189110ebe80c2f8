/*
 * A named group of partner entries with a type, a description and an index, every field optional.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class NewsPartnerGroup(
    val groupName: String? = null,
    val itemList: List<NewsPartnerList>? = null,
    val type: String? = null,
    val index: Int? = 0,
    val desc: String? = null
) {
    override fun toString(): String {
        return "NewsPartnerGroup(groupName=$groupName, itemList=$itemList, type=$type, index=$index, desc=$desc)"
    }
}
