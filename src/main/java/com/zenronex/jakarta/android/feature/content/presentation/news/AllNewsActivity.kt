/*
 * Shows a news list split into two stacked vertical lists: the first item sits in the primary list
 * and any others in the secondary list. fetchData asks ContentViewModel for news, and the observer
 * in initObservers handles each result. On success it maps the banners to ContentData, fills both
 * adapters and loads a news ad; otherwise it switches the state view to loading, empty or error.
 * prepareContent hides the secondary list and the ad and sets the toolbar title and icon.
 */
package com.zenronex.jakarta.android.feature.content.presentation.news

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ActivityContentSeeAllBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenronex.jakarta.android.feature.content.domain.mapper.toBannerContentData
import com.zenronex.jakarta.android.feature.content.presentation.promo.adapter.PromoNewsAdapter
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenronex.jakarta.android.library.model.open
import com.zenronex.jakarta.android.library.ui.ContentSeeAllActivity
import com.zenronex.jakarta.android.utillities.ads.AdsType
import com.zenronex.jakarta.android.utillities.utils.showMrtJEmptyState
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.nucleo.utils.extensions.showEmpty
import com.zenbevex.nucleo.utils.extensions.showError
import com.zenbevex.nucleo.utils.extensions.showLoading
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.visible
import com.zenbevex.utils.exts.observe
import org.koin.androidx.viewmodel.ext.android.viewModel

class AllNewsActivity : ContentSeeAllActivity<ContentData>() {

    /**
     * Resolved through Koin the first time it is read.
     */
    private val viewModel: ContentViewModel by viewModel()

    private var bannerRes: Int = 0
    /**
     * The base class's binding is cast on every read; the cast throws if that binding is not an
     * ActivityContentSeeAllBinding.
     */
    private val contentBinding get() = binding as ActivityContentSeeAllBinding

    /**
     * Tapping an item opens it through ContentData.open with this activity.
     */
    private val contentAdapter: PromoNewsAdapter by lazy {
        PromoNewsAdapter(this, ArrayList(), { it.open(this) }, false)
    }

    private val secondaryContentAdapter: PromoNewsAdapter by lazy {
        PromoNewsAdapter(this, ArrayList(), { it.open(this) }, false)
    }

    /**
     * Replaced by the mapped list on each successful news result.
     */
    var newsList: List<ContentData> = ArrayList()

    var titleText: String = ""

    override fun initObservers() {
        // The lambdas handle the loading, empty, data and error outcomes of viewModel.news in that
        // order.
        observe(
            viewModel.news,
            {
                contentBinding.msvAllNews.showLoading()
            },
            {
                // Shows the empty state with the no-data message.
                contentBinding.msvAllNews.showMrtJEmptyState(getString(R.string.label_message_no_data))
            },
            { data ->
                // getNews() posts the MRT news banners into the news field.
                @Suppress("UNCHECKED_CAST")
                val news = data as List<Banner>
                // Each Banner is converted with toBannerContentData, keeping the original order.
                newsList = news.map { it.toBannerContentData() }
                // The state view switches to content first, but an empty list then calls
                // showEmpty, which leaves it in the empty state.
                contentBinding.msvAllNews.showContent()

                if (news.isEmpty()) {
                    contentBinding.msvAllNews.showEmpty()
                } else {
                    // The first item goes to the primary list, the rest to the secondary list
                    val mainNewsList = newsList.take(1)
                    contentAdapter.clearItems()
                    contentAdapter.addItems(mainNewsList)

                    if (news.size > 1) {
                        // Drops only the first item: with 5 items, takeLast(4) keeps items 2 to 5
                        // for the secondary list.
                        val otherNewsList = newsList.takeLast(news.size - 1)
                        secondaryContentAdapter.clearItems()
                        secondaryContentAdapter.addItems(otherNewsList)
                        // Shown only when there is more than one item, because prepareContent
                        // hides it.
                        contentBinding.rvContent2.visible()
                    }

                    if (news.isNotEmpty()) {
                        val adView = contentBinding.viewAds
                        adView.visible()
                        // The ad view is shown and loads the on-page news ad, with the 8dp
                        // dimension passed as both padding values.
                        adView.loadAd(AdsType.NEWS_ON_PAGE)
                        adView.setBannerPadding(
                            adView.resources.getDimensionPixelSize(R.dimen.dimen_8dp),
                            adView.resources.getDimensionPixelSize(R.dimen.dimen_8dp)
                        )
                    }
                }
            }
        ) { _, _ ->
            contentBinding.msvAllNews.showError()
        }
    }

    /**
     * The result does not come back here; it arrives through the news observer set up in
     * initObservers.
     */
    override fun fetchData() {
        viewModel.getNews()
    }

    override fun getIconResource(): Int = bannerRes

    override fun getToolbarTitle(): String = titleText

    /**
     * Each list gets its own adapter and a vertical, non-reversed LinearLayoutManager.
     */
    override fun onContentReady() {
        contentBinding.rvContent.apply {
            adapter = contentAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        contentBinding.rvContent2.apply {
            adapter = secondaryContentAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
    }

    /**
     * Both the secondary list and the ad view start hidden; the news observer shows them once they
     * have content.
     */
    override fun prepareContent() {
        contentBinding.rvContent2.gone()
        contentBinding.viewAds.gone()

        // The title and banner are set here, so getToolbarTitle and getIconResource return "" and 0
        // if they are read before prepareContent runs.
        titleText = getString(R.string.label_news)
        bannerRes = R.drawable.img_news_banner
    }

    companion object
}
