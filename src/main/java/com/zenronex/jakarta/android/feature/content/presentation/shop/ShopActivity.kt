/*
 * Finds the station nearest the device's last known location, loads that station's tenants and
 * shows them in two grids that the toolbar search can filter. onResume builds a LocationUtils that
 * calls back into setLocationEnabled or setLocationDisabled. The enabled path reads the last
 * location, asks StationViewModel for the nearby station, and that observer stores selectedStation
 * and asks ContentViewModel for its tenants. The tenant observer refills shopList and then shows
 * either the filtered or the full list. setLocationEnabled reads the lateinit
 * fusedLocationProviderClient, so initProcess must have assigned it before that runs.
 */
package com.zenronex.jakarta.android.feature.content.presentation.shop

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityShopBinding
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.schedule.presentation.StationScheduleBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.station.domain.model.NearbyStation
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.feature.station.viewmodel.StationViewModel
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenronex.jakarta.android.library.ui.DetailContentActivity
import com.zenronex.jakarta.android.library.ui.adapter.ContentAdapter
import com.zenronex.jakarta.android.utillities.ads.AdsType
import com.zenronex.jakarta.android.utillities.utils.LocationUtils
import com.zenronex.jakarta.android.utillities.utils.showMrtJEmptyState
import com.zenbevex.nucleo.utils.extensions.defaultState
import com.zenbevex.nucleo.utils.extensions.showErrorState
import com.zenbevex.nucleo.utils.extensions.showLoadingState
import com.zenbevex.utils.exts.click
import com.zenbevex.utils.exts.observeLiveData
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShopActivity : MrtJActivity() {
    /**
     * Both adapters open DetailContentActivity for the tapped item. showShops puts the first two
     * shops in this one and any others in secondContentAdapter.
     */
    private val firstContentAdapter by lazy {
        ContentAdapter(this, arrayListOf()) {
            DetailContentActivity.start(this, it)
        }
    }
    private val secondContentAdapter by lazy {
        ContentAdapter(this, arrayListOf()) {
            DetailContentActivity.start(this, it)
        }
    }
    private val stationViewModel by viewModel<StationViewModel>()
    private val contentViewModel by viewModel<ContentViewModel>()

    /**
     * A default Station until the nearby lookup or the station picker replaces it. The picker and
     * the reload button both read its xid when they run.
     */
    private var selectedStation: Station = Station()
    private val shopBinding get() = binding as ActivityShopBinding
    /**
     * Full, unfiltered tenant list from the latest successful load. Only the tenant observer
     * replaces it, and filterShops and the blank-query path read it.
     */
    private val shopList: ArrayList<ContentData> = arrayListOf()
    /**
     * A new Location has latitude and longitude of 0.0, which getNearbyStation treats as not yet
     * resolved. FUSED_PROVIDER exists only from Android 12 (S), so older versions use the network
     * provider name.
     */
    private var currentLocation: Location = Location(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            LocationManager.FUSED_PROVIDER
        } else {
            LocationManager.NETWORK_PROVIDER
        }
    )
    /**
     * Registered as a field initializer, because registerForActivityResult must be called before
     * the activity is started. The grant result is ignored, and the location settings check runs
     * either way.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    )
    { _ ->
        locationUtils.checkLocationSettings2(this)
    }

    override fun inflateBinding(): ActivityShopBinding =
        ActivityShopBinding.inflate(layoutInflater)

    /**
     * Choosing a station updates the station label and reloads tenants for it, but leaves the
     * distance text showing the nearest station.
     */
    override fun initAction() {
        shopBinding.btnChangeStation.click {
            val fragment = StationScheduleBottomSheetDialogFragment.newInstance(
                title = getString(R.string.title_select_station),
                selectedStation = selectedStation
            ) {
                selectedStation = it
                shopBinding.tvStation.text = selectedStation.alias
                contentViewModel.getTenant(selectedStation.xid)
            }
            fragment.show(supportFragmentManager)
        }
    }

    override fun initIntent() = Unit

    /**
     * The nearby-station observer sets selectedStation and starts the first tenant load, so
     * tenants appear only once a location has produced a station or the user picks one.
     */
    override fun initObservers() {
        observeLiveData(
            stationViewModel.nearbyStation,
            onLoading = {
                showLoading()
                shopBinding.tvStationDistance.text = getString(R.string.label_getting_location_information)
            },
            onSuccess = { result ->
                hideLoading()
                val data = result as NearbyStation
                // Metres to kilometres with one decimal, so 1999 m reads 2.0 km rather than 1 km.
                val distance = data.distance / 1000f
                shopBinding.tvStationDistance.text = getString(
                    R.string.label_nearest_location,
                    getString(R.string.format_kilometer_float, distance),
                    data.station.alias,
                )
                selectedStation = data.station
                contentViewModel.getTenant(selectedStation.xid)
                shopBinding.tvStation.text = selectedStation.alias
            },
            onError = { _, _ ->
                hideLoading()
                with(shopBinding.tvStationDistance) {
                    // On failure the distance text becomes a retry button that queries again with
                    // whatever currentLocation holds at tap time.
                    text = getString(R.string.message_error_nearest_station)
                    click {
                        stationViewModel.getNearbyStation(currentLocation.latitude, currentLocation.longitude)
                    }
                }
            },
        )


        // Each tenant becomes a ContentData with its name, logo URL and description. Any query
        // already typed is applied again, so a reload after a station change keeps the current
        // search.
        observeLiveData(
            liveData = contentViewModel.tenant,
            onLoading = {
                shopBinding.msvShop.showLoadingState()
            },
            onEmpty = { showEmptyState() },
            onSuccess = { listTenant ->
                shopList.clear()
                val list = listTenant.map { tenant ->
                    ContentData(
                        name = tenant.tenant.name,
                        imageUrl = tenant.tenant.logo.url,
                        description = tenant.description
                    )
                }
                shopList.addAll(list)

                val query = shopBinding.toolbarShop.value
                if (query.isNotBlank())
                    filterShops(query)
                else
                    showShops(list = shopList)
            },
            onError = { _, _ ->
                shopBinding.msvShop.showErrorState { view ->
                    view.findViewById<View>(R.id.imgReload).click {
                        // Reloads for the station selected at tap time, which may differ from the
                        // one that failed if the picker was used meanwhile.
                        contentViewModel.getTenant(selectedStation.xid)
                    }
                }
            },
        )
    }

    override fun initProcess() {
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
    }

    override fun initUI() {
        with(shopBinding) {
            val hint = getString(R.string.hint_input_shop)
            // A blank query restores the full shopList. Any other text filters it on each change.
            toolbarShop.init(hint, onBackPressed = { onBackPressedDispatcher.onBackPressed() }, onTextChange = {
                if (it.isNotBlank())
                    filterShops(query = it)
                else
                    showShops(list = shopList)
            })

            val firstContentAdapter = firstContentAdapter
            with(rvShop1) {
                adapter = firstContentAdapter
                // Both grids use two columns.
                layoutManager = GridLayoutManager(this@ShopActivity, 2)
            }

            val secondContentAdapter = secondContentAdapter
            with(rvShop2) {
                adapter = secondContentAdapter
                layoutManager = GridLayoutManager(this@ShopActivity, 2)
            }

            // The sticky bottom ad loads once at setup. The on-page ad in showShops loads again on
            // every non-empty display.
            viewAdsBottomSticky.loadAd(AdsType.TENANT_STICKY_BOTTOM)
        }
    }

    /**
     * Case-insensitive substring match on the name. lowercase() uses the root locale, so "CORNER"
     * matches "Book Corner" whatever the device language is.
     */
    private fun filterShops(query: String) {
        val list = shopList.filter {
            it.name.lowercase().contains(query.lowercase())
        }

        // A search with no hits shows the not-found state, so it stays distinct from the no-shops
        // state a station with no tenants gets.
        if (list.isEmpty()) {
            shopBinding.msvShop.showMrtJEmptyState(
                title = getString(R.string.label_search_shop_not_found),
                message = getString(R.string.label_search_shop_not_found_description),
                imageRes = R.drawable.img_marti_page_not_found
            )
        } else {
            showShops(list = list)
        }
    }

    private fun showEmptyState() {
        shopBinding.msvShop.showMrtJEmptyState(
            title = getString(R.string.label_message_no_shop),
            message = getString(R.string.label_description_no_shop),
            imageRes = R.drawable.img_marti_shop_not_found
        )
    }

    /**
     * Both adapters are cleared before refilling, so no items from an earlier list remain. With
     * five shops, the first grid gets items 0 and 1 and the second gets items 2 to 4. With two
     * shops, the second grid stays empty.
     */
    private fun showShops(list: List<ContentData>) {
        if (list.isEmpty()) {
            showEmptyState()
        } else {
            val firstList = list.take(2)

            val firstContentAdapter = firstContentAdapter
            val secondContentAdapter = secondContentAdapter
            firstContentAdapter.clearItems()
            secondContentAdapter.clearItems()
            firstContentAdapter.addItems(firstList)
            if (list.size > 2) {
                // takeLast(size - 2) keeps everything after the first two items.
                val secondList = list.takeLast(list.size - 2)
                secondContentAdapter.addItems(secondList)
            }
            if (list.isNotEmpty()) {
                with(shopBinding.viewAds) {
                    loadAd(AdsType.TENANT_ON_PAGE)
                    setBannerPadding(resources.getDimensionPixelSize(R.dimen.dimen_8dp))
                }
            }
            // Switches the state view back to its content once the grids are filled.
            shopBinding.msvShop.defaultState()
        }
    }

    companion object {
        /** Opens this screen (the home menu's entry). */
        fun start(context: Context) = context.startActivity(Intent(context, ShopActivity::class.java))
        const val ZERO_INDEX = 0
    }

    /**
     * A new LocationUtils is created on every resume, so returning from the permission dialog or
     * the system settings checks the location state again. locationUtils is assigned only here,
     * and the permission callback and the disabled-state tap both use it.
     */
    override fun onResume() {
        super.onResume()
        locationUtils = LocationUtils(this, this::setLocationEnabled, this::setLocationDisabled)
        locationUtils.checkLocationState()
    }


    /*** Location **/
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private lateinit var locationUtils: LocationUtils
    /**
     * lastLocation can deliver null when no fix is cached. In that case nothing is stored and no
     * station lookup starts.
     */
    private fun setLocationEnabled() {
        fusedLocationProviderClient.lastLocation
            .addOnSuccessListener { location ->
                if (location != null) {
                    currentLocation = location
                    getNearbyStation()
                }
            }

        with(shopBinding) {
            // Replaces the disabled-state tap handler with a no-op, so tapping no longer asks for
            // permission or settings.
            containerStationDistance.click {}
            tvStationDistance.let {
                it.text = getString(R.string.label_getting_location_information)
                it.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                it.typeface = Typeface.DEFAULT
            }
        }
    }

    /**
     * Until location is available, tapping the container asks for permission if it is missing, and
     * otherwise runs the location settings check.
     */
    private fun setLocationDisabled() {
        with(shopBinding) {
            containerStationDistance.click {
                if (!locationUtils.hasLocationPermission) {
                    LocationUtils.requestLocationPermission(
                        this@ShopActivity,
                        permissionLauncher
                    )
                } else {
                    locationUtils.checkLocationSettings2(this@ShopActivity)
                }
            }
            tvStationDistance.let {
                it.text = getString(R.string.label_nearest_location_disabled)
                it.textAlignment = View.TEXT_ALIGNMENT_CENTER
                it.typeface = Typeface.DEFAULT_BOLD
            }
        }
        // Permission is asked from the tap above, not again here: a permanent denial answers at
        // once, and asking on every disabled state would loop through onResume.
    }

    /*** Location ***/
    private fun getNearbyStation() {
        // Polls once a second while the coordinates are still (0.0, 0.0). The coroutine runs in
        // lifecycleScope, so the polling stops when the activity is destroyed.
        if (currentLocation.latitude == 0.0 && currentLocation.longitude == 0.0) {
            // Location not resolved yet; retry after a second
            lifecycleScope.launch {
                delay(1000)
                getNearbyStation()
            }
        } else {
            stationViewModel.getNearbyStation(currentLocation.latitude, currentLocation.longitude)
        }
    }
}
