package com.zenronex.jakarta.android.feature.content.domain.model.response

import android.content.Context
import com.zenronex.jakarta.android.feature.content.domain.mapper.toBannerContentData
import com.zenronex.jakarta.android.library.ui.DetailContentActivity
import com.zenronex.jakarta.android.library.ui.WebViewActivity
import com.zenronex.jakarta.android.utillities.enums.BannerViewType
import com.zenbevex.utils.exts.openUrl

/**
 * Every field has a default, so a Banner can be built with no arguments; viewType defaults to
 * WEB_VIEW, which opens url in the in-app web view.
 */
data class Banner(
    val imageUrl: String = "",
    val url: String = "",
    val name: String = "",
    val nameLang: Language = Language(),
    val tenantName: String = "",
    val desc: String = "",
    val imageDrawable: Int = 0,
    val viewType: BannerViewType = BannerViewType.WEB_VIEW,
    val createdAt: Long = 0L
) {
    /**
     * Only APPLICATION ignores url and passes toBannerContentData() to the detail screen; any
     * other BannerViewType does nothing.
     */
    fun openContent(context: Context) {
        when (viewType) {
            BannerViewType.APPLICATION -> DetailContentActivity.start(
                context,
                toBannerContentData()
            )
            // WEB_VIEW and BROWSER both use url as given, with no empty check here.
            BannerViewType.WEB_VIEW -> WebViewActivity.launch(context, url)
            BannerViewType.BROWSER -> context.openUrl(url)
            else -> {}
        }
    }
}
