/*
 * Shows news grouped by partner: it loads the partner list through the content view model, builds
 * one icon tab per partner and puts the selected partner's news fragment into a single container.
 * Requesting starts in initProcess, and the observer in initObservers switches the multi-state
 * view between loading, empty, content and error. When data arrives, the partners list is refilled
 * before the tabs are rebuilt. The tab listener in initAction reads that list by tab position, so
 * the list and the tabs must stay in the same order.
 */
package com.zenronex.jakarta.android.feature.content.presentation.news

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityNewsBinding
import com.zenronex.jakarta.android.databinding.LayoutTabNewsPartnerBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Partner
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.utillities.utils.setOnTabPositionSelectedListener
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenronex.jakarta.android.utillities.utils.showMrtJEmptyState
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.nucleo.utils.extensions.showLoading
import com.zenbevex.utils.exts.observeOnce
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewsActivity : MrtJActivity() {

    private val viewModel by viewModel<ContentViewModel>()

    /**
     * Holds the latest partner list in tab order, so tab position i maps to partners[i]; it is
     * cleared and refilled on every successful load.
     */
    private val partners = arrayListOf<Partner>()

    companion object {
        /** Opens this screen (the home menu's entry). */
        fun start(context: Context) = context.startActivity(Intent(context, NewsActivity::class.java))
        const val DEFAULT_TAB_INDEX = 0
    }

    /**
     * Every other method casts binding to ActivityNewsBinding, which works only because this
     * returns that type.
     */
    override fun inflateBinding(): ViewBinding = ActivityNewsBinding.inflate(layoutInflater)

    override fun initProcess() {
        // Only sends the request; the result reaches the screen through the observer registered in
        // initObservers.
        viewModel.getNewsPartners()
    }

    override fun initObservers() {
        // On success the first partner's fragment is shown, matching the first tab; loading, empty
        // and error states replace the content in msvNews.
        observeOnce(
            viewModel.newsPartners,
            onLoading = { (binding as ActivityNewsBinding).msvNews.showLoading() },
            onEmpty = {
                (binding as ActivityNewsBinding).msvNews.showMrtJEmptyState(
                    getString(R.string.message_empty_generic)
                )
            },
            onAvailable = { data: List<Partner> ->
                partners.clear()
                partners.addAll(data)
                val tabPartnerNews = (binding as ActivityNewsBinding).tabPartnerNews
                tabPartnerNews.removeAllTabs()
                data.forEach {
                    // Tabs are added in list order, so a tab's position is the index of its
                    // partner in partners.
                    val view = LayoutTabNewsPartnerBinding.inflate(layoutInflater)
                    // Shows ic_default when the partner's icon URL cannot be loaded.
                    view.imgNewsPartner.loadImage(this, it.icon.url, R.drawable.ic_default, false)
                    val tab = (binding as ActivityNewsBinding).tabPartnerNews.newTab()
                    tab.customView = view.root
                    tabPartnerNews.addTab(tab)
                }
                val partnerId = data.first().xid
                supportFragmentManager.beginTransaction()
                    .replace(
                        (binding as ActivityNewsBinding).fragmentPartnerNews.id,
                        PartnerNewsFragment.newInstance(partnerId)
                    )
                    .commit()
                (binding as ActivityNewsBinding).msvNews.showContent()
            },
            onError = { _: Throwable?, message: String? ->
                (binding as ActivityNewsBinding).msvNews.showMrtJErrorState(
                    getString(R.string.message_error_generic),
                    message ?: "",
                    action = getString(R.string.action_try_again) to {
                        // Retry sends the same request again, and the same observer handles its
                        // result.
                        viewModel.getNewsPartners()
                    }
                )
            }
        )
    }

    /**
     * Selecting tab i replaces the container's fragment with a new one for partners[i].xid, so
     * only one partner's news is shown at a time.
     */
    override fun initAction() {
        (binding as ActivityNewsBinding).tabPartnerNews.setOnTabPositionSelectedListener(onTabSelected = {
            val partnerId = partners[it].xid
            supportFragmentManager.beginTransaction()
                .replace(
                    (binding as ActivityNewsBinding).fragmentPartnerNews.id,
                    PartnerNewsFragment.newInstance(partnerId)
                )
                .commit()
        })
    }

    override fun initUI() {
        setupToolbar(
            (binding as ActivityNewsBinding).toolbarNews.toolbar,
            getString(R.string.title_news),
            false,
            ContextCompat.getColor(this, R.color.colorPrimary)
        )
    }
}
