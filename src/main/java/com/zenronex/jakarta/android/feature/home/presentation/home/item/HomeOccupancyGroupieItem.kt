/*
 * Shows the residential banners in a horizontal list inside a home-screen Groupie row, fed by the
 * residentialBanner stream of ContentViewModel. All wiring happens in initializeViewBinding: it
 * builds the adapter, sets up the list and the view-all button, subscribes through monitorResponse
 * tied to the given lifecycle owner, and only then asks for the banners. Each response state
 * switches the msvOccupancy view between loading, empty, content and error. On an empty result the
 * item passes itself to onBannerEmpty so its owner can react.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home.item

import com.zenronex.jakarta.android.feature.content.domain.model.response.openContent
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemGroupieHomeOccupancyBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenronex.jakarta.android.feature.content.presentation.occupancy.AllResidentialActivity
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.home.presentation.home.adapter.HomeOccupancyAdapter
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearHorizontalDividerDecoration
import com.zenbevex.nucleo.utils.extensions.showContentState
import com.zenbevex.nucleo.utils.extensions.showEmptyState
import com.zenbevex.nucleo.utils.extensions.showErrorState
import com.zenbevex.nucleo.utils.extensions.showLoadingState
import com.zenbevex.utils.exts.monitorResponse
import com.zenbevex.utils.exts.onClick
import com.xwray.groupie.viewbinding.BindableItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The lifecycle owner bounds the subscription, and the callback receives this item when no banners
 * arrive.
 */
class HomeOccupancyGroupieItem(
    private val lifecycleOwner: LifecycleOwner,
    private val onBannerEmpty: (item: HomeOccupancyGroupieItem) -> Unit
) : BindableItem<ItemGroupieHomeOccupancyBinding>(), KoinComponent {

    private lateinit var context: Context
    private lateinit var occupancyAdapter: HomeOccupancyAdapter
    /**
     * Resolved through Koin because the item is a KoinComponent, and created on first access.
     */
    private val contentViewModel: ContentViewModel by inject()

    override fun getLayout(): Int {
        return R.layout.item_groupie_home_occupancy
    }

    /**
     * Left empty because setup lives in initializeViewBinding, so binding again at a position
     * starts no new request.
     */
    override fun bind(viewBinding: ItemGroupieHomeOccupancyBinding, position: Int) {

    }

    override fun initializeViewBinding(view: View): ItemGroupieHomeOccupancyBinding {

        return ItemGroupieHomeOccupancyBinding.bind(view).apply {
            this@HomeOccupancyGroupieItem.context = root.context

            // The adapter starts with an empty mutable list, and a tapped banner opens itself
            // through openContent with the row's context.
            occupancyAdapter = HomeOccupancyAdapter(
                root.context,
                emptyList<Banner>().toMutableList()
            ) { item -> item.openContent(root.context) }
            rvOccupancy.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = occupancyAdapter
                // Adds the divider only when the list has no decoration yet, so setting up the
                // same RecyclerView again does not stack dividers.
                if (itemDecorationCount < 1) {
                    addItemDecoration(
                        LinearHorizontalDividerDecoration(8, 16)
                    )
                }
            }

            btnViewAllNews.onClick {
                context.startActivity(Intent(context, AllResidentialActivity::class.java))
            }

            monitorResponse(
                lifecycleOwner,
                contentViewModel.residentialBanner,
                onLoading = {
                    msvOccupancy.showLoadingState()
                },
                onEmpty = {
                    msvOccupancy.showEmptyState(
                        context.getString(R.string.label_message_no_data)
                    )
                    onBannerEmpty.invoke(this@HomeOccupancyGroupieItem)
                },
                onSuccess = { data ->
                    occupancyAdapter.also {
                        // Clearing first makes each successful response replace the shown banners
                        // instead of appending to them.
                        it.clearItems()
                        // The response data is untyped here, so the cast to a banner list is
                        // unchecked.
                        @Suppress("UNCHECKED_CAST")
                        it.addItems(data as List<Banner>)
                    }
                    msvOccupancy.showContentState()
                },
                onError = { _, _ ->
                    msvOccupancy.showErrorState {
                        // The reload tap asks for the residential banners again.
                        it.findViewById<View>(R.id.imgReload).onClick {
                            contentViewModel.getResidentialBanner()
                        }
                    }
                }
            )

            // The request is sent after monitorResponse is registered, so the observer is already
            // in place when the result comes in.
            contentViewModel.getResidentialBanner()
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
