/*
 * Shows places near a chosen station, grouped into category tabs with two grids of results.
 * initProcess loads stations; the first result sets a fallback station and requests categories. A
 * nearest-station result from the device location then replaces that choice and requests
 * categories again. Category results rebuild the tabs, and selecting a tab requests content for
 * the selected station's xid and the tab's category xid. Location handling starts in onResume:
 * LocationUtils calls setLocationEnabled or setLocationDisabled, and the permission launcher does
 * the same after a request. The callbacks share selectedStation, selectedCategory, categoryItems
 * and lastLocation.
 */
package com.zenronex.jakarta.android.feature.content.presentation.nearby

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.location.Location
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.location.LocationServices
import com.kennyc.view.MultiStateView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityNearbyBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.NearbyCategoryItem
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.schedule.presentation.StationScheduleBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.station.domain.model.NearbyStation
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.feature.station.viewmodel.StationViewModel
import com.zenronex.jakarta.android.library.ui.WebViewActivity
import com.zenronex.jakarta.android.library.ui.adapter.ContentAdapter
import com.zenronex.jakarta.android.utillities.ads.AdsType
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.utils.LocationUtils
import com.zenronex.jakarta.android.utillities.utils.setOnTabPositionSelectedListener
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenronex.jakarta.android.utillities.utils.showMrtJEmptyState
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenbevex.nucleo.utils.extensions.showContentState
import com.zenbevex.nucleo.utils.extensions.showEmptyState
import com.zenbevex.nucleo.utils.extensions.showLoadingState
import com.zenbevex.utils.exts.observe
import com.zenbevex.utils.exts.onClick
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Every method casts binding to ActivityNearbyBinding, which matches the type returned by
 * inflateBinding.
 */
class NearbyActivity : MrtJActivity() {

  companion object {
    /** Opens this screen (the home menu's entry). */
    fun start(context: Context) = context.startActivity(Intent(context, NearbyActivity::class.java))
  }

  /**
   * Both adapters handle a click the same way: they open the item's webViewUrl in WebViewActivity,
   * titled with its name. This adapter holds at most the first two items of a content result.
   */
  private val contentAdapter1 by lazy {
    ContentAdapter(this, mutableListOf()) {
      WebViewActivity.launch(this, it.webViewUrl, it.name)
    }
  }

  /**
   * Holds every content item after the first two, or nothing when a result has two or fewer.
   */
  private val contentAdapter2 by lazy {
    ContentAdapter(this, mutableListOf()) {
      WebViewActivity.launch(this, it.webViewUrl, it.name)
    }
  }

  /**
   * Kept in the same order as the tabs, so a tab position indexes straight into this list; it is
   * cleared and refilled on each category success.
   */
  private val categoryItems = arrayListOf<NearbyCategoryItem>()
  /**
   * Stays an empty item until a tab is selected; the content retry action reads it.
   */
  private var selectedCategory: NearbyCategoryItem = NearbyCategoryItem()

  /**
   * An empty alias on this default means no station has been chosen yet, which the stations
   * observer checks.
   */
  private var selectedStation: Station = Station()
  private val fusedLocationProviderClient by lazy { LocationServices.getFusedLocationProviderClient(this) }
  /**
   * A new Location has latitude and longitude 0.0, which getNearbyStation treats as having no fix
   * yet. The provider name is "fused" from Android 12 (S) and "network" below it.
   */
  private var lastLocation: Location =
      Location(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) "fused" else "network")

  private val stationViewModel by viewModel<StationViewModel>()

  private val contentViewModel by viewModel<ContentViewModel>()

  override fun inflateBinding() = ActivityNearbyBinding.inflate(layoutInflater)

  override fun initIntent() = Unit

  override fun initAction() {
    (binding as ActivityNearbyBinding).apply {
      // A station picked in the sheet replaces the selection and updates the label, then
      // categories are requested again.
      btnChangeStation.onClick {
        StationScheduleBottomSheetDialogFragment.newInstance(
                getString(R.string.title_select_station),
                selectedStation
            ) {
              selectedStation = it

              tvStation.text = selectedStation.alias

              contentViewModel.getNearbyCategory()
            }
            .show(supportFragmentManager)
      }

      // The position is used as an index into categoryItems, which holds one entry per tab in the
      // order the tabs were added.
      tabNearby.setOnTabPositionSelectedListener(onTabSelected = { position ->
        selectedCategory = categoryItems[position]

        contentViewModel.getNearbyContent(selectedStation.xid, selectedCategory.xid)
      })
    }
  }

  override fun initObservers() {
    (binding as ActivityNearbyBinding).apply {
      // Only the first successful load with no station chosen sets the station. Later results, or
      // results that arrive after the nearest station was set, leave the selection alone.
      observe(
          stationViewModel.stations,
          onLoading = {
            showLoading()
          },
          onSuccess = { data ->
            hideLoading()
            @Suppress("UNCHECKED_CAST")
            val stations = data as List<Station>

            if (selectedStation.alias.isEmpty()) {
              // A fallback station is chosen only when none is selected yet (its alias is still
              // empty): station 1, or the first of the page when station 1 is not in it.
              selectedStation = stations.firstOrNull { it.id == 1 } ?: stations.first()

              tvStation.text = selectedStation.alias

              contentViewModel.getNearbyCategory()
            }
          },
          onError = { _, message ->
            hideLoading()
            showSnackBar(message ?: "", SnackBarStatus.ERROR, null)
          })

      // A nearest-station result overrides any current selection, including the fallback, and
      // reloads categories. On error, the distance label becomes a tap target for a retry.
      observe(
          stationViewModel.nearbyStation,
          onLoading = {
            tvStationDistance.text = getString(R.string.label_getting_location_information)
          },
          onSuccess = { data ->
            val nearby = data as NearbyStation
            tvStationDistance.text =
                getString(
                    R.string.label_nearest_location,
                    getString(
                        R.string.format_kilometer_float,
                        // Metres to kilometres with one decimal, so 1999 m reads 2.0 km.
                        nearby.distance / 1000f,
                    ),
                    nearby.station.alias,
                )

            selectedStation = nearby.station

            tvStation.text = selectedStation.alias

            contentViewModel.getNearbyCategory()
          },
          onError = { e, s ->
            tvStationDistance.text = getString(R.string.message_error_nearest_station)

            tvStationDistance.onClick {
              // Retries with the last stored fix, so the coordinates are the same ones the failed
              // request used.
              stationViewModel.getNearbyStation(
                  lastLocation.latitude,
                  lastLocation.longitude,
              )
            }
          })

      // On success the tab strip is rebuilt from scratch, so tabs from an earlier station do not
      // remain.
      observe(
          contentViewModel.nearbyCategory,
          onLoading = {
            msvCategoryNearby.showLoadingState()
          },
          onEmpty = {
            msvCategoryNearby.showMrtJEmptyState(
                title = getString(R.string.label_message_no_data),
                message = getString(R.string.message_empty_nearby_category),
                imageRes = R.drawable.ic_illustration_error_nearby)
          },
          onSuccess = {
            msvCategoryNearby.showContentState()

            categoryItems.clear()
            categoryItems.addAll(it)

            tabNearby.removeAllTabs()

            it.forEach {
              // Adds one tab per category in list order, so each tab position matches its index in
              // categoryItems.
              tabNearby.addTab(tabNearby.newTab().setText(it.name))
            }

            // Indent the first tab
            (tabNearby.getChildAt(0) as ViewGroup).getChildAt(0).apply {
              (layoutParams as ViewGroup.MarginLayoutParams).setMargins(36, 0, 0, 0)
              // Without this call the changed margin would not be applied until the next layout
              // pass.
              requestLayout()
            }
          },
          onError = { e, s ->
            msvCategoryNearby.showMrtJErrorState(
                title = getString(R.string.message_error_generic),
                message = s ?: "",
                imageRes = R.drawable.ic_illustration_error_nearby,
                action =
                    Pair(getString(R.string.action_try_again)) {
                      contentViewModel.getNearbyCategory()
                    })
          })

      // onLoading clears both grids, so results from the previous tab never show under the new
      // request.
      observe(
          contentViewModel.nearbyContent,
          onLoading = {
            contentAdapter1.clearItems()

            contentAdapter2.clearItems()

            msvNearby.showLoadingState()

            msvNearby.getView(MultiStateView.ViewState.LOADING)?.findViewById<LottieAnimationView>(
                R.id.lottieLoading)?.playAnimation()
          },
          onEmpty = {
            msvNearby.showMrtJEmptyState(
                title = getString(R.string.label_message_no_data),
                message = getString(R.string.message_empty_nearby_category),
                imageRes = R.drawable.ic_illustration_error_nearby)
          },
          onSuccess = {
            msvNearby.showContentState()

            if (it.isEmpty()) {
              // An empty success result shows the empty state on the places view.
              msvNearby.showEmptyState()
            } else {
              // The result is split across the two grids. With 5 items, 2 go to the first grid and
              // 3 to the second. With 2 or fewer, the second grid keeps the empty state that
              // onLoading left.
              val firstChunk = it.take(2)

              contentAdapter1.clearItems()

              contentAdapter1.addItems(firstChunk)

              if (it.size > 2) {
                // takeLast(size - 2) keeps everything after the first two items. With 5 items that
                // is takeLast(3), which is items 3 to 5.
                val lastChunk = it.takeLast(it.size - 2)

                contentAdapter2.clearItems()

                contentAdapter2.addItems(lastChunk)
              }

              if (it.isNotEmpty()) {
                viewAds.apply {
                  // The on-page ad loads only when there is content to show. The padding uses 8dp
                  // for both arguments.
                  loadAd(AdsType.NEARBY_STATION_ON_PAGE)

                  setBannerPadding(
                      resources.getDimensionPixelSize(R.dimen.dimen_8dp),
                      resources.getDimensionPixelSize(R.dimen.dimen_8dp))
                }
              }
            }
          },
          onError = { e, s ->
            msvNearby.showMrtJErrorState(
                title = getString(R.string.message_error_generic),
                message = s ?: "",
                imageRes = R.drawable.ic_illustration_error_nearby,
                action =
                    Pair(getString(R.string.action_try_again)) {
                      // The retry reads the current selection, so a station or tab changed after
                      // the failure is used instead.
                      contentViewModel
                          .getNearbyContent(selectedStation.xid, selectedCategory.xid)
                    })
          })
    }
  }

  override fun initProcess() {
    // Starts the chain of calls. The stations result picks a fallback station, which leads to
    // categories and then to content.
    stationViewModel.getStations(20)
  }

  override fun initUI() {
    (binding as ActivityNearbyBinding).apply {
      setupToolbar(
          toolbarNearby.toolbar,
          getString(R.string.title_nearby),
          false,
          ContextCompat.getColor(this@NearbyActivity, R.color.colorPrimary))

      // Both grids use two columns.
      rvNearby1.apply {
        adapter = contentAdapter1
        layoutManager = GridLayoutManager(this@NearbyActivity, 2)
      }

      rvNearby2.apply {
        adapter = contentAdapter2
        layoutManager = GridLayoutManager(this@NearbyActivity, 2)
      }

      // The sticky bottom ad loads once during UI setup, whether or not there is content.
      viewAdsBottomSticky.loadAd(AdsType.NEARBY_STATION_STICKY_BOTTOM)
    }
  }

  /**
   * Created on the first onResume. Until then it is null, and the disabled-state tap does nothing.
   */
  private var locationUtils: LocationUtils? = null

  /**
   * Reads the last known location. If it is null, nothing further happens and lastLocation keeps
   * its old value. The label goes back to normal, start-aligned text, undoing the disabled
   * styling.
   */
  private fun setLocationEnabled() {
    fusedLocationProviderClient
        .lastLocation
        .addOnSuccessListener { location: Location? ->
          location?.let {
            lastLocation = it

            getNearbyStation()
          }
        }

    (binding as ActivityNearbyBinding).tvStationDistance.apply {
      text = getString(R.string.label_getting_location_information)
      textAlignment = View.TEXT_ALIGNMENT_VIEW_START
      typeface = Typeface.DEFAULT
    }
  }

  /**
   * A tap on the container asks for permission when it is missing, and otherwise asks
   * LocationUtils to check the location settings. The label is shown centred and bold as a prompt.
   */
  private fun setLocationDisabled() {
    (binding as ActivityNearbyBinding).containerStationDistance.onClick {
      locationUtils?.let {
        if (!it.hasLocationPermission) {
          LocationUtils.requestLocationPermission(this, permissionLauncher)
        } else {
          it.checkLocationSettings2(this)
        }
      }
    }

    val message = getString(R.string.label_nearest_location_disabled)

    (binding as ActivityNearbyBinding).tvStationDistance.apply {
      text = message
      textAlignment = View.TEXT_ALIGNMENT_CENTER
      typeface = Typeface.DEFAULT_BOLD
    }
  }

  /**
   * Only a fix of exactly 0.0, 0.0 counts as missing. The retry runs every 1000 ms in
   * lifecycleScope, so the loop stops when the activity is destroyed.
   */
  private fun getNearbyStation() {
    if (lastLocation.latitude != 0.0 || lastLocation.longitude != 0.0) {
      stationViewModel.getNearbyStation(lastLocation.latitude, lastLocation.longitude)
    } else {
      // No location yet; try again after a second
      lifecycleScope.launch {
        delay(1000)
        getNearbyStation()
      }
    }
  }

  /**
   * Registered as a field initializer, so it is set up during construction, before the activity
   * starts, as registerForActivityResult requires. If any requested permission is denied, the
   * screen goes into the disabled state.
   */
  private val permissionLauncher =
      registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
          permissions: Map<String, Boolean> ->
        val granted = permissions.values.all { it }
        if (granted) {
          setLocationEnabled()
        } else {
          setLocationDisabled()
        }
      }

  /**
   * The null check means LocationUtils is built and the location state checked only once per
   * activity instance. Later resumes do not check it again.
   */
  override fun onResume() {
    super.onResume()
    if (locationUtils == null) {
      locationUtils =
          LocationUtils(
              this,
              { setLocationEnabled() },
              { setLocationDisabled() })

      locationUtils?.checkLocationState()
    }
  }
}
