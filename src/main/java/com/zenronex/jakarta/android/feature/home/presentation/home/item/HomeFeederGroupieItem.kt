/*
 * Shows a home-screen section with a horizontal list of banners, loaded from either a promo source
 * or a feeder source depending on lifestyleMode. All setup happens in initializeViewBinding rather
 * than bind. It builds the adapter, wires the RecyclerView and the "view all" button, then
 * registers observers on both the feeder and promo streams of ContentViewModel. Both streams drive
 * the same adapter and the same state view, so whichever emits last decides what is shown. The
 * request matching the mode is fired only after the observers exist.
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
import com.zenronex.jakarta.android.databinding.ItemGroupieHomeFeederBinding
import com.zenronex.jakarta.android.feature.content.presentation.feeder.FeederActivity
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.home.presentation.home.adapter.HomeFeederAdapter
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearHorizontalDividerDecoration
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.nucleo.utils.extensions.showEmpty
import com.zenbevex.nucleo.utils.extensions.showError
import com.zenbevex.nucleo.utils.extensions.showLoading
import com.zenbevex.utils.exts.observe
import com.zenbevex.utils.exts.onClick
import com.xwray.groupie.viewbinding.BindableItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeFeederGroupieItem(
    private val lifecycleOwner: LifecycleOwner,
    private val lifestyleMode: Boolean,
    private val onBannerEmpty: (HomeFeederGroupieItem) -> Unit
) : BindableItem<ItemGroupieHomeFeederBinding>(), KoinComponent {

    /**
     * Assigned in initializeViewBinding; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    /**
     * Resolved lazily from Koin on first access, which here happens inside initializeViewBinding.
     */
    private val viewModel by inject<ContentViewModel>()

    private lateinit var feederAdapter: HomeFeederAdapter

    override fun getLayout(): Int = R.layout.item_groupie_home_feeder

    /**
     * Left empty because the binding is fully wired once, when it is created in
     * initializeViewBinding.
     */
    override fun bind(viewBinding: ItemGroupieHomeFeederBinding, position: Int) {

    }

    override fun initializeViewBinding(view: View): ItemGroupieHomeFeederBinding {
        val binding = ItemGroupieHomeFeederBinding.bind(view)

        this.context = binding.root.context

        // Starts with an empty list that the observers below fill; tapping a banner calls
        // openContent with the view's context.
        feederAdapter = HomeFeederAdapter(context, arrayListOf()) {
            it.openContent(context)
        }

        // Outside lifestyle mode the title and subtitle keep whatever the layout defines.
        if (lifestyleMode) {
            binding.tvTitleFeeder.text = context.getString(R.string.label_promo_lifestyle)
            binding.tvSubtitleFeeder.text = context.getString(R.string.label_promo_lifestyle_desc)
        }

        binding.rvFeeder.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = feederAdapter

            // Stops a second divider from being stacked if this setup runs again on the same
            // RecyclerView.
            if (itemDecorationCount < 1) {
                addItemDecoration(
                    LinearHorizontalDividerDecoration(8, 16)
                )
            }
        }

        binding.btnViewAllFeeder.onClick {
            val intent = Intent(context, FeederActivity::class.java)
            // FeederActivity receives the mode Boolean under this key.
            intent.putExtra("key_content_data", lifestyleMode)
            context.startActivity(intent)
        }

        // On success the adapter is cleared before adding, so each emission replaces the list
        // instead of appending to it. On empty, a no-data message is shown and this item is passed
        // to onBannerEmpty.
        lifecycleOwner.observe(
            viewModel.feeder,
            onLoading = {
                binding.msvFeeder.showLoading()
            },
            onEmpty = {
                binding.msvFeeder.showEmpty(context.getString(R.string.label_message_no_data))

                onBannerEmpty(this)
            },
            onSuccess = {
                feederAdapter.clearItems()
                @Suppress("UNCHECKED_CAST")
                feederAdapter.addItems(it as List<Banner>)

                binding.msvFeeder.showContent()
            },
            onError = { _, _ ->
                binding.msvFeeder.showError {
                    // Reload on the feeder stream requests the same 10 items as the first load.
                    it.findViewById<View>(R.id.imgReload).onClick {
                        viewModel.getFeeder(10)
                    }
                }
            }
        )

        // Mirrors the feeder observer. Because both streams write into one adapter and one state
        // view, a later emission from either replaces what the other displayed.
        lifecycleOwner.observe(
            viewModel.promo,
            onLoading = {
                binding.msvFeeder.showLoading()
            },
            onEmpty = {
                binding.msvFeeder.showEmpty(context.getString(R.string.label_message_no_data))

                onBannerEmpty(this)
            },
            onSuccess = {
                feederAdapter.clearItems()
                @Suppress("UNCHECKED_CAST")
                feederAdapter.addItems(it as List<Banner>)

                binding.msvFeeder.showContent()
            },
            onError = { _, _ ->
                binding.msvFeeder.showError {
                    // Reload on the promo stream calls getPromo again.
                    it.findViewById<View>(R.id.imgReload).onClick {
                        viewModel.getPromo()
                    }
                }
            }
        )

        // Runs after both observers are registered. Lifestyle mode loads promos; otherwise the
        // first 10 feeder items are requested.
        when(lifestyleMode) {
            true -> {
                viewModel.getPromo()
            }
            else -> {
                viewModel.getFeeder(10)
            }
        }

        return binding
    }
}
