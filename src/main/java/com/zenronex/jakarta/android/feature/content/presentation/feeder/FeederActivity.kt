/*
 * Shows a two-list screen of banner content that loads either promo or feeder data, chosen by a
 * boolean intent extra. initIntent stores the flag, prepareContent sets the toolbar title and icon
 * and hides the second list and the ad, and onContentReady attaches one adapter to each list.
 * fetchData starts one view model load, and only the matching observer receives results. That
 * observer puts the first item in the upper list and the rest in the lower one, then shows an ad.
 */
package com.zenronex.jakarta.android.feature.content.presentation.feeder

import androidx.recyclerview.widget.LinearLayoutManager
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ActivityContentSeeAllBinding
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
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.show
import com.zenbevex.utils.exts.observeData
import org.koin.androidx.viewmodel.ext.android.viewModel

class FeederActivity : ContentSeeAllActivity<ContentData>() {

    companion object {
        const val defaultIndex = 0
    }

    /**
     * Injected by Koin and created on first access, so both observers and fetchData share one
     * instance.
     */
    private val viewModel: ContentViewModel by viewModel()
    /**
     * Lazy so isLifestyle is read when the adapter is first used, which must happen after
     * initIntent has set it.
     */
    private val contentAdapter by lazy {
        PromoNewsAdapter(
            this,
            arrayListOf(),
            { it.open(this) },
            isLifestyle
        )
    }
    /**
     * Holds every item after the first, so its list stays hidden when a result has only one item.
     */
    private val contentAdapter2 by lazy {
        PromoNewsAdapter(
            this,
            arrayListOf(),
            { it.open(this) },
            isLifestyle
        )
    }
    /**
     * True selects the promo path and false the feeder path, in fetchData, prepareContent and the
     * adapters.
     */
    private var isLifestyle: Boolean = false
    /**
     * Overwritten by whichever observer succeeded last, then sliced between the two adapters.
     */
    private var items: List<ContentData> = mutableListOf()
    private var title: String = ""
    private var backgroundRes: Int = 0
    /**
     * The cast throws ClassCastException if the base class inflated a different binding type.
     */
    private val contentBinding get() = binding as ActivityContentSeeAllBinding

    override fun initIntent() {
        // A missing extra gives false, so the screen falls back to the feeder path.
        isLifestyle = intent.getBooleanExtra("key_content_data", false)
    }

    override fun initObservers() {
        // Each success clears both adapters before adding items, so reloading replaces the earlier
        // rows instead of appending to them.
        observeData(viewModel.feeder, onSuccess = { banners ->
            items = banners.map { it.toBannerContentData() }
            contentBinding.msvAllNews.showContent()
            if (banners.isEmpty()) contentBinding.msvAllNews.showEmpty() else {
                // take(1) leaves the upper list with at most one item, the first banner.
                val firstItems = items.take(1)
                contentAdapter.clearItems()
                contentAdapter.addItems(firstItems)
                if (banners.size > 1) {
                    // With 5 banners, takeLast(4) gives items 2 to 5, so no item appears in both
                    // lists.
                    val restItems = banners.size.minus(1).let {
                        return@let items.takeLast(it)
                    }
                    contentAdapter2.clearItems()
                    contentAdapter2.addItems(restItems)
                    contentBinding.rvContent2.show()
                }

                if (banners.isNotEmpty()) {
                    // The ad is shown only after the lists are filled, with the lifestyle ad type
                    // even though this is the feeder path.
                    contentBinding.viewAds.apply {
                        show()
                        loadAd(AdsType.LIFESTYLE_ON_PAGE)
                        setBannerPadding(
                            resources.getDimensionPixelSize(R.dimen.dimen_8dp),
                            resources.getDimensionPixelSize(R.dimen.dimen_8dp)
                        )
                    }
                }
            }
        }, onError = { _, _ ->
            contentBinding.msvAllNews.showError()
        }, onEmpty = {
            contentBinding.msvAllNews.showMrtJEmptyState(getString(R.string.label_message_no_data))
        }, onLoading = {
            contentBinding.msvAllNews.showLoading()
        })

        // Mirrors the feeder observer but loads the promo ad type and sets no banner padding.
        observeData(viewModel.promo, onSuccess = {
            items = it.map { it.toBannerContentData() }
            contentBinding.msvAllNews.showContent()
            if (it.isEmpty()) contentBinding.msvAllNews.showEmpty() else {
                val firstItems = items.take(1)
                contentAdapter.clearItems()
                contentAdapter.addItems(firstItems)
                if (it.size > 1) {
                    val restItems = it.size.minus(1).let {
                        return@let items.takeLast(it)
                    }
                    contentAdapter2.clearItems()
                    contentAdapter2.addItems(restItems)
                    contentBinding.rvContent2.show()
                }

                // The ad is shown only when the result has at least one item.
                if (it.isNotEmpty()) contentBinding.viewAds.apply { show(); loadAd(AdsType.PROMO_ON_PAGE) }
            }
        }, onError = { _, _ ->
            contentBinding.msvAllNews.showError()
        }, onEmpty = {
            contentBinding.msvAllNews.showMrtJEmptyState(getString(R.string.label_message_no_data))
        }, onLoading = {
            contentBinding.msvAllNews.showLoading()
        })
    }

    override fun fetchData() {
        if (isLifestyle) {
            viewModel.getPromo()
        } else {
            // Passes 10 to the feeder load; promo loads take no argument.
            viewModel.getFeeder(10)
        }
    }

    override fun getIconResource(): Int = backgroundRes

    override fun getToolbarTitle(): String = title

    override fun onContentReady() {
        // Both lists use separate vertical linear layouts; rvContent holds only the first item.
        contentBinding.rvContent.apply {
            adapter = contentAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        contentBinding.rvContent2.apply {
            adapter = contentAdapter2
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
    }

    /**
     * The second list and the ad start hidden; the observers show them once they have content.
     */
    override fun prepareContent() {
        contentBinding.apply {
            rvContent2.hide()
            viewAds.hide()
        }

        // title and backgroundRes are set here and returned by getToolbarTitle and
        // getIconResource, which give "" and 0 if they are called before this runs.
        if (isLifestyle) {
            title = getString(R.string.label_promo_lifestyle)
            backgroundRes = R.drawable.bg_promo_lifestyle
        } else {
            title = getString(R.string.label_feeder)
            backgroundRes = R.drawable.bg_promo_feeder
        }
    }

}
