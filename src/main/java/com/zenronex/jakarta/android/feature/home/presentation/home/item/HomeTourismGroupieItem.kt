/*
 * Shows a horizontal tourism list on the home screen as a Groupie item. All setup happens once in
 * initializeViewBinding. It builds the adapter, layout manager and divider, wires the view-all
 * button, and subscribes to the view model's tourism result before requesting it. Each result
 * state switches msvTourism between loading, empty, content and error. An empty result also hands
 * this item to onBannerEmpty so the caller can react, for example by removing it.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home.item

import com.zenronex.jakarta.android.feature.content.domain.model.response.openContent
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemGroupieHomeTourismBinding
import com.zenronex.jakarta.android.feature.content.presentation.tourism.AllTourismActivity
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.home.presentation.home.adapter.HomeTourismAdapter
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearHorizontalDividerDecoration
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.nucleo.utils.extensions.showEmpty
import com.zenbevex.nucleo.utils.extensions.showError
import com.zenbevex.nucleo.utils.extensions.showLoading
import com.zenbevex.utils.exts.observeResult
import com.zenbevex.utils.exts.onClick
import com.xwray.groupie.viewbinding.BindableItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeTourismGroupieItem(
    val lifecycleOwner: LifecycleOwner,
    val onBannerEmpty: (HomeTourismGroupieItem) -> Unit
) : BindableItem<ItemGroupieHomeTourismBinding>(), KoinComponent {

    private lateinit var tourismAdapter: HomeTourismAdapter
    private lateinit var context: Context

    /**
     * Resolved lazily through Koin, because this item implements KoinComponent.
     */
    private val contentViewModel: ContentViewModel by inject()

    override fun getLayout(): Int {
        return R.layout.item_groupie_home_tourism
    }

    /**
     * Left empty because the content comes from the observer set up in initializeViewBinding, not
     * from the position.
     */
    override fun bind(viewBinding: ItemGroupieHomeTourismBinding, position: Int) {}

    override fun initializeViewBinding(view: View): ItemGroupieHomeTourismBinding {
        return ItemGroupieHomeTourismBinding.bind(view).apply {
            context = root.context
            // Tapping a banner opens it with the context captured from the root view.
            tourismAdapter = HomeTourismAdapter(context, mutableListOf()) { it.openContent(context) }
            rvTourism.layoutManager = LinearLayoutManager(rvTourism.context, LinearLayoutManager.HORIZONTAL, false)
            rvTourism.adapter = tourismAdapter
            // This guard ensures the same RecyclerView never gets a second divider if it is
            // initialized again. Without it, the spacing would stack.
            if (rvTourism.itemDecorationCount < 1) {
                rvTourism.addItemDecoration(
                    LinearHorizontalDividerDecoration(8, 16)
                )
            }
            btnViewAllTourism.onClick {
                context.startActivity(Intent(context, AllTourismActivity::class.java))
            }

            // Observation is scoped to lifecycleOwner rather than to this view.
            lifecycleOwner.observeResult(contentViewModel.tourism,
               onLoading = {
                   msvTourism.showLoading()
               },
               onEmpty = {
                   msvTourism.showEmpty(context.getString(R.string.label_message_no_data))
                   onBannerEmpty(this@HomeTourismGroupieItem)
               },
               onSuccess = {
                   tourismAdapter.clearItems()
                   @Suppress("UNCHECKED_CAST")
                   tourismAdapter.addItems(it as List<Banner>)
                   msvTourism.showContent()
               },
               onError = { _, _ ->
                   msvTourism.showError {
                       // The error layout's reload button fetches the list again
                       it.findViewById<View>(R.id.imgReload).onClick {
                           contentViewModel.getTourism()
                       }
                   }
               })
            // The fetch is requested only after the observer is attached, so its states reach
            // msvTourism.
            contentViewModel.getTourism()
        }
    }
}
