/*
 * Runs the home tab around one GroupieAdapter: initViews sets up the location helpers and fills
 * the adapter with the menu and carousel items, initAction attaches click handlers to the buy
 * card, loyalty and notification views, and initObservers routes view-model results to badge,
 * loyalty, nearby-station and single sign-on handlers. onResume refreshes the signed-in rider's
 * data and rechecks location. The chosen stations, the last location and the SSO page type are
 * public mutable fields, reachable by the helper objects that are handed this fragment. Three
 * result launchers forward results to HomeFragmentResultCallback with codes 0 (payment), 1
 * (station) and 2 (permissions).
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.xwray.groupie.Group
import com.xwray.groupie.GroupieAdapter
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentHomeBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Lifestyle
import com.zenronex.jakarta.android.feature.content.domain.model.response.Sso
import com.zenronex.jakarta.android.feature.content.presentation.notification.NotificationsActivity
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.home.presentation.home.item.HomeAdsBannerViewGroupieItem
import com.zenronex.jakarta.android.feature.home.presentation.home.item.HomeBannerGroupieItem
import com.zenronex.jakarta.android.feature.home.presentation.home.item.HomeCulinaryGroupieItem
import com.zenronex.jakarta.android.feature.home.presentation.home.item.HomeFeederGroupieItem
import com.zenronex.jakarta.android.feature.home.presentation.home.item.HomeLifestyleGroupieItem
import com.zenronex.jakarta.android.feature.home.presentation.home.item.HomeMenuGroupieItem
import com.zenronex.jakarta.android.feature.home.presentation.home.item.HomeNewsGroupieItem
import com.zenronex.jakarta.android.feature.home.presentation.home.item.HomeOccupancyGroupieItem
import com.zenronex.jakarta.android.feature.home.presentation.home.item.HomeSubscriptionGroupieItem
import com.zenronex.jakarta.android.feature.home.presentation.home.item.HomeTourismGroupieItem
import com.zenronex.jakarta.android.feature.home.presentation.home.item.LifeStyleBannerListener
import com.zenronex.jakarta.android.feature.membership.presentation.login.LoginActivity
import com.zenronex.jakarta.android.feature.payment.driver.BluPaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewResult
import com.zenronex.jakarta.android.feature.station.domain.model.NearbyStation
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.library.ui.WebViewActivity
import com.zenronex.jakarta.android.utillities.enums.SsoPageType
import com.zenronex.jakarta.android.utillities.utils.LocationUtils
import com.zenronex.jakarta.android.utillities.utils.getParcelableExtraCompat
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.nucleosnucleo.presentation.viewbinding.NucleoFragment
import com.zenbevex.utils.exts.observe
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.visible
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

/**
 * The Home tab: the menu grid, the buy card with its station pickers, the nearest station, the
 * loyalty point badges, the notification bell and the content carousels. The work of each view
 * and observer lives in the small named classes beside this one.
 */
class HomeFragment : NucleoFragment(), LifeStyleBannerListener {

    /**
     * Built on first read by calling AccountManagerInjector, then cached; the default lazy is
     * synchronized, so concurrent first reads still produce one value.
     */
    val accountManager by lazy(AccountManagerInjector(this))
    /**
     * There is no by here, so this holds the Lazy itself: callers must read .value, and the
     * named("unsecure_preference") qualifier is handed to the provider rather than resolved here.
     */
    val unsecurePreferences = lazy(HomeFragmentPreferenceManagerProvider(this, named("unsecure_preference")))
    private val preferenceManager by inject<PreferenceManager>()
    val languageManager by lazy(LanguageManagerInjector(this))
    val bluPaymentDriver by lazy(BluPaymentDriverInjector(this))
    /**
     * Each view model is built the first time any method here reads it, then reused for the
     * fragment's life.
     */
    val contentViewModel by lazy(HomeFragmentContentViewModelProvider(this))
    val membershipViewModel by lazy(HomeFragmentMembershipViewModelProvider(this))
    val stationViewModel by lazy(HomeFragmentStationViewModelProvider(this))

    /**
     * Null until a station is picked; openStationBottomSheet passes this departure to the sheet
     * only when the destination is being chosen.
     */
    var departureStation: Station? = null
    var destinationStation: Station? = null
    /**
     * fetchNearbyStation checks isInitialized before reading this, because reading an unset
     * lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var location: Location
    /**
     * Set by onLifeStyleSelected to the page whose name matches the tapped partner, or to null
     * when none matches.
     */
    var ssoPageType: SsoPageType? = null

    /**
     * Both are assigned in initViews; onResume reads locationUtils, so it throws if initViews has
     * not run first.
     */
    lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    lateinit var locationUtils: LocationUtils

    /** Registered at construction, as result launchers must be. */
    val permissionLauncher: ActivityResultLauncher<Array<String>>? =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { HomeFragmentResultCallback(this, 2).onActivityResult(it) }
    /**
     * Each result builds a fresh HomeFragmentResultCallback, and the number picks its branch: 1
     * here, 0 for payment, 2 for permissions.
     */
    val stationLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { HomeFragmentResultCallback(this, 1).onActivityResult(it) }
    val paymentLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { HomeFragmentResultCallback(this, 0).onActivityResult(it) }

    /**
     * Kept as a Lazy on the fragment, so every initViews reuses the same ad banner item instead of
     * building a new one for each view.
     */
    val adBannerItem = lazy { HomeAdsBannerViewGroupieItem(AdHomeBannerAction(this)) }
    /**
     * Outlives the view; initViews clears it before refilling, so a recreated view does not list
     * each item twice.
     */
    private val homeAdapter = GroupieAdapter()

    /**
     * Casts the base binding on each read; this holds because inflateBinding always returns a
     * FragmentHomeBinding.
     */
    private val homeBinding: FragmentHomeBinding
        get() = binding as FragmentHomeBinding

    /**
     * Always inflates unattached, passing false whatever attachToParent says.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): ViewBinding = FragmentHomeBinding.inflate(inflater, container, false)

    override fun initViews() {
        // requireActivity and requireContext throw while the fragment is detached, so the location
        // client and LocationUtils are built here rather than at construction; InitLocationEnabled
        // and InitLocationDisabled are the two callbacks LocationUtils receives.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        locationUtils = LocationUtils(requireContext(), InitLocationEnabled(this), InitLocationDisabled(this))
        // The carousels come in this order; an item that finds no content removes itself through
        // onBannerEmpty.
        homeAdapter.clear()
        // The casts of requireActivity() to MainActivity throw ClassCastException if this fragment
        // is hosted by any other activity; the two feeder items differ only in their boolean flag.
        homeAdapter.addAll(
            listOf(
                HomeMenuGroupieItem(requireActivity() as MainActivity, childFragmentManager, accountManager, languageManager),
                HomeBannerGroupieItem(this, HomeBannerEmptyHandler(this)),
                HomeSubscriptionGroupieItem(requireActivity() as MainActivity, viewLifecycleOwner, HomeFragmentSubscriptionBannerCallback(this)),
                adBannerItem.value,
                HomeFeederGroupieItem(viewLifecycleOwner, false, FeederBannerEmptyHandler(this)),
                HomeFeederGroupieItem(viewLifecycleOwner, true, FeederBannerEmptyHandler(this)),
                HomeLifestyleGroupieItem(requireActivity(), this, accountManager, this),
                HomeCulinaryGroupieItem(viewLifecycleOwner, CulinaryBannerEmptyHandler(this)),
                HomeNewsGroupieItem(viewLifecycleOwner, NewsBannerEmptyHandler(this)),
                HomeOccupancyGroupieItem(viewLifecycleOwner, OccupancyBannerEmptyHandler(this)),
                HomeTourismGroupieItem(viewLifecycleOwner, HomeFragmentTourismBannerCallback(this)),
            )
        )
        with(homeBinding) {
            rvHome.layoutManager = LinearLayoutManager(requireContext())
            rvHome.adapter = homeAdapter
        }
    }

    override fun initAction() {
        with(homeBinding) {
            // Each view gets its own click object; those that also need the card or toolbar
            // binding receive it alongside the fragment.
            layoutCardBuy.tvDeparture.onClick(DepartureBottomSheetClick(this@HomeFragment))
            layoutCardBuy.tvDestination.onClick(DestinationBottomSheetClick(this@HomeFragment))
            layoutCardBuy.imgSwap.onClick(SwapStationsClick(layoutCardBuy, this@HomeFragment))
            layoutCardBuy.btnBuyTicket.onClick(BuyCardClick(layoutCardBuy, this@HomeFragment))
            layoutCardBuy.viewLocation.onClick(LocationPermissionClickListener(this@HomeFragment))
            layoutLoyaltyBadge.root.onClick(LoyaltyCardClick(this, this@HomeFragment))
            layoutToolbar.root.onClick(LoyaltyCardOtherClick(this, this@HomeFragment))
            imgNotificationAppBar.onClick(NotificationsClickFirst(this@HomeFragment))
            layoutToolbar.imgNotificationToolbar.onClick(NotificationsClickSecond(this@HomeFragment))
        }
    }

    override fun initObservers() {
        with(homeBinding) {
            // These lambdas take Any and cast it, so a value of another type throws
            // ClassCastException; a new handler object is built for every emitted value.
            viewLifecycleOwner.observe(
                contentViewModel.unreadNotification,
                onSuccess = { count: Any -> BadgeCountHandler(this).invoke(count as Number) },
                onError = BadgeHideHandler(this),
            )
            // Loyalty config and point results use handler objects built once when observing
            // starts, unlike the casting lambdas, which build one per value.
            viewLifecycleOwner.observe(
                membershipViewModel.loyaltyConfigResult,
                onLoading = HideBadgeShimmers(this),
                onSuccess = LoyaltyConfigHandler(this@HomeFragment, this),
                onError = LoyaltyErrorHandler(this, this@HomeFragment),
            )
            viewLifecycleOwner.observe(
                membershipViewModel.pointResult,
                onLoading = ClearLoyaltyPlaceholderAction(this),
                onSuccess = PointBalanceObserver(this, this@HomeFragment),
                onError = ReloadErrorAction(this, this@HomeFragment),
            )
            // Nearby stations arrive after fetchNearbyStation asks with a stored location; each
            // value is cast to NearbyStation.
            viewLifecycleOwner.observe(
                stationViewModel.nearbyStation,
                onLoading = LocationLoadingText(this, this@HomeFragment),
                onSuccess = { nearby: Any -> NearbyStationHandler(this, this@HomeFragment).invoke(nearby as NearbyStation) },
                onError = HomeErrorObserver(this, this@HomeFragment),
            )
            // Answers the getSsoTokenUrl call made in onLifeStyleSelected; SsoHandler receives the
            // fragment and so can read ssoPageType.
            viewLifecycleOwner.observe(
                contentViewModel.ssoTokenUrl,
                onLoading = ShowLoadingAction(this@HomeFragment),
                onSuccess = { sso: Any -> SsoHandler(this@HomeFragment).invoke(sso as Sso) },
                onError = ErrorSnackBarHandler(this@HomeFragment),
            )
        }
    }

    /**
     * Badges and the location row are refreshed each time the tab shows, so a login or a
     * permission granted elsewhere is picked up.
     */
    override fun onResume() {
        super.onResume()
        // A signed-out rider gets no badge or balance requests, and the balance banner is not
        // hidden here; this branch only shows it.
        if (accountManager.isLoggedIn()) {
            contentViewModel.getUnreadNotification()
            membershipViewModel.getLoyaltyConfig()
            // The MartiPay banner (its balance, scan, top-up and history) is the signed-in rider's.
            homeBinding.martipayBanner.visible()
            homeBinding.martipayBanner.getBalance()
        }
        locationUtils.checkLocationState()
    }

    /** Removes an item that has nothing to show from the home list. */
    fun onBannerEmpty(group: Group) {
        homeAdapter.remove(group)
    }

    /**
     * Opens the station list for the departure (isDestination false) or the destination; the
     * sheet starts from the departure already chosen when picking a destination.
     */
    fun openStationBottomSheet(isDestination: Boolean, callback: (Station, Station?) -> Unit) {
        // Only the title and the starting station vary with isDestination; the callback goes to
        // the sheet unchanged and nothing here stores the picked stations.
        val title = getString(if (isDestination) R.string.title_station_destination else R.string.title_station_departure)
        StationBottomSheetDialogFragment.newInstance(
            title,
            if (isDestination) departureStation else null,
            callback,
        ).show(childFragmentManager)
    }

    /**
     * A maintenance page, when set, is shown while loyalty is not available; otherwise the point
     * page opens, or the loyalty config is asked again.
     */
    fun openLoyaltyPage(isNotAvailable: Boolean) {
        // Both keys default to an empty string, so a missing key counts as no page. Example:
        // isNotAvailable is false and no point_redirect_url is stored, so a signed-in rider
        // triggers a new config request and a signed-out one gets nothing.
        val url = preferenceManager.getString(if (isNotAvailable) "loyalty_maintenance_url" else "point_redirect_url", "")
        if (url.isNotEmpty()) {
            WebViewActivity.launch(requireContext(), url = url, title = getString(R.string.title_loyalty_point))
        } else if (accountManager.isLoggedIn()) {
            membershipViewModel.getLoyaltyConfig()
        }
    }

    fun openNotificationsOrLogin() {
        // Signed-out riders are sent to login instead of the notification list.
        if (accountManager.isLoggedIn()) {
            NotificationsActivity.start(requireContext())
        } else {
            LoginActivity.start(requireContext())
        }
    }

    /** Asks for the stations nearest to the last known position. */
    fun fetchNearbyStation() {
        // Example: before any position has been stored, the call defers through
        // fetchNearbyStationAfterDelay; that coroutine is tied to the view lifecycle, so it is
        // cancelled if the view is destroyed first.
        if (::location.isInitialized) {
            stationViewModel.getNearbyStation(location.latitude, location.longitude)
        } else {
            // The first position may still be on its way; ask again a moment later.
            viewLifecycleOwner.lifecycleScope.launch { fetchNearbyStationAfterDelay() }
        }
    }

    /** Hands a payment web view result on to the driver that started the payment. */
    fun handlePaymentResult(result: ActivityResult, driver: BluPaymentDriver?) {
        // Cancelled results are ignored, as are an OK result without the
        // key_webview_callback_result extra and a null driver.
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getParcelableExtraCompat("key_webview_callback_result", PaymentWebViewResult::class.java)?.let {
                driver?.handleWebViewResult(it)
            }
        }
    }

    /** A lifestyle partner with single sign-on opens its page with a fresh token. */
    override fun onLifeStyleSelected(lifestyle: Lifestyle) {
        // Compares the partner's name exactly with each SsoPageType's pageName and takes the first
        // match. Example: a name matching a page type requests a token with that type's value,
        // answered in the ssoTokenUrl observer; a name matching none opens options.uri in a plain
        // web view.
        ssoPageType = SsoPageType.values().firstOrNull { it.pageName == lifestyle.name }
        ssoPageType?.let { contentViewModel.getSsoTokenUrl(it.value) }
            ?: WebViewActivity.launch(requireContext(), url = lifestyle.options.uri, title = lifestyle.name)
    }
}
