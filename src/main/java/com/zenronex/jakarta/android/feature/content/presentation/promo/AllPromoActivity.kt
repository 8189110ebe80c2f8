/*
 * Shows a vertical list of promo entries on a see-all screen by filling the hooks of
 * ContentSeeAllActivity. prepareContent stores the toolbar title and banner drawable that the
 * getters return. onContentReady attaches a lazily built PromoNewsAdapter to the layout's
 * RecyclerView. fetchData replaces the adapter's items with four ContentData values copied from
 * default-constructed Promo objects, and tapping a row opens DetailContentActivity for that item.
 */
package com.zenronex.jakarta.android.feature.content.presentation.promo

import androidx.recyclerview.widget.LinearLayoutManager
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ActivityContentSeeAllBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Promo
import com.zenronex.jakarta.android.feature.content.presentation.promo.adapter.PromoNewsAdapter
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenronex.jakarta.android.library.ui.ContentSeeAllActivity
import com.zenronex.jakarta.android.library.ui.DetailContentActivity

class AllPromoActivity : ContentSeeAllActivity<ContentData>() {
    private var title: String = ""
    private var bannerRes: Int = 0
    /**
     * Built on first use with an empty list. Passing false leaves row images without a height cap,
     * and the click lambda opens the detail screen for the tapped ContentData.
     */
    private val contentAdapter: PromoNewsAdapter by lazy {
        PromoNewsAdapter(this, arrayListOf(), { DetailContentActivity.start(this@AllPromoActivity, it) }, false)
    }
    private var promoItems: List<ContentData> = emptyList()

    /**
     * Fills the fields that getToolbarTitle and getIconResource return, so it has to run before those are
     * read.
     */
    override fun prepareContent() {
        title = getString(R.string.title_promo)
        bannerRes = R.drawable.img_promo_banner
    }

    override fun getToolbarTitle() = title

    override fun getIconResource() = bannerRes

    override fun initObservers() {
        // No actions needed
    }

    override fun onContentReady() {
        (binding as ActivityContentSeeAllBinding).recyclerView.apply {
            adapter = contentAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
    }

    override fun fetchData() {
        promoItems = getDummyPromoData()
        // Clearing first keeps repeated fetches from stacking a second copy of the four entries.
        contentAdapter.clearItems()
        contentAdapter.addItems(promoItems)
    }

    private fun getDummyPromoData(): List<ContentData> {
        val dummies = listOf(Promo(), Promo(), Promo(), Promo())
        return dummies.map {
            ContentData(
                id = it.id,
                name = it.name,
                imageUrl = it.imageUrl,
                webViewUrl = it.webViewUrl,
                date = it.date,
                description = it.description
            )
        }
    }

    companion object
}
