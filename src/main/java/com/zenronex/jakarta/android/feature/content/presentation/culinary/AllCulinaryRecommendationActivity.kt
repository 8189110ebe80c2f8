/*
 * Shows culinary recommendations in a two-column grid. fetchData requests the first 10 items from
 * ContentViewModel. initObservers turns the culinaryRecommendations state into the loading,
 * content or error state of msvAllNews. onContentReady puts CulinaryRecommendationAdapter into
 * rvAllNews, and a tapped item calls open on its ContentData with this activity.
 */
package com.zenronex.jakarta.android.feature.content.presentation.culinary

import android.content.res.Resources
import androidx.recyclerview.widget.GridLayoutManager
import com.esafirm.imagepicker.view.GridSpacingItemDecoration
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ActivityContentSeeAllBinding
import com.zenronex.jakarta.android.feature.content.presentation.culinary.adapter.CulinaryRecommendationAdapter
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenronex.jakarta.android.library.model.open
import com.zenronex.jakarta.android.library.ui.ContentSeeAllActivity
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.nucleo.utils.extensions.showLoading
import com.zenbevex.utils.exts.observeBy
import org.koin.androidx.viewmodel.ext.android.viewModel

class AllCulinaryRecommendationActivity : ContentSeeAllActivity<ContentData>() {

    private val viewModel: ContentViewModel by viewModel()

    /**
     * The adapter is built lazily, on first use, with an empty list; only the success branch of
     * initObservers fills it.
     */
    private val contentAdapter: CulinaryRecommendationAdapter by lazy {
        CulinaryRecommendationAdapter(this, arrayListOf(), onItemClick = { it.open(this) })
    }

    private val items: List<ContentData> = emptyList()
    private var title: String = ""
    private var bannerRes: Int = 0

    override fun getToolbarTitle(): String = title

    override fun getIconResource(): Int = bannerRes

    override fun fetchData() {
        // Only the first page is requested, at offset 0 with limit 10; nothing here asks for a
        // later offset.
        viewModel.getCulinaryRecommendation(limit = 10, offset = initialOffset)
    }

    override fun initObservers() {
        // onEmpty is null, so no empty state is handled here. The success branch clears the
        // adapter before adding, so each new emission replaces the grid rather than appending to
        // it.
        observeBy(
            viewModel.culinaryRecommendations,
            onLoading = {
                binding().msvAllNews.showLoading()
            },
            onEmpty = null,
            onSuccess = {
                binding().msvAllNews.showContent()
                contentAdapter.clearItems()
                contentAdapter.addItems(it)
            },
            onError = { _, message ->
                binding().msvAllNews.showMrtJErrorState("", message.orEmpty())
            }
        )
    }

    /**
     * Narrows the inherited binding to ActivityContentSeeAllBinding so rvAllNews and msvAllNews
     * can be reached.
     */
    private fun binding(): ActivityContentSeeAllBinding = binding as ActivityContentSeeAllBinding

    override fun onContentReady() {
        binding().rvAllNews.apply {
            adapter = contentAdapter
            layoutManager = GridLayoutManager(this.context, 2, GridLayoutManager.VERTICAL, false)
            // The spacing is 16 dp converted to pixels with the system density and truncated, so
            // density 2.625 gives 42 px. The span count of 2 matches the grid's column count.
            addItemDecoration(
                GridSpacingItemDecoration(
                    2, (16 * Resources.getSystem().displayMetrics.density).toInt(), true
                )
            )
        }
    }

    override fun prepareContent() {
        // Title and banner are only set here; until this runs, getToolbarTitle returns an empty
        // string and getIconResource returns 0.
        title = getString(R.string.title_culinary_recommendation)
        bannerRes = R.drawable.img_culinary_banner
    }

    companion object {
        private const val initialOffset = 0
    }
}
