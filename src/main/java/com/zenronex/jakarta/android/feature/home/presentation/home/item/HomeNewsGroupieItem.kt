/*
 * Shows a horizontal strip of news banners on the home screen as a Groupie item, with its loading,
 * empty, content and error states. All wiring happens in initializeViewBinding, not bind. It gets
 * a ContentViewModel from Koin, observes its news state for the lifetime of the given lifecycle
 * owner, and then requests the news. An empty result hands this item back through onBannerEmpty.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home.item

import com.zenbevex.nucleo.utils.extensions.showError
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.nucleo.utils.extensions.showEmpty
import com.zenbevex.nucleo.utils.extensions.showLoading
import com.zenronex.jakarta.android.feature.content.domain.model.response.openContent
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemGroupieHomeNewsBinding
import com.zenronex.jakarta.android.feature.content.presentation.news.AllNewsActivity
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.home.presentation.home.adapter.HomeNewsAdapter
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearHorizontalDividerDecoration
import com.zenbevex.utils.exts.observeState
import com.zenbevex.utils.exts.onClick
import com.xwray.groupie.viewbinding.BindableItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * onBannerEmpty receives this item itself, so the caller can tell which item came back empty.
 */
class HomeNewsGroupieItem(
    private val viewLifecycleOwner: LifecycleOwner,
    private val onBannerEmpty: (item: HomeNewsGroupieItem) -> Unit
) : BindableItem<ItemGroupieHomeNewsBinding>(), KoinComponent {

    companion object {
        const val defaultViewId = 0
    }

    /**
     * Resolved lazily from Koin on first access.
     */
    private val contentViewModel: ContentViewModel by inject()

    /**
     * Both fields are assigned in initializeViewBinding; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var newsAdapter: HomeNewsAdapter

    override fun getLayout(): Int {
        return R.layout.item_groupie_home_news
    }

    /**
     * Left empty because the views are set up once per binding in initializeViewBinding.
     */
    override fun bind(viewBinding: ItemGroupieHomeNewsBinding, position: Int) {

    }

    override fun initializeViewBinding(view: View): ItemGroupieHomeNewsBinding {
        return ItemGroupieHomeNewsBinding.bind(view).apply {
            context = this.root.context

            // The adapter starts with an empty list and is filled only by the success callback
            // below.
            newsAdapter = HomeNewsAdapter(context, arrayListOf(), onItemClick = { data -> data.openContent(context) })

            rvNews.apply {
                layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
                adapter = newsAdapter

                // This check keeps the divider from being added a second time if the same
                // RecyclerView goes through this setup again.
                if (itemDecorationCount < 1) {
                    addItemDecoration(
                        LinearHorizontalDividerDecoration(8, 16)
                    )
                }
            }

            btnViewAllNews.onClick { context.startActivity(Intent(context, AllNewsActivity::class.java)) }

            // The observer is tied to viewLifecycleOwner rather than to this item.
            viewLifecycleOwner.observeState(
                contentViewModel.news,
                doOnLoading = { msvNews.showLoading() }, // Show loading
                doOnEmpty = {
                    msvNews.showEmpty(context.getString(R.string.label_message_no_data)) // Show empty
                    onBannerEmpty.invoke(this@HomeNewsGroupieItem)
                },
                doOnSuccess = { items ->
                    msvNews.showContent() // Show content
                    newsAdapter.clearItems()
                    @Suppress("UNCHECKED_CAST")
                    newsAdapter.addItems(items as List<Banner>)
                },
                doOnError = { _, _ ->
                    msvNews.showError(retryBlock = { errorView ->
                        errorView.findViewById<View>(R.id.imgReload).onClick { contentViewModel.getNews() }
                    })
                }
            )

            // This is called after the observer is registered, so the loading state it produces is
            // received.
            contentViewModel.getNews()
        }
    }
}
