/*
 * Shows subscription products for a route and period in a RecyclerView inside a multi-state view.
 * readArguments fills the three filter fields from the fragment's arguments, initViews builds the
 * adapter and list, and initObservers attaches to the view model's productList before starting the
 * fetch. Each emission switches the view to loading, empty, content or error, and on success the
 * adapter's rows are replaced. Item taps pass the tapped product to onSubscriptionClick, which the
 * host sets. Every callback casts binding to FragmentProductSubscriptionBinding, which holds only
 * because inflateBinding returns that type.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentProductSubscriptionBinding
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionListParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionProduct
import com.zenronex.jakarta.android.feature.subscription.presentation.adapter.ProductSubscriptionAdapter
import com.zenronex.jakarta.android.feature.subscription.viewmodels.SubscriptionViewModel
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenbevex.nucleo.utils.extensions.showContentState
import com.zenbevex.nucleo.utils.extensions.showEmptyState
import com.zenbevex.nucleo.utils.extensions.showLoadingState
import com.zenbevex.nucleosnucleo.presentation.viewbinding.NucleoFragment
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.observeLiveData
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class ProductSubscriptionFragment : NucleoFragment() {

    /**
     * Koin resolves this view model lazily through the viewModel() delegate.
     */
    private val viewModel :
        SubscriptionViewModel by viewModel()

    /**
     * Created in initViews and used again in onSuccess, so initViews must run before any success
     * result arrives.
     */
    lateinit var productSubscriptionAdapter: ProductSubscriptionAdapter

    /**
     * Any of these three stays null when the arguments are missing or lack the key, and that null
     * goes straight into the request.
     */
    var subscriptionType: String? = null
    var departureStation: String? = null
    var destinationStation: String? = null

    /**
     * When it is null, taps on items do nothing, because the adapter's lambda uses a safe call.
     */
    var onSubscriptionClick: ((product: SubscriptionProduct) -> Unit)? = null

    companion object {
        /**
         * Used only as the threshold in the Timber.treeCount check, so debug logging happens only
         * when at least one tree is planted.
         */
        const val DEFAULT_INDEX = 0
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): ViewBinding {
        return FragmentProductSubscriptionBinding.inflate(inflater, container, attachToParent)
    }

    override fun readArguments() {
        // When arguments is null, the fields keep their current values, which start as null.
        arguments?.let {
            subscriptionType = it.getString("key_subscription_type")
            departureStation = it.getString("key_departure_station")
            destinationStation = it.getString("key_destination_station")
        }
    }

    override fun initViews() {
        (binding as FragmentProductSubscriptionBinding).run {
            // The adapter starts with an empty list. Its click lambda passes on only the product
            // held inside the clicked item.
            productSubscriptionAdapter = ProductSubscriptionAdapter(
                requireContext(),
                mutableListOf()
            ) { subs -> onSubscriptionClick?.invoke(subs.product) }
            rvProductSubscription.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                adapter = productSubscriptionAdapter
                // This skips adding a divider when the RecyclerView already has any decoration, so
                // running initViews again does not add extra spacing.
                if (this.itemDecorationCount < 1) {
                    addItemDecoration(
                        LinearVerticalDividerDecoration(
                            spacingDp = 8,
                            edgeDp = 12
                        )
                    )
                }
            }
        }
    }

    override fun initObservers() {
        with(viewModel) {
            this@ProductSubscriptionFragment.observeLiveData(
                liveData = productList,
                onLoading = {
                    (binding as FragmentProductSubscriptionBinding).run {
                        msvProductSubscription.showLoadingState()
                    }
                },
                onEmpty = {
                    (binding as FragmentProductSubscriptionBinding).run {

                        msvProductSubscription.showEmptyState { view ->
                            view.apply {
                                // The empty layout's height is set to wrap its content.
                                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                findViewById<AppCompatImageView>(R.id.imgEmpty)
                                    .setImageResource(R.drawable.img_marti_default)
                                findViewById<AppCompatTextView>(R.id.tvTitleEmpty).setText(getString(
                                    R.string.title_package_not_found))
                                findViewById<AppCompatTextView>(R.id.tvMessageEmpty)
                                    .setText(getString(R.string.description_package_not_found))
                                // The empty state's button is hidden, so it offers no action.
                                findViewById<View>(R.id.btnEmpty).hide()
                            }
                        }
                    }
                },
                onSuccess = {
                    if (Timber.treeCount > DEFAULT_INDEX) Timber.d("Success get data $it")
                    (binding as FragmentProductSubscriptionBinding).run {
                        msvProductSubscription.showContentState()
                    }
                    productSubscriptionAdapter.run {
                        // Clearing before adding replaces the rows, so repeated success emissions
                        // do not pile up duplicates.
                        clearItems()
                        addItems(it)
                    }
                },
                onError = { t, s ->
                    (binding as FragmentProductSubscriptionBinding).run {
                        // The title is always the same string. The message comes from the error
                        // text, and a null message becomes an empty string.
                        val title = getString(R.string.error_get_subscription)
                        msvProductSubscription.showMrtJErrorState(
                            title = title,
                            message = s.orEmpty()
                        )
                    }
                }
            )
        }
        // The fetch starts only after the observer is registered, so the observer is already
        // attached when the request begins.
        fetchSubscriptions()
    }

    /**
     * The request is built from the values read from the arguments, so readArguments must run
     * before this for the filters to apply; it is sent once the observer is attached.
     */
    fun fetchSubscriptions() {
        with(viewModel) {
            // departureStation maps to originStationId and subscriptionType to periodId, so the
            // field names differ between the fragment and the request.
            val paramRequest = SubscriptionListParam(
                originStationId = departureStation,
                destinationStationId = destinationStation,
                periodId = subscriptionType,
            )
            getSubscriptionProductList(paramRequest)
        }
    }
}
