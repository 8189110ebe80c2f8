/*
 * Lists the four values a ResidentialBanner's viewType field can take.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

enum class ResidentialViewType {
    APPLICATION,
    WEB_VIEW,
    BROWSER,
    OTHER
}
