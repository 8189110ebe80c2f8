/*
 * Renders each ProfileMenuType as a profile menu row in a recycler list and reports taps back to
 * the host through an optional callback. The adapter inflates an ItemMenuProfileBinding for each
 * row and wraps it in the inner view holder, whose bind fills the title, icon and subtitle, then
 * adjusts the row by type. Business-account rows show a switch that reflects the account state
 * from the injected AccountManager. All other rows get the theme's ripple background and a
 * whole-row click. Taps from either path go through invokeData on a main-thread coroutine, so the
 * callback runs after a short pause.
 */
package com.zenronex.jakarta.android.feature.home.presentation.profile.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.databinding.ItemMenuProfileBinding
import com.zenronex.jakarta.android.utillities.enums.ProfileMenuType
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.utils.exts.disable
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.visible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProfileMenuAdapter(
    val context: FragmentActivity,
    items: MutableList<ProfileMenuType>,
    private val onItemClick: ((menuType: ProfileMenuType) -> Unit)?
) : NucleoRecyclerAdapter<ProfileMenuType>(context, items), KoinComponent {

    /**
     * Resolved lazily through Koin, so it is first read only when a business-account row is bound.
     */
    private val accountManager: AccountManager by inject()

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        return ItemMenuProfileBinding.inflate(LayoutInflater.from(parent.context), parent)
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NucleoItemViewHolder<ProfileMenuType> {
        // The cast holds because createBinding returns only this binding type.
        return ProfileMenuViewHolder(context, createBinding(parent, viewType) as ItemMenuProfileBinding)
    }

    inner class ProfileMenuViewHolder(mContext: Context, binding: ItemMenuProfileBinding) :
        NucleoItemViewHolder<ProfileMenuType>(binding) {

        override fun bind(data: ProfileMenuType) {
            val binding = binding as ItemMenuProfileBinding

            // Uses the adapter's activity rather than mContext to resolve strings and theme
            // attributes.
            binding.titleText.text = context.getString(data.title)
            binding.menuIcon.setImageResource(data.img)

            // Rows with empty subtitle text hide the subtitle view. APP_VERSION shows the fixed
            // version text instead of its resource string.
            if (context.getString(data.subtitle) == "") {
                binding.tvSubtitleMenu.gone()
            } else {
                binding.tvSubtitleMenu.visible()
                binding.tvSubtitleMenu.text = if (data == ProfileMenuType.APP_VERSION) {
                    "4.10.9"
                } else {
                    context.getString(data.subtitle)
                }
            }

            // The version row is display-only, so its container is disabled and its chevron is
            // hidden.
            if (data == ProfileMenuType.APP_VERSION) {
                binding.containerItemMenu.disable()
                binding.imgNext.gone()
            }

            // Runs after the subtitle is set, so the business-account case can replace that text
            // with the current account type.
            handleMenuType(data, binding)
        }

        private fun handleMenuType(data: ProfileMenuType, binding: ItemMenuProfileBinding) {
            when (data) {
                ProfileMenuType.BUSINESS_ACCOUNT -> {
                    // For example, a business user sees the business subtitle and a checked
                    // switch. Tapping the switch forwards BUSINESS_ACCOUNT to the host, and the
                    // account itself is not changed in this adapter.
                    val isUserBusinessAccount = accountManager.isUserBusinessAccount()
                    binding.tvSubtitleMenu.text = context.getString(
                        if (isUserBusinessAccount) {
                            R.string.label_menu_subtitle_business_account
                        } else {
                            R.string.label_menu_subtitle_personal_account
                        }
                    )
                    binding.imgNext.gone()

                    binding.btnSwitch.visible()
                    binding.btnSwitch.isChecked = isUserBusinessAccount
                    binding.btnSwitch.onClick {
                        CoroutineScope(Dispatchers.Main).launch {
                            invokeData(data)
                        }
                    }

                }
                else -> {
                    // Resolves the attribute to a drawable resource id, so the row gets the
                    // theme's standard touch feedback.
                    val outValue = TypedValue()
                    context.theme.resolveAttribute(
                        android.R.attr.selectableItemBackground,
                        outValue,
                        true
                    )
                    binding.containerItemMenu.setBackgroundResource(outValue.resourceId)
                    binding.containerItemMenu.onClick {
                        CoroutineScope(Dispatchers.Main).launch {
                            invokeData(data)
                        }
                    }

                }
            }
        }
    }

    /**
     * Launched on Dispatchers.Main, so after the 100 ms wait the callback runs on the main thread.
     * When the callback is null, taps do nothing.
     */
    private suspend fun invokeData(profileMenuType: ProfileMenuType) {
        // Buffer jeda
        delay(100)
        onItemClick?.invoke(profileMenuType)
    }

}
