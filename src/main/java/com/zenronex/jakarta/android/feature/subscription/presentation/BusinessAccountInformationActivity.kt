/*
 * Shows a business account information page with a title, banner image and HTML description, each
 * in English or the other language. The fetch starts in initProcess through ContentViewModel, and
 * the result comes back through the businessAccountInformation observer registered in
 * initObservers. On success, that observer picks the language from LanguageManager, fills the
 * views and styles the collapsing toolbar. On error, it shows an error state whose retry sends the
 * same request again, so the same observer handles the new result.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

import android.content.Intent
import android.graphics.Color
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.core.data.language.LanguageManager
import com.zenronex.jakarta.android.databinding.ActivityBusinessAccountInformationBinding
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.profile.presentation.help.HelpActivity
import com.zenronex.jakarta.android.utillities.enums.LocaleType
import com.zenronex.jakarta.android.utillities.utils.loadHtmlContent
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.observeLiveData
import com.zenbevex.utils.exts.onClick
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class BusinessAccountInformationActivity : MrtJActivity() {

    /**
     * The view model comes from Koin and is tied to this activity, and its
     * businessAccountInformation LiveData carries each load result to initObservers.
     */
    private val viewModel: ContentViewModel by viewModel()
    /**
     * The language is read each time a result arrives, not once at start, so a result loaded after
     * a language change uses the new setting.
     */
    private val languageManagerLazy: LanguageManager by inject()
    companion object {
        const val defaultValue = 0
    }

    /**
     * Every other method casts binding to ActivityBusinessAccountInformationBinding, so those
     * casts only hold while this returns that binding type.
     */
    override fun inflateBinding(): ViewBinding =
        ActivityBusinessAccountInformationBinding.inflate(layoutInflater)

    override fun initViews() {
        (binding as ActivityBusinessAccountInformationBinding).wvDescription.apply {
            // A transparent background lets the layout behind the WebView show through the
            // description HTML.
            setBackgroundColor(Color.TRANSPARENT)
            setVerticalScrollBarEnabled(false)
            setHorizontalScrollBarEnabled(false)
            settings.apply {
                // Insecure images and media may mix with secure loads, so http images inside the
                // description still show when the page itself is secure.
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                loadsImagesAutomatically = true
                // Scripts embedded in the description HTML run only because JavaScript is turned
                // on here.
                javaScriptEnabled = true

            }
            webChromeClient = WebChromeClient()
            // Links inside the description are opened outside the app
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    Intent(Intent.ACTION_VIEW, request?.url).apply {
                        startActivity(this)
                    }
                    // Returning true stops the WebView from loading the link itself, so the
                    // description stays on screen after the link is handed to another app.
                    return true
                }
            }
            // Overlay scrollbars sit inside the content area and take up no extra width.
            scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
        }

    }

    override fun initAction() {
        (binding as ActivityBusinessAccountInformationBinding).apply {
            toolbar.setNavigationOnClickListener {
                // The toolbar's navigation button closes this screen.
                finish()
            }
            btnHelp.onClick {
                // The help button opens the help screen on top of this one, which stays on the
                // back stack.
                HelpActivity.start(this@BusinessAccountInformationActivity)

            }
        }
    }

    override fun initListeners() {
    }

    override fun initObservers() {
        viewModel.apply {
            // The callbacks run in this order: loading shows the progress state, the third slot is
            // passed as null, success fills the views, and error shows the error state.
            this@BusinessAccountInformationActivity.observeLiveData(
                businessAccountInformation,
                { showLoading() },
                null,
                {
                    hideLoading()
                    // Only an exact match with LocaleType.ENGLISH.type picks the en fields. Any
                    // other stored language, including an unknown one, falls back to the id
                    // fields.
                    val isEnglish = languageManagerLazy.language == LocaleType.ENGLISH.type
                    val titlePostpaid =
                        if (isEnglish) {
                            it.title.en
                        } else {
                            it.title.id
                        }
                    val desc =
                        if (isEnglish) {
                            it.content.en
                        } else {
                            it.content.id
                        }
                    (binding as ActivityBusinessAccountInformationBinding).apply {
                        // The same localized title goes into both the header text and the
                        // collapsing toolbar title below.
                        tvTitle.setText(titlePostpaid)
                        // The banner URL is loaded with ic_default as the fallback drawable.
                        imgContent.loadImage(
                            this@BusinessAccountInformationActivity,
                            it.banner.url,
                            R.drawable.ic_default,
                            false
                        )
                        // The localized description HTML goes into the WebView set up in
                        // initViews, so links in it open outside the app.
                        wvDescription.loadHtmlContent(desc)
                        // A transparent expanded title hides the toolbar title while the header is
                        // expanded. The title shows in white over the primary-colored scrim only
                        // once the toolbar collapses.
                        collapseToolbarLayout.apply {
                            title = titlePostpaid
                            setStatusBarScrimColor(
                                ContextCompat.getColor(
                                    this@BusinessAccountInformationActivity,
                                    R.color.colorPrimary
                                )
                            )
                            setBackgroundColor(
                                ContextCompat.getColor(
                                    this@BusinessAccountInformationActivity,
                                    R.color.colorPrimary
                                )
                            )
                            setCollapsedTitleTextColor(
                                ContextCompat.getColor(
                                    this@BusinessAccountInformationActivity,
                                    R.color.colorWhite
                                )
                            )
                            setExpandedTitleColor(
                                ContextCompat.getColor(
                                    this@BusinessAccountInformationActivity,
                                    R.color.colorTransparent
                                )
                            )
                        }
                    }
                },
                { _, errorMessage ->
                    hideLoading()
                    (binding as ActivityBusinessAccountInformationBinding).msvBusinessAccount.showMrtJErrorState(
                        title = getString(R.string.message_error_generic),
                        message = errorMessage ?: "",
                        action = getString(R.string.action_try_again) to {
                            // Retry runs the same request as initProcess. The result comes back
                            // through the same observer, so loading, success and error are handled
                            // again without setting up more code.
                            getBusinessAccountInformation()
                        }
                    )
                }
            )
        }
    }

    override fun initProcess() {
        // Only the request is started here. Loading, success and error are all handled by the
        // observer from initObservers.
        viewModel.getBusinessAccountInformation()
    }
}
