/*
 * Builds the home screen's menu grid as a Groupie item and sends each tapped entry to the screen
 * or web page it opens. The adapter and grid are built once per view binding, and every click,
 * from the grid or from the "more" bottom sheet, goes through handleMenu. Entries that need an
 * account are wrapped in runIfLoggedIn, which sends guests to login instead. The shopping and
 * discount-voucher entries fetch a URL through the injected ContentViewModel, observe the result
 * once to show loading, a web view or an error snackbar, and share the ssoPageType field for the
 * page title.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home.item

import com.zenronex.jakarta.android.feature.content.domain.model.response.Sso
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.language.LanguageManager
import com.zenronex.jakarta.android.databinding.ItemGroupieHomeMenuBinding
import com.zenronex.jakarta.android.feature.content.presentation.event.EventActivity
import com.zenronex.jakarta.android.feature.content.presentation.nearby.NearbyActivity
import com.zenronex.jakarta.android.feature.content.presentation.news.NewsActivity
import com.zenronex.jakarta.android.feature.content.presentation.notification.NotificationsActivity
import com.zenronex.jakarta.android.feature.content.presentation.occupancy.AllResidentialActivity
import com.zenronex.jakarta.android.feature.content.presentation.shop.ShopActivity
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.home.presentation.home.MenuBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.home.presentation.home.adapter.HomeMenuAdapter
import com.zenronex.jakarta.android.feature.membership.presentation.login.LoginActivity
import com.zenronex.jakarta.android.feature.nfc.presentation.ViewBalanceActivity
import com.zenronex.jakarta.android.feature.profile.presentation.help.HelpActivity
import com.zenronex.jakarta.android.feature.schedule.presentation.ScheduleActivity
import com.zenronex.jakarta.android.feature.station.presentation.ListStationActivity
import com.zenronex.jakarta.android.feature.subscription.presentation.TicketSubscriptionActivity
import com.zenronex.jakarta.android.library.ui.WebViewActivity
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.GridDividerDecoration
import com.zenronex.jakarta.android.utillities.enums.MenuType
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.enums.SsoPageType
import com.zenronex.jakarta.android.utillities.ext.observeOnce
import com.zenbevex.nucleo.data.PreferenceManager
import com.xwray.groupie.viewbinding.BindableItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeMenuGroupieItem(
    private val activity: MainActivity,
    private val fragmentManager: FragmentManager,
    private val accountManager: AccountManager,
    private val languageManager: LanguageManager
) : BindableItem<ItemGroupieHomeMenuBinding>(), KoinComponent {

    /**
     * Resolved lazily through Koin on first access, so Koin must be started before a point entry
     * is handled.
     */
    private val preferenceManager: PreferenceManager by inject()
    /**
     * Assigned only in initializeViewBinding, so it is set before any click can reach handleMenu.
     */
    private lateinit var menuAdapter: HomeMenuAdapter

    /**
     * Left empty because all setup happens in initializeViewBinding, which runs once per new
     * binding and not on each rebind.
     */
    override fun bind(viewBinding: ItemGroupieHomeMenuBinding, position: Int) {
    }

    override fun getLayout(): Int {
        return R.layout.item_groupie_home_menu
    }

    /**
     * Whether the user has a business account is read here, when the binding is created, so a
     * later change does not swap the first entry until a new binding is made.
     */
    override fun initializeViewBinding(view: View): ItemGroupieHomeMenuBinding {
        val binding = ItemGroupieHomeMenuBinding.bind(view)

        binding.apply {
            val context = root.context
            // Business accounts get the ticket menu in place of the subscription menu
            menuAdapter = HomeMenuAdapter(context, mutableListOf(
                if (accountManager.isUserBusinessAccount()) MenuType.TICKET else MenuType.SUBSCRIPTION,
                MenuType.SCHEDULE,
                MenuType.STATION,
                MenuType.KIOSK,
                MenuType.EVENT,
                MenuType.DISCOUNT_VOUCHER,
                MenuType.PODCAST,
                MenuType.NEWS,
                MenuType.MOVIE,
                MenuType.MORE
            )) {
                // Grid taps use the same dispatcher as bottom-sheet picks, so both behave the same
                // for a given menu type.
                handleMenu(it)
            }
            rvMenu.apply {
                // Five columns, so the ten entries above fill two rows.
                layoutManager = GridLayoutManager(context, 5, RecyclerView.VERTICAL, false)
                adapter = menuAdapter
                // Skips adding the divider if the RecyclerView already has a decoration, so
                // spacing is not applied twice.
                if (itemDecorationCount < 1)
                    addItemDecoration(GridDividerDecoration(5, 12, 12, false))
            }
        }

        return binding
    }

    /**
     * Types missing from the grid list, such as AROUND, POINT or SETTING, are reached only through
     * the bottom sheet. Any type without a branch falls to the empty else and does nothing.
     */
    private fun handleMenu(type: MenuType) {
        when (type) {
            MenuType.TICKET -> {
                runIfLoggedIn {
                    MainActivity.startOnTicketTab(activity)
                }
            }
            MenuType.SUBSCRIPTION -> {
                runIfLoggedIn {
                    TicketSubscriptionActivity.start(activity)
                }
            }
            MenuType.SCHEDULE -> {
                ScheduleActivity.start(activity)
            }
            MenuType.STATION -> {
                ListStationActivity.start(activity)
            }
            MenuType.AROUND -> {
                NearbyActivity.start(activity)
            }
            // The URL is read from preferences at tap time with an empty default, so the page
            // opens with whatever value was last stored.
            MenuType.POINT -> {
                runIfLoggedIn {
                    WebViewActivity.launch(
                        activity,
                        preferenceManager.getString("point_redirect_url", ""),
                        activity.getString(R.string.label_menu_point),
                    )
                }
            }
            MenuType.EVENT -> {
                EventActivity.start(activity)
            }
            MenuType.NEWS -> {
                runIfLoggedIn {
                    NewsActivity.start(activity)
                }
            }
            MenuType.SETTING -> {
                // Switches the host activity's bottom-navigation tab instead of starting a new
                // screen.
                activity.selectNavigationItem(R.id.navigationProfile)
            }
            MenuType.MORE -> {
                showMenuBottomSheet()
            }
            MenuType.VIEW_BALANCE -> {
                ViewBalanceActivity.start(activity)
            }
            MenuType.MOVIE -> {
                runIfLoggedIn {
                    WebViewActivity.launch(
                        activity,
                        "https://jktmrtwv.visionplus.id/",
                        "Vision+",
                        true,
                    )
                }
            }
            MenuType.KIOSK -> {
                ShopActivity.start(activity)
            }
            MenuType.NOTIFICATION -> {
                NotificationsActivity.start(activity)
            }
            MenuType.HELP -> {
                HelpActivity.start(activity)
            }
            MenuType.PODCAST -> {
                WebViewActivity.launch(
                    activity,
                    "https://open.noice.id/?utm_source=MRT+partnership&utm_medium=MRT+app&utm_campaign=MRT+partnership",
                    activity.getString(R.string.title_noice)
                )
            }
            MenuType.RESIDENTIAL -> {
                AllResidentialActivity.start(activity)
            }
            MenuType.SHOPPING -> {
                runIfLoggedIn {
                    // Stored in the field before the request because getSsoResult reads its label
                    // later for the web view title.
                    ssoPageType = SsoPageType.IZY
                    contentViewModel.getSsoTokenUrl(ssoPageType!!.value)
                    getSsoResult()
                }
            }
            MenuType.DISCOUNT_VOUCHER -> {
                runIfLoggedIn {
                    // Here the observer is registered before the request starts, so its loading
                    // callback can show the spinner.
                    getUltraVoucherResult()
                    contentViewModel.getUltraVoucher()
                }
            }
            else -> {

            }
        }
    }

    /**
     * The sheet's picks are fed back into handleMenu, so they keep the same login checks as grid
     * taps.
     */
    private fun showMenuBottomSheet() {
        MenuBottomSheetDialogFragment.newInstance(activity.getString(R.string.title_menu_mrt)) {
            handleMenu(it)
        }.show(fragmentManager)
    }

    /**
     * Uses observeOnce, so each tap adds a single observer for one result: loading shows the
     * spinner, success opens the returned Sso URL in a web view, and failure hides the spinner and
     * shows the message, or an empty string if it is null.
     */
    private fun getSsoResult() {
        contentViewModel.ssoTokenUrl.observeOnce(activity, {
            activity.showLoading()
        }, { sso ->
            activity.hideLoading()
            // The title falls back to an empty string when ssoPageType is null.
            WebViewActivity.launch(activity, (sso as Sso).url, ssoPageType?.label ?: "", true)
        }, { _, message ->
            activity.hideLoading()
            activity.showSnackBar(message ?: "", SnackBarStatus.ERROR, null)
        })
    }

    /**
     * The success value is treated as a Pair whose second element is the URL to open. Both casts
     * throw if the view model emits any other shape.
     */
    private fun getUltraVoucherResult() {
        contentViewModel.ultraVoucher.observeOnce(activity, {
            activity.showLoading()
        }, {
            activity.hideLoading()
            WebViewActivity.launch(activity, (it as Pair<*, *>).second as String)
        }, { _, message ->
            activity.hideLoading()
            activity.showSnackBar(message ?: "", SnackBarStatus.ERROR, null)
        })
    }

    /**
     * Resolved lazily through Koin, so the first voucher or SSO tap creates the instance.
     */
    private val contentViewModel: ContentViewModel by inject()

    /**
     * Set only by the shopping branch, and it keeps its value between taps.
     */
    private var ssoPageType: SsoPageType? = null

    companion object

    /**
     * Checks login state at the moment of the tap. A guest is sent to LoginActivity and the action
     * is not run.
     */
    private fun runIfLoggedIn(action: () -> Unit) {
        if (accountManager.isLoggedIn()) {
            action.invoke()
        } else {
            LoginActivity.start(activity)
        }
    }
}
