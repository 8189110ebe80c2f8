/*
 * Opens a banner's content according to its view type: an in-app detail screen built from the
 * banner, an in-app web view of its url, or the device browser; any other view type does nothing.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import android.content.Context
import com.zenronex.jakarta.android.feature.content.domain.mapper.toBannerContentData
import com.zenronex.jakarta.android.library.ui.DetailContentActivity
import com.zenronex.jakarta.android.library.ui.WebViewActivity
import com.zenronex.jakarta.android.utillities.enums.BannerViewType
import com.zenbevex.utils.exts.openUrl

fun Banner.openContent(context: Context) {
    when (viewType) {
        BannerViewType.APPLICATION -> DetailContentActivity.start(
            context,
            toBannerContentData()
        )
        BannerViewType.WEB_VIEW -> WebViewActivity.launch(context, url)
        BannerViewType.BROWSER -> context.openUrl(url)
        else -> {}
    }
}
