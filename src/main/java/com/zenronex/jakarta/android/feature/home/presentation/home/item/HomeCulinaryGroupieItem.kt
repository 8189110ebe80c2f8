/*
 * Shows a horizontal list of culinary recommendations on the home screen, fed by a result observed
 * from ContentViewModel. Each bind sets up the RecyclerView and the view-all button, but only the
 * first bind registers the observer and requests the data. The observer's callbacks switch
 * msvCulinary between loading, empty, content and error states through currentBinding, which every
 * bind refreshes, so one registration keeps serving later bindings.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home.item

import com.zenronex.jakarta.android.library.model.open
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemGroupieHomeCulinaryBinding
import com.zenronex.jakarta.android.feature.content.presentation.culinary.AllCulinaryRecommendationActivity
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.home.presentation.home.adapter.HomeCulinaryRecommendationAdapter
import com.zenronex.jakarta.android.library.model.ContentData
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

/**
 * lifecycleOwner scopes the single observation; onBannerEmpty receives this item whenever the
 * observed result reports empty.
 */
class HomeCulinaryGroupieItem(
    private val lifecycleOwner: LifecycleOwner,
    private val onBannerEmpty: (HomeCulinaryGroupieItem) -> Unit,
) : BindableItem<ItemGroupieHomeCulinaryBinding>(), KoinComponent {

    /**
     * Set on every bind and read by the observer callbacks, so they use the context of the latest
     * binding; reading it before the first bind throws.
     */
    lateinit var context: Context
    private val contentViewModel: ContentViewModel by inject()
    private lateinit var culinaryRecommendationAdapter: HomeCulinaryRecommendationAdapter
    /**
     * Kept nullable and reassigned per bind because the callbacks are registered only once and
     * must reach whichever view is currently bound.
     */
    private var currentBinding: ItemGroupieHomeCulinaryBinding? = null
    /**
     * Guards both the observer registration and the initial request, so rebinding neither adds
     * duplicate observers nor triggers another load.
     */
    private var isObserving = false

    override fun getLayout(): Int {
        return R.layout.item_groupie_home_culinary
    }

    override fun initializeViewBinding(view: View): ItemGroupieHomeCulinaryBinding {
        return ItemGroupieHomeCulinaryBinding.bind(view)
    }

    override fun bind(viewBinding: ItemGroupieHomeCulinaryBinding, position: Int) {
        viewBinding.run {
            context = root.context
            currentBinding = viewBinding
            // The adapter is made once with an empty list and kept across binds; items appear
            // after the observed result delivers the success callback.
            if (!::culinaryRecommendationAdapter.isInitialized) {
                culinaryRecommendationAdapter =
                    HomeCulinaryRecommendationAdapter(context, mutableListOf()) {
                        it.open(context)
                    }
            }
            rvCulinary.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = culinaryRecommendationAdapter
                // Rebinding may reuse the same RecyclerView, and without this check each bind
                // would stack another divider decoration.
                if (itemDecorationCount < 1) {
                    addItemDecoration(LinearHorizontalDividerDecoration(8, 16))
                }
            }

            // The click listener is replaced on every bind, so it always starts the activity from
            // the current context.
            btnViewAllCulinaryRecommendation.onClick {
                context.startActivity(
                    Intent(
                        context,
                        AllCulinaryRecommendationActivity::class.java
                    )
                )
            }

            if (!isObserving) {
                isObserving = true
                // Callbacks in order: loading, empty, success, error
                lifecycleOwner.observeResult(
                    contentViewModel.culinaryRecommendations,
                    {
                        currentBinding?.msvCulinary?.showLoading()
                    },
                    {
                        // context here is the field, read when the callback runs, so it holds the
                        // context from the most recent bind.
                        currentBinding?.msvCulinary?.showEmpty(
                            context.getString(R.string.label_message_no_data)
                        )
                        onBannerEmpty(this@HomeCulinaryGroupieItem)
                    },
                    { culinaryList ->
                        culinaryRecommendationAdapter.apply {
                            // Clearing first makes each success replace the list instead of
                            // appending, which matters when a retry delivers a second success.
                            clearItems()
                            // The cast is not checked at runtime, so a list of another element
                            // type would only fail when the adapter reads an item.
                            @Suppress("UNCHECKED_CAST")
                            addItems(culinaryList as List<ContentData>)
                        }
                        // Switches the view to content only after the adapter holds the new items.
                        currentBinding?.msvCulinary?.showContent()
                    },
                    { _, _ ->
                        currentBinding?.msvCulinary?.showError {
                            // The reload listener is attached to the error layout handed to this
                            // callback, so it is set again each time the error state is shown.
                            it.findViewById<View>(R.id.imgReload).onClick {
                                // The retry asks for the same first 10 items as the first load.
                                contentViewModel.getCulinaryRecommendation(10, 0)
                            }
                        }
                    }
                )
                // Starts the load after the observer is registered, so the loading state and result
                // reach the current binding.
                contentViewModel.getCulinaryRecommendation(10, 0)
            }
        }
    }

    companion object
}
