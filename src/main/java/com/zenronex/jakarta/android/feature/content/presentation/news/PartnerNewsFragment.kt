/*
 * Shows one partner's news in three lists (a horizontal landscape row, a three-column square grid
 * and a horizontal bottom banner row) filled from a single ContentViewModel stream. initObservers
 * registers the observer on viewModel.news first and only then starts the load, so the first
 * result is not missed. Each successful emission is split by display group type into the three
 * adapters, while loading, empty and error states all go to the one msvNews state view. initViews
 * only attaches adapters, layout managers and dividers to the RecyclerViews; the lists get their
 * data only through the observer.
 */
package com.zenronex.jakarta.android.feature.content.presentation.news

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentPartnerNewsBinding
import com.zenronex.jakarta.android.feature.content.domain.mapper.toEntertainmentContentData
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenronex.jakarta.android.feature.content.domain.model.response.Entertainment
import com.zenronex.jakarta.android.feature.content.presentation.news.adapter.NewsShortBannerAdapter
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenronex.jakarta.android.library.ui.WebViewActivity
import com.zenronex.jakarta.android.library.ui.adapter.MultiViewContentAdapter
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearHorizontalDividerDecoration
import com.zenronex.jakarta.android.utillities.enums.BannerViewType
import com.zenronex.jakarta.android.utillities.enums.ContentLayoutType
import com.zenronex.jakarta.android.utillities.enums.DisplayGroupType
import com.zenronex.jakarta.android.utillities.utils.showMrtJEmptyState
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.nucleo.utils.extensions.showLoading
import com.zenbevex.nucleosnucleo.presentation.viewbinding.NucleoFragment
import com.zenbevex.utils.exts.observeData
import androidx.core.os.bundleOf
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The partner id comes in through the arguments ([newInstance]), so a fragment the FragmentManager
 * recreates keeps it; it is used for both the first load and every retry.
 */
class PartnerNewsFragment : NucleoFragment() {
    /**
     * Obtained from Koin; both the first load and the retry action call getNews on this same
     * instance.
     */
    private val viewModel: ContentViewModel by viewModel()
    /**
     * Read lazily, so the arguments are only touched on first use; requireArguments throws if the
     * fragment was built without newInstance and has no arguments bundle.
     */
    private val partnerId: String by lazy { requireArguments().getString("key_partner_id").orEmpty() }
    /**
     * Casts the base class binding to the type inflateBinding returns, so the cast matches
     * whatever that method inflated.
     */
    private val newsBinding get() = binding as FragmentPartnerNewsBinding

    /**
     * Lazy because requireContext needs an attached fragment; the adapter is built on first use in
     * initViews and reused for every later emission.
     */
    private val newsLandscapeAdapter by lazy {
        MultiViewContentAdapter(
            context = requireContext(),
            items = arrayListOf(),
            contentLayoutType = ContentLayoutType.LANDSCAPE,
            onItemClick = { data ->
                WebViewActivity.launch(requireContext(), data.webViewUrl)
            }
        )
    }

    /**
     * Same setup as the landscape adapter, but with the SQUARE layout type for the grid list.
     */
    private val newsSquareAdapter by lazy {
        MultiViewContentAdapter(
            context = requireContext(),
            items = arrayListOf(),
            contentLayoutType = ContentLayoutType.SQUARE,
            onItemClick = { data ->
                WebViewActivity.launch(requireContext(), data.webViewUrl)
            }
        )
    }

    /**
     * A banner click passes both the banner url and its name to WebViewActivity, unlike the news
     * items, which pass only webViewUrl.
     */
    private val bannerAdapter by lazy {
        NewsShortBannerAdapter(
            context = requireContext(),
            items = arrayListOf(),
            onBannerClick = { banner ->
                WebViewActivity.launch(requireContext(), banner.url, banner.name)
            }
        )
    }

    /**
     * Inflates the news layout; newsBinding relies on this return type for its cast.
     */
    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        group: ViewGroup?,
        attachToParent: Boolean
    ): FragmentPartnerNewsBinding {
        return FragmentPartnerNewsBinding.inflate(layoutInflater, group, attachToParent)
    }

    /**
     * Registers the observer first and starts loading last, so results posted by getNews always
     * have a listener.
     */
    override fun initObservers() {
        // news drives one state view for all three lists, so loading, empty and failure
        // states cover landscape, square and bottom banner together.
        observeData(
            viewModel.news,
            onLoading = { newsBinding.msvNews.showLoading() },
            onSuccess = { data ->
                // getNews(partnerId) posts this partner's entertainments into the news field.
                @Suppress("UNCHECKED_CAST")
                val entertainments = data as List<Entertainment>
                newsBinding.msvNews.showContent()
                newsLandscapeAdapter.clearItems()
                newsSquareAdapter.clearItems()
                bannerAdapter.clearItems()

                val listNewsLandscape = arrayListOf<ContentData>()
                val listNewsSquare = arrayListOf<ContentData>()
                val listBannerAdapters = arrayListOf<Banner>()

                // Separate entertainments by display group type
                // 1. Landscape (main BANNER type)
                entertainments.filter {
                    // All three adapters were cleared just before this step, so a repeated
                    // emission replaces the lists instead of appending to them. An entertainment
                    // whose type is none of BANNER, GRID or BOTTOM_BANNER appears in no list.
                    it.displayGroupType == DisplayGroupType.BANNER
                }.forEach {
                    // Landscape and square entries share the same mapper, so they differ only in
                    // the adapter's layout type.
                    listNewsLandscape.add(it.toEntertainmentContentData())
                }

                // 2. Square (GRID type)
                entertainments.filter {
                    it.displayGroupType == DisplayGroupType.GRID
                }.forEach {
                    listNewsSquare.add(it.toEntertainmentContentData())
                }

                // 3. Bottom banner (BOTTOM_BANNER type)
                entertainments.filter {
                    it.displayGroupType == DisplayGroupType.BOTTOM_BANNER
                }.forEach {
                    // For example, 2 BANNER and 3 GRID items with no BOTTOM_BANNER fill the
                    // landscape row with 2 and the grid with 3 and leave the banner row empty,
                    // while msvNews still shows content.
                    listBannerAdapters.add(
                        Banner(
                            imageUrl = it.icon.url,
                            url = it.url,
                            name = it.title,
                            desc = it.description,
                            viewType = BannerViewType.WEB_VIEW,
                            createdAt = it.createdAt
                        )
                    )
                }

                // Submit data to adapters
                newsLandscapeAdapter.addItems(listNewsLandscape)
                newsSquareAdapter.addItems(listNewsSquare)
                bannerAdapter.addItems(listBannerAdapters)
            },
            onEmpty = {
                newsBinding.msvNews.showMrtJEmptyState(
                    title = getString(R.string.message_empty_generic),
                )
            },
            onError = { _, message ->
                newsBinding.msvNews.showMrtJErrorState(
                    title = getString(R.string.message_error_generic),
                    message = message ?: "",
                    action = getString(R.string.action_try_again) to {
                        // Retry reloads with the same partnerId the fragment was given,
                        // taking the same path as the first load.
                        viewModel.getNews(partnerId)
                    }
                )
            }
        )
        // The observer is in place, so the first load can start.
        loadNews()
    }

    /**
     * Called only once the observer exists; a retry calls getNews directly with the same id.
     */
    private fun loadNews() {
        // Only this partner's news is requested; results arrive through the news observer.
        viewModel.getNews(partnerId)
    }

    /**
     * Sets up views only and adds no data, so the order relative to initObservers only matters for
     * when the adapters are first built.
     */
    override fun initViews() {
        // Setup bottom banner for news
        newsBinding.rvBanner.apply {
            this.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = bannerAdapter
            // Adds the divider only when none is present, so running initViews again on the same
            // RecyclerView does not stack spacing.
            if (itemDecorationCount < 1) {
                addItemDecoration(
                    LinearHorizontalDividerDecoration(8, 16)
                )
            }
        }

        // Setup landscape news
        newsBinding.rvNewsLandscape.apply {
            this.adapter = newsLandscapeAdapter
            this.layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )
            // The same single-decoration guard as the banner row, with its own divider values.
            if (itemDecorationCount < 1) {
                addItemDecoration(
                    LinearHorizontalDividerDecoration(4, 8)
                )
            }
        }

        // Setup square news
        newsBinding.rvNewsSquare.apply {
            this.adapter = newsSquareAdapter
            // Three columns, so for example 7 square items lay out as rows of 3, 3 and 1.
            this.layoutManager = GridLayoutManager(
                requireContext(),
                3
            )
        }
    }

    companion object {
        /**
         * Writes partnerId under the same "key_partner_id" key that the partnerId property reads
         * back.
         */
        fun newInstance(partnerId: String) =
            PartnerNewsFragment().apply { arguments = bundleOf("key_partner_id" to partnerId) }
    }
}
