package com.zenronex.jakarta.android.library.model

import android.content.Context
import android.os.Parcelable
import com.zenronex.jakarta.android.feature.content.domain.model.response.Language
import com.zenronex.jakarta.android.library.ui.DetailContentActivity
import com.zenronex.jakarta.android.library.ui.WebViewActivity
import com.zenronex.jakarta.android.utillities.enums.BannerViewType
import com.zenbevex.utils.exts.openUrl
import kotlinx.parcelize.Parcelize

@Parcelize
data class ContentData(
    val id: String = "",
    val name: String = "",
    val nameLang: Language = Language(),
    val distance: String = "",
    val address: String = "",
    val priceText: String = "",
    val imageUrl: String = "",
    val webViewUrl: String = "",
    val contentUrl: String = "",
    val date: String = "",
    val description: String = "",
    val isEnded: Boolean = false,
    val partnerName: String = "",
    val imageDrawable: Int = 0,
    val viewType: BannerViewType = BannerViewType.WEB_VIEW
) : Parcelable {
    /**
     * The screen opened depends only on viewType, and WEB_VIEW and BROWSER both use webViewUrl.
     * Other enum values do nothing.
     */
    fun open(context: Context, url: String = "") {
        when (viewType) {
            // Passes this whole object to the detail screen, which is why the class is Parcelable.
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
}
