/*
 * Renders subscription items as cards in a RecyclerView, using an active layout when the product
 * has stock above zero and an inactive layout otherwise. getItemViewType picks the type for each
 * position, createBinding inflates the matching binding, createItemViewHolder wraps it in the
 * holder, and bind fills the card by checking the binding's class. Description and promotion texts
 * are chosen on every bind from the language held by the injected LanguageManager, so a language
 * change shows only on items bound after it. Only the active card sends taps to onItemClick.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.core.data.language.LanguageManager
import com.zenronex.jakarta.android.databinding.ItemAddOnActiveBinding
import com.zenronex.jakarta.android.databinding.ItemAddOnInactiveBinding
import com.zenronex.jakarta.android.databinding.ItemProductSubscriptionBinding
import com.zenronex.jakarta.android.databinding.ItemProductSubscriptionInactiveBinding
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.Subscription
import com.zenronex.jakarta.android.utillities.enums.LocaleType
import com.zenronex.jakarta.android.utillities.ext.formatRupiah
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.hideView
import com.zenbevex.utils.exts.setOnClickAction
import com.zenbevex.utils.exts.showView
import com.zenbevex.utils.exts.systemLayoutInflater
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProductSubscriptionAdapter(
    private val context: Context,
    items: MutableList<Subscription>,
    private val onItemClick: ((Subscription) -> Unit)?
) : NucleoRecyclerAdapter<Subscription>(context, items), KoinComponent {

    /**
     * Resolved lazily through Koin on first access, which happens inside bind, so a missing
     * LanguageManager definition fails at the first bind rather than when the adapter is built.
     */
    private val languageManager: LanguageManager by inject()

    /**
     * Being an inner class lets bind reach the adapter's context, languageManager and onItemClick
     * directly.
     */
    inner class ProductSubscriptionViewHolder(
        mContext: Context,
        binding: ViewBinding
    ) : NucleoItemViewHolder<Subscription>(binding, null, null) {

        override fun bind(data: Subscription) {
            val productSubscription = data
            // Any language value other than the English type, including an unknown one, falls
            // through to the id texts below.
            val isEnglish = languageManager.language == LocaleType.ENGLISH.type

            // The branch follows the binding class chosen by createBinding, so any binding that
            // is not the active card is cast to the inactive binding and would throw if a third
            // layout were added.
            when (binding) {
                is ItemProductSubscriptionBinding -> {
                    val bindingActive = binding as ItemProductSubscriptionBinding
                    bindingActive.tvLabelProductActive.text = productSubscription.product.name

                    val description = if (isEnglish) {
                        productSubscription.product.content.description.en
                    } else {
                        productSubscription.product.content.description.id
                    }
                    bindingActive.tvDescriptionProductActive.text = description


                    val productPrice = productSubscription.product.unitPrice
                    // The active price is the product price plus every add-on price, e.g. 100000
                    // with add-ons of 20000 and 5000 shows 125000 formatted as Rupiah; with no
                    // add-ons the sum is zero and only the product price shows.
                    val addOnPrice = productSubscription.addOns.sumOf { it.unitPrice }
                    bindingActive.tvPriceProductActive.text = (productPrice + addOnPrice).formatRupiah()

                    val promoDescription = if (isEnglish) {
                        productSubscription.product.content.promotion.en
                    } else {
                        productSubscription.product.content.promotion.id
                    }

                    bindingActive.tvDescriptionPromoActive.text = promoDescription

                    // Handle AddOn visibility in Active card
                    val containerAddOnActive = bindingActive.containerAddOn
                    val addOnsActive = productSubscription.addOns
                    // Both branches set visibility explicitly because a recycled holder may still
                    // have the container hidden or shown from its previous item.
                    if (addOnsActive.isNotEmpty()) {
                        containerAddOnActive.showView()
                    } else {
                        containerAddOnActive.hideView()
                    }

                    bindingActive.imgSubscription.loadImage(
                        context,
                        productSubscription.product.content.image.url,
                        R.drawable.ic_default_subscription_image,
                        false
                    )

                    // Recycled holders still carry the add-on rows of their previous item
                    bindingActive.layoutAddOn.removeAllViews()
                    productSubscription.addOns.forEach { addOn ->
                        val addOnItemBinding = ItemAddOnActiveBinding.inflate(
                            context.systemLayoutInflater, bindingActive.layoutAddOn
                        )
                        addOnItemBinding.addOnItemText.text = addOn.name
                        bindingActive.layoutAddOn.addView(addOnItemBinding.root)
                    }


                    // The listener captures the item being bound, so after a rebind a tap reports
                    // the new subscription; when onItemClick is null, taps do nothing.
                    bindingActive.root.setOnClickAction {
                        onItemClick?.invoke(productSubscription)
                    }
                }

                else -> {
                    val bindingInactive = binding as ItemProductSubscriptionInactiveBinding

                    bindingInactive.tvLabelProductInactive.text = productSubscription.product.name

                    val description = if (isEnglish) {
                        productSubscription.product.content.description.en
                    } else {
                        productSubscription.product.content.description.id
                    }

                    bindingInactive.tvDescriptionProductInactive.text = description
                    // Unlike the active card, the inactive price is the product's own unit price
                    // only; add-on prices are not added.
                    bindingInactive.tvPriceProductInactive.text = productSubscription.product.unitPrice.formatRupiah()

                    val promoDetail = if (isEnglish) {
                        productSubscription.product.content.promotion.en
                    } else {
                        productSubscription.product.content.promotion.id
                    }

                    bindingInactive.tvDescriptionPromoInactive.text = promoDetail

                    // Handle AddOn visibility in Inactive card
                    val containerAddOnInactive = bindingInactive.containerAddOn
                    val addOnsInactive = productSubscription.addOns
                    // Visibility is set in both branches for the same reason as on the active
                    // card: recycled holders keep their old state.
                    if (addOnsInactive.isNotEmpty()) {
                        containerAddOnInactive.showView()
                    } else {
                        containerAddOnInactive.hideView()
                    }

                    // Recycled holders still carry the add-on rows of their previous item
                    bindingInactive.layoutAddOn.removeAllViews()
                    // The inactive card loads no image and sets no click action; holders built
                    // with the inactive binding only ever receive inactive items, so no listener
                    // carries over from an active item.
                    productSubscription.addOns.forEach { addOn ->
                        val inflater = context.systemLayoutInflater
                        val addOnItemBinding = ItemAddOnInactiveBinding.inflate(
                            inflater,
                            bindingInactive.layoutAddOn
                        )
                        addOnItemBinding.tvAddOnItem.text = addOn.name

                        val addOnItemRootLayout = addOnItemBinding.root

                        bindingInactive.layoutAddOn.addView(addOnItemRootLayout)
                    }
                }
            }
        }
    }

    /**
     * Receives the view type from getItemViewType, and the binding class it returns is what bind
     * later checks with is, so the two must stay in step.
     */
    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> ItemProductSubscriptionBinding.inflate(inflater, parent, false)
            else -> ItemProductSubscriptionInactiveBinding.inflate(inflater, parent, false)
        }
    }

    /**
     * Each holder gets a fresh binding for its view type, and the RecyclerView reuses a holder
     * only for items of that same type.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<Subscription> {
        val binding = createBinding(parent, viewType)
        return ProductSubscriptionViewHolder(context, binding)
    }

    override fun getItemViewType(position: Int): Int {
        // View type 1 means product stock is above zero and picks the active card; zero or
        // negative stock picks the inactive card. createBinding relies on the same 1/else split,
        // so both must change together.
        return if (items[position].product.stockAvailable > 0) 1 else 0
    }


}
