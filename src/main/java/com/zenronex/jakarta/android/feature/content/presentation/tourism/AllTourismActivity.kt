/*
 * Shows tourism content as a two-column grid on a see-all screen and drives a multi-state view
 * from the tourism LiveData in ContentViewModel. The overridden hooks of ContentSeeAllActivity
 * split the work: prepareContent stores the title and banner that the two getters later return,
 * onContentReady sets up the RecyclerView, and fetchData starts a load. initObservers maps each
 * load state to progress, an empty message, the filled grid or an error view with a reload button.
 * The getters return an empty string and 0 if they are called before prepareContent.
 */
package com.zenronex.jakarta.android.feature.content.presentation.tourism

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ActivityContentSeeAllBinding
import com.zenronex.jakarta.android.feature.content.domain.mapper.toBannerContentData
import com.zenronex.jakarta.android.feature.content.presentation.tourism.adapter.TourismAdapter
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenronex.jakarta.android.library.model.open
import com.zenronex.jakarta.android.library.ui.ContentSeeAllActivity
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.GridDividerDecoration
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.nucleo.utils.extensions.showEmptyState
import com.zenbevex.nucleo.utils.extensions.showError
import com.zenbevex.nucleo.utils.extensions.showProgress
import com.zenbevex.utils.exts.observeLiveData
import com.zenbevex.utils.exts.onClick
import org.koin.androidx.viewmodel.ext.android.viewModel

class AllTourismActivity : ContentSeeAllActivity<ContentData>() {
    private val contentViewModel: ContentViewModel by viewModel()
    /**
     * Holds the mapped list from the latest successful load; each success replaces it as a whole.
     */
    private var banners = emptyList<ContentData>()
    private var title = ""
    private var bannerResId = 0
    /**
     * Unchecked cast of the base class binding, so it throws ClassCastException if the inherited
     * binding is a different type.
     */
    private val contentBinding get() = binding as ActivityContentSeeAllBinding
    /**
     * Title and banner are resolved here and handed back later through getToolbarTitle and
     * getIconResource.
     */
    override fun prepareContent() {
        title = getString(R.string.title_tourism)
        bannerResId = R.drawable.img_tourism_banner
    }

    private val contentAdapter: TourismAdapter by lazy {
        // The adapter starts empty and is filled on each successful load; tapping an item opens it
        // with ContentData.open.
        TourismAdapter(this, ArrayList()) {
            it.open(this)
        }
    }

    override fun onContentReady() {
        with (contentBinding.rvContent) {
            // The two columns here match the span count of 2 given to GridDividerDecoration below.
            layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
            adapter = contentAdapter
            // onContentReady can run again on the same view; the count check keeps a second
            // divider from stacking and doubling the spacing.
            if (itemDecorationCount < 1) {
                addItemDecoration(
                    GridDividerDecoration(
                        2,
                        12,
                        8,
                        true
                    )
                )
            }
        }
    }

    override fun getIconResource(): Int {
        return bannerResId
    }

    override fun getToolbarTitle(): String {
        return title
    }

    override fun fetchData() {
        contentViewModel.getTourism()
    }

    override fun initObservers() {
        observeLiveData(
            contentViewModel.tourism,
            onLoading = {
                contentBinding.msvAllNews.showProgress()
            },
            onEmpty = {
                contentBinding.msvAllNews.showEmptyState(getString(R.string.label_message_no_data))
            },
            onSuccess = { banners ->
                this@AllTourismActivity.banners = banners.map {
                    // Every item is converted with toBannerContentData before it is stored or
                    // shown.
                    it.toBannerContentData()
                }

                with(contentAdapter) {
                    // Clearing first makes a reload replace the grid contents instead of appending
                    // a second copy of the items.
                    clearItems()
                    addItems(this@AllTourismActivity.banners)
                }

                contentBinding.msvAllNews.showContent()
            },
            onError = { t: Throwable?, msg: String? ->
                contentBinding.msvAllNews.showError {
                    // Reload repeats the same getTourism call as fetchData, so its outcome comes
                    // back through this same observer and switches the view state again.
                    it.findViewById<View>(R.id.imgReload).onClick {
                        contentViewModel.getTourism()
                    }
                }
            }
        )
    }

    companion object {
        const val defaultPosition = 0
    }
}
