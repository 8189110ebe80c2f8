/*
 * A single partner entry with name, logo, link and description, each null when absent.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class NewsPartnerList(
    val name: String? = null,
    val logoImage: String? = null,
    val index: Int? = 0,
    val url: String? = null,
    val desc: String? = null

) {
    override fun toString(): String {
        return "NewsPartnerList(name=$name, logoImage=$logoImage, index=$index, url=$url, desc=$desc)"
    }
}
