/*
 * Builds a home-screen row that shows how many subscriptions the user has and, when tapped, moves
 * the main activity to the subscription section. All setup happens in initializeViewBinding: it
 * binds the view, observes the view model's subscription list through the given lifecycle owner,
 * then asks the view model to load that list sorted by latest. A non-empty list fills the label
 * with its size, while an empty list or an error hands this item to the onSubscriptionEmpty
 * callback.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home.item

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemGroupieHomeSubscriptionBinding
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionListParam
import com.zenronex.jakarta.android.feature.subscription.viewmodels.SubscriptionViewModel
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.observeLiveData
import com.zenbevex.utils.exts.setOnClick
import com.zenbevex.utils.exts.show
import com.xwray.groupie.viewbinding.BindableItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The callback gets this item for both empty and error results, so the caller knows which row they
 * came from.
 */
class HomeSubscriptionGroupieItem(
    val activity: MainActivity,
    val lifecycleOwner: LifecycleOwner,
    val onSubscriptionEmpty : (HomeSubscriptionGroupieItem) -> Unit
) : BindableItem<ItemGroupieHomeSubscriptionBinding>(),KoinComponent {

    private lateinit var context : Context

    /**
     * Koin resolves the view model lazily, on its first use in initializeViewBinding.
     */
    private val viewModelLazy by inject<SubscriptionViewModel>()

    /**
     * This is left empty because setup runs in initializeViewBinding, so a rebind neither reloads
     * nor redraws.
     */
    override fun bind(viewBinding: ItemGroupieHomeSubscriptionBinding, position: Int) {

    }

    override fun getLayout(): Int {
        return R.layout.item_groupie_home_subscription
    }

    override fun initializeViewBinding(view: View): ItemGroupieHomeSubscriptionBinding {
        val bind = ItemGroupieHomeSubscriptionBinding.bind(view)

        // The context is kept so the success callback can format its string.
        context = bind.root.context
        // The summary stays hidden until the list arrives; only the success path shows it.
        bind.containerYouHaveSubscription.hide()

        // Observe subscription list
        with(viewModelLazy) {

            lifecycleOwner.observeLiveData(userSubscriptions,
                onLoading = {

                },
                onSuccess = {
                    bind.containerYouHaveSubscription.show()
                    val label = context.getString(R.string.label_you_have_ticket_subscription_format,
                        it.size)
                    bind.tvYouHaveSubscription.text = label

                    bind.containerYouHaveSubscription.setOnClick {
                        // A tap selects the subscription navigation item in the hosting activity.
                        activity.selectNavigationItem(R.id.navigationSubscription)
                    }

                },
                onEmpty = {
                    onSubscriptionEmpty.invoke(this@HomeSubscriptionGroupieItem)
                },
                onError = { _, _ ->
                    onSubscriptionEmpty.invoke(this@HomeSubscriptionGroupieItem)
                }
            )
            
            // The load starts after the observer is attached, and its result comes back through
            // the callbacks above.
            getUserSubscriptionList(SubscriptionListParam(sortBy = "latest"))
        }

        return bind
    }

}
