/*
 * Shows the home-page banners as one Groupie item and decides what each tap opens.
 * initializeViewBinding does all the work in order: it builds the adapter and its tap handler,
 * sets up the horizontal list, observes the banner state and the SSO URL state on the fragment's
 * view lifecycle, and then asks for the banners. Banner taps can request an SSO URL. The SSO
 * observer later reads selectedTitle and bannerCategory, which the tap stored, to pick which web
 * view to open.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home.item

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.databinding.ItemGroupieHomeBannerBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenronex.jakarta.android.feature.content.domain.model.response.Sso
import com.zenronex.jakarta.android.feature.content.domain.model.response.openContent
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.home.presentation.home.HomeFragment
import com.zenronex.jakarta.android.feature.home.presentation.home.adapter.HomeBannerAdapter
import com.zenronex.jakarta.android.feature.membership.presentation.login.LoginActivity
import com.zenronex.jakarta.android.library.ui.GameWebViewActivity
import com.zenronex.jakarta.android.library.ui.WebViewActivity
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearHorizontalDividerDecoration
import com.zenronex.jakarta.android.utillities.constants.ConfigConstant
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenbevex.nucleo.utils.extensions.showContentState
import com.zenbevex.nucleo.utils.extensions.showErrorState
import com.zenbevex.nucleo.utils.extensions.showLoadingState
import com.zenbevex.nucleosnucleo.presentation.viewbinding.NucleoFragment
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.observeState
import com.zenbevex.utils.exts.onClick
import com.xwray.groupie.viewbinding.BindableItem
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * onBannerEmpty is given this item when the banner state reports empty, so the caller can react to
 * an item with nothing to show.
 */
class HomeBannerGroupieItem(
    fragment: HomeFragment,
    private val onBannerEmpty: (HomeBannerGroupieItem) -> Unit
) :
    BindableItem<ItemGroupieHomeBannerBinding>(), KoinComponent {

    /**
     * Both observers below are bound to this fragment's viewLifecycleOwner, and its nucleoActivity
     * and hideLoading drive the loading overlay for SSO requests.
     */
    private val fragment: NucleoFragment = fragment

    /**
     * Koin resolves the view model on first read through the getter below, so nothing is injected
     * until initializeViewBinding runs.
     */
    private val contentViewModelLazy = inject<ContentViewModel>()
    private val contentViewModel: ContentViewModel get() = contentViewModelLazy.value

    private val accountManagerLazy = inject<AccountManager>()
    private val accountManager: AccountManager get() = accountManagerLazy.value

    /**
     * selectedTitle and bannerCategory hold only the latest tap. A second tap before the SSO
     * result arrives overwrites them, and the result then opens with the newer values.
     */
    private var selectedTitle = ""

    private var bannerCategory = ""

    /**
     * Stays null until initializeViewBinding creates it. The banner success handler replaces its
     * whole list.
     */
    private var bannerAdapter: HomeBannerAdapter? = null

    override fun getLayout() = R.layout.item_groupie_home_banner

    /**
     * Left empty because all setup is done in initializeViewBinding, which Groupie calls when it
     * creates the binding for a view.
     */
    override fun bind(viewBinding: ItemGroupieHomeBannerBinding, position: Int) {}

    override fun initializeViewBinding(view: View): ItemGroupieHomeBannerBinding {
        val binding = ItemGroupieHomeBannerBinding.bind(view)

        val context: Context = binding.root.context

        bannerAdapter = HomeBannerAdapter(context, arrayListOf()) { banner ->
            bannerCategory = banner.tenantName
            // Only URLs under ConfigConstant.BASE_URL are checked for the userAuth flag. Any other
            // URL opens directly as content.
            if (banner.url.startsWith(ConfigConstant.BASE_URL)) {
                val uri = Uri.parse(banner.url)
                // A missing userAuth parameter becomes "", which fails the check, so the banner
                // opens as plain content. "TRUE" or "True" pass because case is ignored.
                val userAuth = uri.getQueryParameter("userAuth") ?: ""
                if (userAuth.equals("true", ignoreCase = true)) {
                    if (accountManager.isLoggedIn()) {
                        // The title is the second-to-last path segment of the banner URL
                        val pathSegments = banner.url.toHttpUrl().pathSegments
                        // lastIndex - 1 is the second-to-last segment; for a path such as
                        // /games/quiz/play it picks "quiz". A URL with fewer than two segments
                        // opens as plain content.
                        if (pathSegments.size < 2) {
                            banner.openContent(context)
                        } else {
                            selectedTitle = pathSegments[pathSegments.lastIndex - 1]

                            // The URL is not returned here. It arrives later through the
                            // ssoTokenUrl observer set up below.
                            contentViewModel.getSsoTokenUrl(selectedTitle)
                        }
                    } else {
                        // A logged-out user is sent to login, and this code does not reopen the
                        // banner afterwards.
                        LoginActivity.start(fragment.requireContext())
                    }
                } else {
                    banner.openContent(context)
                }
            } else {
                banner.openContent(context)
            }
        }

        binding.run {
            rvBanner.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = bannerAdapter

                // Adds the divider only when none is present, so running this setup again on the
                // same list cannot stack spacing.
                if (itemDecorationCount < 1) {
                    addItemDecoration(
                        LinearHorizontalDividerDecoration(
                            8,
                            16
                        )
                    )
                }
            }
        }

        // Loading, content and error states switch msvBanner between its views. On empty,
        // msvBanner is hidden and this item is passed to onBannerEmpty.
        fragment.viewLifecycleOwner.observeState(contentViewModel.mainBanner,
            doOnLoading = {
                binding.msvBanner.showLoadingState()
            },
            doOnSuccess = {
                binding.msvBanner.showContentState()
                bannerAdapter?.run {
                    clearItems()
                    // The success payload is assumed to be a list of Banner. Elements of another
                    // type would only fail later, when they are read.
                    @Suppress("UNCHECKED_CAST")
                    addItems(it as List<Banner>)
                }
            },
            doOnEmpty = {
                binding.msvBanner.gone()
                onBannerEmpty(this)
            },
            doOnError = { errors, message ->
                binding.msvBanner.showErrorState {
                    // Retry repeats the same request, and its result comes back through this
                    // observer.
                    it.findViewById<View>(R.id.imgReload).onClick {
                        contentViewModel.getMainBanner()
                    }
                }
            })

        // An empty state is ignored. An error hides the loading overlay and shows the message in a
        // snack bar, using "" when the message is null.
        fragment.viewLifecycleOwner.observeState(contentViewModel.ssoTokenUrl,
            doOnLoading = {
                fragment.nucleoActivity?.showLoading()
            },
            doOnEmpty = null,
            doOnSuccess = { sso ->
                fragment.hideLoading()

                val url = (sso as Sso).url

                val isOwnGame = bannerCategory == "Own Games"
                if (isOwnGame) {
                    // Only a tenant name exactly equal to "Own Games" opens the game web view.
                    // Every other category goes to WebViewActivity.
                    GameWebViewActivity.start(
                        context = fragment.requireContext(),
                        webViewUrl = url,
                        title = selectedTitle
                    )
                } else {
                    WebViewActivity.launch(
                        fragment.requireContext(),
                        url,
                        selectedTitle,
                        true
                    )
                }
            },
            doOnError = { _, message ->
                fragment.hideLoading()
                (fragment.requireActivity() as MrtJActivity).showSnackBar(
                    message ?: "",
                    SnackBarStatus.ERROR,
                    null
                )
            }
        )

        // The request is made after both observers are registered, so its first states are
        // handled.
        contentViewModel.getMainBanner()

        return binding
    }
}
