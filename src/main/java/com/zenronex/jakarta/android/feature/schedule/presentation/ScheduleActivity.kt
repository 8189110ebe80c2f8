/*
 * Shows the next departure times in both directions for one station, chosen either from the
 * device's nearest location or from a bottom-sheet picker. On each resume, a LocationUtils
 * instance receives setLocationEnabled and setLocationDisabled as callbacks and is asked to check
 * location state. The enabled path reads the last fused location and asks StationViewModel for the
 * nearby station. That result sets selectedStation and calls fetchSchedule, whose
 * ScheduleViewModel result fills a headline time and a six-row list for each direction.
 * selectedStation is the shared state: the nearby-station observer and the picker callback write
 * it, and fetchSchedule reads it.
 */
package com.zenronex.jakarta.android.feature.schedule.presentation

import android.content.Intent
import android.content.Context
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityScheduleBinding
import com.zenronex.jakarta.android.feature.schedule.presentation.adapter.ListScheduleAdapter
import com.zenronex.jakarta.android.feature.schedule.viewmodel.ScheduleViewModel
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.feature.station.viewmodel.StationViewModel
import com.zenronex.jakarta.android.utillities.ads.AdsType
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.utils.LocationUtils
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenbevex.utils.exts.click
import com.zenbevex.utils.exts.observe
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class ScheduleActivity : MrtJActivity() {

    /**
     * Starts empty and is refilled on every schedule success by clearItems followed by addItems,
     * so rows never accumulate across refreshes.
     */
    private val downLineAdapter by lazy {
        ListScheduleAdapter(this, ArrayList())
    }

    private val upLineAdapter by lazy {
        ListScheduleAdapter(this, ArrayList())
    }

    private val scheduleViewModel by viewModel<ScheduleViewModel>()
    private val stationViewModel by viewModel<StationViewModel>()

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity is started. Location counts as enabled only if every requested
     * permission is granted; all() on an empty result map is also true.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions.entries.all { it.value }) {
                setLocationEnabled()
            } else {
                setLocationDisabled()
            }
        }

    /**
     * Rebuilt in every onResume; the click handlers and the first-time prompt in
     * setLocationDisabled read it.
     */
    private lateinit var locationUtils: LocationUtils
    /**
     * Assigned in initData; setLocationEnabled dereferences it, so it must be set before any
     * location callback runs.
     */
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    /**
     * A fresh Location has latitude and longitude 0.0, which fetchNearestStation reads as having
     * no fix. FUSED_PROVIDER exists only from API 31, so older devices fall back to the network
     * provider name.
     */
    private var currentLocation: Location =
        Location(if (Build.VERSION.SDK_INT >= 31) LocationManager.FUSED_PROVIDER else LocationManager.NETWORK_PROVIDER)

    /**
     * Stays null until the picker or the nearby-station result sets it; fetchSchedule then sends
     * an empty id.
     */
    private var selectedStation: Station? = null

    /**
     * Limits the automatic permission or settings prompt in setLocationDisabled to once per
     * activity instance. It is not saved, so a recreated activity prompts again.
     */
    private var hasPromptedForLocation = false

    companion object {

        const val DEFAULT_INDEX = 0

        /**
         * The intent carries no extras; the station is resolved at runtime.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ScheduleActivity::class.java))
        }
    }

    // Retries every second until a location fix is available, then requests the nearest station.
    private fun fetchNearestStation() {
        // The coordinates are only assigned from a non-null fix before this runs, so the loop
        // continues only while they are exactly 0.0, 0.0. Each retry is a new coroutine in
        // lifecycleScope, so the stack does not grow and retries stop when the activity is
        // destroyed.
        if (currentLocation.latitude == 0.0 && currentLocation.longitude == 0.0) {
            this.lifecycleScope.launch {
                delay(1000)
                fetchNearestStation()
            }
        } else {
            stationViewModel.getNearbyStation(
                currentLocation.latitude, currentLocation.longitude
            )
        }
    }

    override fun inflateBinding(): ViewBinding {
        return ActivityScheduleBinding.inflate(layoutInflater)
    }

    /**
     * The trailing Unit makes with() return Unit, matching the override's return type.
     */
    override fun initViews() = with(binding as ActivityScheduleBinding) {
        applyStatusBarColor(R.color.colorPrimary)

        toolbarSchedule.apply {
            this@ScheduleActivity.setupToolbar(
                toolbar, getString(R.string.label_schedule), false, getColor(R.color.colorPrimary)
            )
        }

        swipeRefresh.setColorSchemeColors(getColor(R.color.colorPrimary))
        rvScheduleDown.apply {
            adapter = downLineAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        rvScheduleUp.apply {
            adapter = upLineAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        Unit
    }

    override fun initAction() = with(binding as ActivityScheduleBinding) {

        btnChangeStation.click {

            // The callback must assign selectedStation before fetchSchedule, because fetchSchedule
            // reads it to pick the station id.
            StationScheduleBottomSheetDialogFragment.newInstance(
                getString(R.string.title_select_station), selectedStation
            ) { station ->
                tvDeparture.text = station.alias
                selectedStation = station
                fetchSchedule()
            }.show(supportFragmentManager)
        }

        // Refreshes the schedule for whichever station is currently selected.
        swipeRefresh.setOnRefreshListener {
            fetchSchedule()
        }

        Unit
    }

    override fun initObservers() {
        // Only onError, onEmpty and onSuccess hide loading. This also ends the spinner started by
        // the nearby-station observer, whose success path does not hide it.
        observe(scheduleViewModel.scheduleResult,
            onLoading = null,
            onError = { throwable, message ->
                hideLoading()
                showSnackBar(message ?: "", SnackBarStatus.ERROR, null)
            },
            onEmpty = {
                hideLoading()
                showSnackBar(getString(R.string.message_empty_generic), SnackBarStatus.SUCCESS, null)
            },
            onSuccess = { schedule ->
                hideLoading()
                val downline = schedule.scheduleDown.map { it.time.take(5) }.toMutableList()
                val upline = schedule.scheduleUp.map { it.time.take(5) }.toMutableList()
                if (downline.size < 7 || upline.size < 7) {
                    // Padding to seven entries keeps first() and slice(1..6) in bounds. For
                    // example, three down times give a headline of time 0, rows of times 1 and 2,
                    // and four placeholder rows. Anything past index 6 is dropped. Each time is
                    // first cut to five characters, so "08:15:00" becomes "08:15".
                    while (downline.size < 7) downline.add(getString(R.string.label_time_empty))
                    while (upline.size < 7) upline.add(getString(R.string.label_time_empty))
                }
                val binding = binding as ActivityScheduleBinding
                downLineAdapter.apply {

                    clearItems()

                    // Index 0 is shown separately as the headline, so the list takes indices 1
                    // through 6.
                    addItems(downline.slice(1..6))
                }
                upLineAdapter.apply {

                    clearItems()

                    addItems(upline.slice(1..6))
                }
                binding.tvNearestScheduleDown.text = downline.first()
                binding.tvNearestScheduleUp.text = upline.first()
                val viewAds = (binding as ActivityScheduleBinding).viewAds
                viewAds.loadAd(AdsType.SCHEDULE_ON_PAGE)
                viewAds.setBannerPadding(viewAds.resources.getDimensionPixelSize(R.dimen.dimen_16dp))
            },
        )

        // On success, distance is divided by 1000.0, so 1500 shows as 1.5 km. The station found
        // overrides any earlier picker choice and immediately triggers a schedule fetch.
        observe(stationViewModel.nearbyStation,
            onLoading = {
                showLoading()
                (binding as ActivityScheduleBinding).tvStationDistance.text =
                    getString(R.string.label_getting_location_information)
            },
            onError = { throwable, message ->
                hideLoading()
                val tvStationDistance = (binding as ActivityScheduleBinding).tvStationDistance
                tvStationDistance.text = getString(R.string.message_error_nearest_station)
                tvStationDistance.click {
                    // The retry reuses the stored coordinates directly and skips the
                    // zero-coordinate wait in fetchNearestStation.
                    stationViewModel.getNearbyStation(currentLocation.latitude, currentLocation.longitude)
                }
            },
            onEmpty = null,
            onSuccess = { nearbyStation ->
                val distanceInKm = nearbyStation.distance / 1000.0
                val tvStationDistance = (binding as ActivityScheduleBinding).tvStationDistance
                val station = nearbyStation.station
                tvStationDistance.text = getString(
                    R.string.label_nearest_location,
                    getString(R.string.format_kilometer_float, distanceInKm),
                    station.alias
                )
                selectedStation = station
                (binding as ActivityScheduleBinding).tvDeparture.text = selectedStation?.alias
                fetchSchedule()
            },
        )
    }

    override fun initData() {
        fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(this@ScheduleActivity)
    }

    fun fetchSchedule() {
        // With no station selected, an empty id is passed to the view model.
        scheduleViewModel.getSchedule(selectedStation?.xid ?: "")
    }

    /**
     * The two callers are the permission result when every permission was granted and the callback
     * handed to LocationUtils in onResume.
     */
    @SuppressLint("MissingPermission")
    private fun setLocationEnabled() {
        // lastLocation may deliver null when no cached fix exists. In that case nothing further
        // happens and the label keeps showing the getting-location text.
        fusedLocationProviderClient.lastLocation.addOnSuccessListener { location ->
            location?.let {
                currentLocation = location
                fetchNearestStation()
            }
        }

        with(binding as ActivityScheduleBinding) {
            // In the enabled state the container gets an empty tap action.
            containerStationDistance.click {

            }

            tvStationDistance.also {
                it.text = getString(R.string.label_getting_location_information)
                it.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                it.typeface = Typeface.DEFAULT
            }
        }
    }

    /**
     * The explicit Unit return type lets this method be passed as a () -> Unit reference to
     * LocationUtils in onResume.
     */
    private fun setLocationDisabled(): Unit = with(binding as ActivityScheduleBinding) {
        // Tapping asks for permission when it is missing; otherwise it checks location settings,
        // the same choice as the first-time prompt below.
        containerStationDistance.click {
            if (!locationUtils.hasLocationPermission) {
                LocationUtils.requestLocationPermission(this@ScheduleActivity, permissionLauncher)
            } else {
                locationUtils.checkLocationSettings2(this@ScheduleActivity)
            }
        }

        tvStationDistance.also {
            it.text = getString(R.string.label_nearest_location_disabled)
            it.textAlignment = View.TEXT_ALIGNMENT_CENTER
            it.typeface = Typeface.DEFAULT_BOLD
            // Showing the disabled state the first time also requests permission, or checks location
            // settings when permission is already held; afterwards the container tap does this.
            if (!hasPromptedForLocation) {
                hasPromptedForLocation = true
                if (!locationUtils.hasLocationPermission) {
                    LocationUtils.requestLocationPermission(this@ScheduleActivity, permissionLauncher)
                } else {
                    locationUtils.checkLocationSettings2(this@ScheduleActivity)
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // finish() runs after the default back handling.
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Creating LocationUtils here rather than once means location state is checked again after
        // returning from the permission dialog or the settings screen.
        locationUtils = LocationUtils(this, ::setLocationEnabled, ::setLocationDisabled)
        locationUtils.checkLocationState()
    }
}
