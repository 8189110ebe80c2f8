/*
 * Shows one transit station's details: its name and code, map images, exit gates and facilities,
 * starting from a station passed in the launching intent. initData has to run before initViews and
 * initProcess, because both read the station it stores. initViews fills the header and map list
 * from that station and wires up three adapters. initProcess requests master data by xid, and the
 * observer fills the exits and a facility preview. The observer also keeps the full facility list
 * for the bottom sheet that initAction opens.
 */
package com.zenronex.jakarta.android.feature.station.presentation

import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityDetailStationBinding
import com.zenronex.jakarta.android.feature.membership.presentation.login.LoginActivity
import com.zenronex.jakarta.android.feature.station.domain.model.StationWithContent
import com.zenronex.jakarta.android.feature.station.presentation.adapter.ExitStationAdapter
import com.zenronex.jakarta.android.feature.station.presentation.adapter.FacilityStationAdapter
import com.zenronex.jakarta.android.feature.station.presentation.adapter.MapStationAdapter
import com.zenronex.jakarta.android.feature.station.viewmodel.StationViewModel
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearHorizontalDividerDecoration
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.utils.getParcelableExtraCompat
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.nucleo.utils.extensions.showEmpty
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.observeData
import com.zenbevex.utils.exts.onClick
import org.koin.androidx.viewmodel.ext.android.viewModel

class DetailStationActivity : MrtJActivity() {

    /**
     * Starts as a default StationWithContent so that reads never see null, even if initData finds
     * no extra.
     */
    var station = StationWithContent()
        private set

    /**
     * Holds the full facility list, replaced on each successful load. It stays empty until then,
     * so tapping "view all" before data arrives opens the sheet with no items.
     */
    var facilityItems = arrayListOf<Parcelable>()
        private set

    private val stationViewModel: StationViewModel by viewModel()

    /**
     * Each click opens MapStationActivity with the current station and the clicked item, which is
     * one of the URL strings added in initViews.
     */
    private val mapStationAdapter: MapStationAdapter by lazy {
        MapStationAdapter(this, arrayListOf()) {
            MapStationActivity.start(this, station, it)
        }
    }

    private val exitStationAdapter: ExitStationAdapter by lazy {
        ExitStationAdapter(this, arrayListOf())
    }

    private val facilityStationAdapter: FacilityStationAdapter by lazy {
        FacilityStationAdapter(this, arrayListOf(), false)
    }

    /**
     * Casts the base class's binding on every access, so it depends on inflateBinding having
     * produced an ActivityDetailStationBinding.
     */
    private val _binding get() = binding as ActivityDetailStationBinding

    override fun inflateBinding(): ViewBinding = ActivityDetailStationBinding.inflate(layoutInflater)

    override fun initAction() = with(_binding) {
        btnViewAllFacility.onClick {
            FacilityBottomSheetDialogFragment.newInstance(
                getString(R.string.label_facility),
                facilityItems
            ).show(supportFragmentManager)
        }
    }

    override fun initData() {
        station = intent.getParcelableExtraCompat("key_station", StationWithContent::class.java)
            ?: StationWithContent()
    }

    override fun initObservers() {
        // The first lambda shows the loader; the success and error lambdas both hide it before
        // updating the screen.
        observeData(
            stationViewModel.masterDataStation,
            {
                showLoading()
            },
            null,
            {
                hideLoading()

                val exits = it.itemsExitGate
                if (exits.isNotEmpty()) {
                    _binding.msvExit.showContent()
                    // Clearing first makes a repeated emission replace the exit list instead of
                    // appending duplicates.
                    exitStationAdapter.clearItems()
                    exitStationAdapter.addItems(exits)
                } else {
                    _binding.msvExit.showEmpty(getString(R.string.label_message_no_data))
                }

                // Only a preview of the facilities is listed here; the full list opens in the bottom sheet
                val facilities = it.itemsFacility
                // With 20 facilities, 8 are shown here and all 20 are kept in facilityItems; with
                // 3, all 3 are shown.
                val facilityPreview = facilities.take(8)
                if (facilityPreview.isNotEmpty()) {
                    _binding.msvFacility.showContent()
                    facilityStationAdapter.clearItems()
                    facilityStationAdapter.addItems(facilityPreview)
                } else {
                    _binding.msvFacility.showEmpty(getString(R.string.label_message_no_data))
                    // The preview is empty only when the whole list is empty, so there is nothing
                    // for the sheet to show.
                    _binding.btnViewAllFacility.gone()
                }

                // Copies the full list, not the preview, so the bottom sheet lists every facility.
                facilityItems = ArrayList(facilities)
            },
            { _, errorMessage ->
                hideLoading()
                // A null error message becomes an empty string rather than reaching the snackbar
                // as null.
                showSnackBar(errorMessage.orEmpty(), SnackBarStatus.ERROR, null)
            }
        )
    }

    override fun initProcess() {
        // The endpoint is keyed by the station's xid; a missing or default station never
        // triggers a fetch.
        if (station.xid.isNotEmpty()) {
            stationViewModel.getMasterDataStation(station.xid)
        }
    }

    override fun initViews() {
        applyStatusBarColor(R.color.colorPrimary)

        with(_binding) {
            tvStationName.text = station.alias
            tvStationCode.text = station.code

            rvStationMap.run {
                adapter = mapStationAdapter
                // The map and facility lists scroll horizontally, while the exit list below
                // scrolls vertically.
                layoutManager = LinearLayoutManager(this@DetailStationActivity, LinearLayoutManager.HORIZONTAL, false)
                addItemDecoration(LinearHorizontalDividerDecoration(14, 16))
            }

            rvStationExit.run {
                adapter = exitStationAdapter
                layoutManager = LinearLayoutManager(this@DetailStationActivity, LinearLayoutManager.VERTICAL, false)
                addItemDecoration(LinearVerticalDividerDecoration(8, 0))
            }

            rvStationFacility.run {
                adapter = facilityStationAdapter
                layoutManager = LinearLayoutManager(this@DetailStationActivity, LinearLayoutManager.HORIZONTAL, false)
                addItemDecoration(LinearHorizontalDividerDecoration(12, 16))
            }

            // The map section comes straight from the station in the intent, so it is filled
            // without waiting for the master data request.
            if (station.content.mapImages.isNotEmpty()) {
                _binding.msvMap.showContent()
                mapStationAdapter.clearItems()
                // The adapter receives only each map image's URL, and these strings are what the
                // click handler passes on.
                mapStationAdapter.addItems(station.content.mapImages.map { it.url })
            } else {
                _binding.msvMap.showEmpty(getString(R.string.label_message_no_data))
            }

            with(toolbarDetailStation) {
                setupToolbar(
                    toolbar,
                    getString(R.string.label_station_information),
                    backgroundColor = getColor(R.color.colorPrimary)
                )

                toolbar.setNavigationIconTint(getColor(R.color.colorWhite))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a user who logs out elsewhere and comes back is sent to login.
        // This activity is not finished here.
        if (!accountManager.isLoggedIn()) {
            LoginActivity.start(this)
        }
    }

    companion object
}
