/*
 * Shows one content item that arrives as a parcelable extra: title, date, image, HTML description,
 * a collapsing toolbar, an optional link button and a bottom ad. The companion `start` stores the
 * item under a key that `initData` reads back. `initUI` and `initAction` both read the lateinit
 * `contentData`, which throws if read before `initData` assigns it.
 */
package com.zenronex.jakarta.android.library.ui

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityDetailContentBinding
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenronex.jakarta.android.utillities.ads.AdsType
import com.zenronex.jakarta.android.utillities.enums.LocaleType
import com.zenronex.jakarta.android.utillities.utils.getParcelableExtraCompat
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.visible
import timber.log.Timber

class DetailContentActivity : MrtJActivity() {
    override fun inflateBinding(): ViewBinding = ActivityDetailContentBinding.inflate(layoutInflater)
    private lateinit var contentData: ContentData

    companion object {
        fun start(context: Context, contentData: ContentData) {
            val intent = Intent(context, DetailContentActivity::class.java)
            // This key must match the one read in `initData`; otherwise the screen falls back to
            // an empty default item.
            intent.putExtra("key_content_data", contentData)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        // A missing or unreadable extra falls back to `ContentData()`, so the lateinit field is
        // always assigned here.
        contentData =
            intent.getParcelableExtraCompat("key_content_data", ContentData::class.java) ?: ContentData()
    }

    override fun initUI() {
        with(binding as ActivityDetailContentBinding) {

            toolbar.setBackgroundColor(ContextCompat.getColor(this@DetailContentActivity, R.color.colorWhite))

            // Bind nama dengan localization
            val name = contentData.name

            tvTitle.text = name
            // The localized title replaces `name` only when an English value exists. For example,
            // with `en` "News" and English selected, the title reads "News"; any other language
            // uses `id`.
            contentData.nameLang.takeIf { it.en.isNotEmpty() }?.let {
                tvTitle.text =
                    if (languageManager.language == LocaleType.ENGLISH.type) it.en else it.id
            }

            // Logs only when a Timber tree is planted.
            if (Timber.treeCount > 0) Timber.d("date ${contentData.date}")
            tvDate.text = contentData.date

            imgContent.loadImage(this@DetailContentActivity, contentData.imageUrl, R.drawable.ic_default, false)

            tvDescription.text = HtmlCompat.fromHtml(contentData.description, HtmlCompat.FROM_HTML_MODE_LEGACY)

            collapseToolbarLayout.apply {
                // The collapsed title always uses the plain `name`, not the localized one. The
                // expanded title is transparent, so only `tvTitle` shows while expanded.
                title = name
                setStatusBarScrimColor(ContextCompat.getColor(this@DetailContentActivity, R.color.colorWhite))
                setBackgroundColor(ContextCompat.getColor(this@DetailContentActivity, R.color.colorWhite))
                setCollapsedTitleTextColor(ContextCompat.getColor(this@DetailContentActivity, R.color.colorMainBlack))
                setExpandedTitleColor(ContextCompat.getColor(this@DetailContentActivity, R.color.colorTransparent))
            }

            containerButton.apply {
                // The button shows when either URL is non-empty, which matches the fallback in the
                // click handler.
                when {
                    contentData.webViewUrl.isNotEmpty() -> visible()
                    contentData.contentUrl.isNotEmpty() -> visible()
                    else -> gone()
                }
            }
            (binding as ActivityDetailContentBinding).viewAds.apply {
                // The lambda hides the ad view whenever `loadAd` invokes it.
                loadAd(AdsType.ARTICLE_STICKY_BOTTOM, { gone() })
            }
        }
    }

    override fun initAction() {
        with(binding as ActivityDetailContentBinding) {
            toolbar.setNavigationOnClickListener { finish() }
            btnClickHere.onClick {
                // `webViewUrl` takes precedence; `contentUrl` is opened only when `webViewUrl` is
                // empty.
                WebViewActivity.launch(this@DetailContentActivity, contentData.webViewUrl.ifEmpty { contentData.contentUrl })
            }
        }
    }

    override fun initListeners() {}
    override fun initObservers() {}
}
