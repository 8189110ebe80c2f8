/*
 * Shows a vertical list of residential entries, fetched through ContentViewModel, inside the
 * see-all screen that ContentSeeAllActivity provides. The base-class hooks set the toolbar title
 * and banner, attach the RecyclerView, subscribe to the view model's residential result and
 * request the data. The observer switches the msvAllNews state view between loading, empty,
 * content and error. Tapping an item routes on its viewType to a detail screen, an in-app web view
 * or the external browser. A sticky bottom ad loads alongside the data, and its outcome sets the
 * list's bottom padding.
 */
package com.zenronex.jakarta.android.feature.content.presentation.occupancy

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ActivityContentSeeAllBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Residential
import com.zenronex.jakarta.android.feature.content.domain.model.response.ResidentialViewType.APPLICATION
import com.zenronex.jakarta.android.feature.content.domain.model.response.ResidentialViewType.BROWSER
import com.zenronex.jakarta.android.feature.content.domain.model.response.ResidentialViewType.OTHER
import com.zenronex.jakarta.android.feature.content.domain.model.response.ResidentialViewType.WEB_VIEW
import com.zenronex.jakarta.android.feature.content.presentation.occupancy.adapter.PartnerResidentialAdapter
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenronex.jakarta.android.library.ui.ContentSeeAllActivity
import com.zenronex.jakarta.android.library.ui.DetailContentActivity
import com.zenronex.jakarta.android.library.ui.WebViewActivity
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.ads.AdsType
import com.zenronex.jakarta.android.utillities.utils.showMrtJEmptyState
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.nucleo.utils.extensions.showError
import com.zenbevex.nucleo.utils.extensions.showLoading
import com.zenbevex.utils.exts.applyPadding
import com.zenbevex.utils.exts.observeResult
import com.zenbevex.utils.exts.openBrowser
import com.zenbevex.utils.exts.visible
import org.koin.androidx.viewmodel.ext.android.viewModel

class AllResidentialActivity : ContentSeeAllActivity<Residential>() {
    private val viewModel: ContentViewModel by viewModel()
    /**
     * Starts empty, and bannerRes starts at 0. Both keep these values until prepareContent assigns
     * them.
     */
    private var pageTitle: String = ""
    private var bannerRes: Int = 0
    /**
     * This cast throws ClassCastException if the base class's binding is not an
     * ActivityContentSeeAllBinding.
     */
    private val contentBinding get() = binding as ActivityContentSeeAllBinding
    private val residentials = listOf<Residential>()
    /**
     * The adapter is built on first use, either in onContentReady or in the success callback, so
     * it is created only once for the activity. Its list starts empty and is filled only by the
     * observer.
     */
    private val contentAdapter by lazy {
        PartnerResidentialAdapter(
            this,
            arrayListOf(),
            { item ->
                when (item.viewType) {
                    // For in-app content, the item's id, titles, image, URL and description are
                    // copied into a ContentData for the detail screen.
                    APPLICATION -> DetailContentActivity.start(
                        this@AllResidentialActivity,
                        ContentData(
                            id = item.xid,
                            name = item.title,
                            nameLang = item.titleLang,
                            imageUrl = item.image.url,
                            webViewUrl = item.url,
                            description = item.description
                        )
                    )
                    // WEB_VIEW opens the item's URL inside the app, while BROWSER hands it to an
                    // outside browser. OTHER does nothing when tapped.
                    WEB_VIEW -> WebViewActivity.launch(
                        this@AllResidentialActivity,
                        item.url
                    )
                    BROWSER -> openBrowser(item.url)
                    OTHER -> {}
                }
            }
        )
    }

    /**
     * The title and banner are set here, so the base class reads them through getToolbarTitle and
     * getIconResource only after this runs.
     */
    override fun prepareContent() {
        contentBinding.viewAdsBottomSticky.visible()
        pageTitle = getString(R.string.label_residential)
        bannerRes = R.drawable.img_occupancy_banner
    }

    override fun getToolbarTitle(): String = pageTitle

    override fun getIconResource(): Int = bannerRes

    override fun onContentReady() {
        contentBinding.apply {
            rvContent1.adapter = contentAdapter
            rvContent1.layoutManager =
                LinearLayoutManager(rvContent1.context, LinearLayoutManager.VERTICAL, false)
            rvContent1.addItemDecoration(
                LinearVerticalDividerDecoration(10, 32)
            )
        }
    }

    override fun initObservers() {
        // The four callbacks handle, in order, loading, an empty result, a list of data and a
        // failure.
        observeResult(
            viewModel.residential,
            {
                contentBinding.msvAllNews.showLoading()
            },
            {
                contentBinding.msvAllNews.showMrtJEmptyState(
                    getString(R.string.label_message_no_data)
                )
            },
            { residentials ->
                contentBinding.msvAllNews.showContent()
                // The adapter is cleared before items are added, so each new result replaces the
                // list instead of adding to it. For example, two emissions of three items each
                // show three rows, not six.
                contentAdapter.clearItems()
                contentAdapter.addItems(residentials.toMutableList())
            },
            { throwable, message ->
                contentBinding.msvAllNews.showError()
            }
        )
    }

    /**
     * Starts the residential request, whose result reaches the observer set up in initObservers,
     * and loads the sticky ad at the same time.
     */
    override fun fetchData() {
        viewModel.getResidential()
        // One ad callback sets the list's bottom padding to 0 and the other sets it to 200, so the
        // padding depends on which one fires.
        contentBinding.viewAdsBottomSticky.loadAd(
            AdsType.RESIDENTIAL_STICKY_BOTTOM,
            {
                contentBinding.rvContent1.applyPadding(0, 0, 0, 0)
            },
            {
                contentBinding.rvContent1.applyPadding(0, 0, 0, 200)
            }
        )
    }

    companion object {
        /** Opens this screen (the home menu's entry). */
        fun start(context: Context) = context.startActivity(Intent(context, AllResidentialActivity::class.java))
    }
}
