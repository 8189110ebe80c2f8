/*
 * Opens a banner's content according to its view type: the in-app detail screen, the in-app web
 * view or the external browser, the last two with webViewUrl. Any other view type does nothing.
 */
package com.zenronex.jakarta.android.library.model

import android.content.Context
import com.zenronex.jakarta.android.library.ui.DetailContentActivity
import com.zenronex.jakarta.android.library.ui.WebViewActivity
import com.zenronex.jakarta.android.utillities.enums.BannerViewType
import com.zenbevex.utils.exts.openUrl

fun ContentData.open(context: Context, url: String = "") {
    when (viewType) {
        BannerViewType.APPLICATION -> DetailContentActivity.start(context, this)
        BannerViewType.WEB_VIEW -> {
            WebViewActivity.launch(
                    context,
                    webViewUrl)
        }
        BannerViewType.BROWSER -> context.openUrl(webViewUrl)
        else -> {}
    }
}
