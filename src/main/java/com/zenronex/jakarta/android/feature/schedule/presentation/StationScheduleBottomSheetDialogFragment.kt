/*
 * Shows a bottom sheet listing the stations loaded by StationViewModel, where the user picks one.
 * newInstance puts the title and current selection into the arguments and stores the callback on
 * the instance. readArguments restores the selection. initContent requests the stations and maps
 * the loading, empty, success and error states onto the multi-state container, and renderContent
 * attaches the adapter to the list. A click marks only the clicked station, hands it to the
 * callback and dismisses the sheet.
 */
package com.zenronex.jakarta.android.feature.schedule.presentation

import android.os.Bundle
import android.widget.RadioButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentListBottomSheetBinding
import com.zenronex.jakarta.android.feature.schedule.presentation.adapter.ScheduleStationAdapter
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.feature.station.viewmodel.StationViewModel
import com.zenronex.jakarta.android.library.ui.bottomsheet.ListBottomSheetDialogFragment
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.utils.getParcelableCompat
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenronex.jakarta.android.utillities.utils.showLoadingState
import com.zenbevex.nucleo.utils.extensions.showEmptyState
import com.zenbevex.nucleo.utils.extensions.verifyState
import com.zenbevex.utils.Selectable
import com.zenbevex.utils.exts.observeData
import com.zenbevex.utils.exts.toSelectableList
import org.koin.androidx.viewmodel.ext.android.viewModel

class StationScheduleBottomSheetDialogFragment : ListBottomSheetDialogFragment() {

  private val viewModel by viewModel<StationViewModel>()

  /**
   * Lazy because requireContext only works once the fragment is attached; the first access comes
   * from renderContent or the success callback.
   */
  private val bottomSheetAdapter: ScheduleStationAdapter by lazy {
    ScheduleStationAdapter(requireContext(), arrayListOf(), ::onItemClicked)
  }

  private var selectedStation: Station? = null
  private var stations: List<Station> = emptyList()

  // The callback lives in each sheet, not in the arguments, so it is not restored with them when
  // the sheet is recreated.
  private var onStationSelected: ((Station) -> Unit)? = null

  companion object {
    fun newInstance(
        title: String,
        selectedStation: Station?,
        itemClicked: ((Station) -> Unit)?
    ): StationScheduleBottomSheetDialogFragment {
      return StationScheduleBottomSheetDialogFragment().apply {
        onStationSelected = itemClicked
        arguments = Bundle().apply {
          putString("key_bottom_sheet_title", title)
          // A null selection is stored as an empty Station so the argument is always present;
          // readArguments then reads back a Station whose alias matches no loaded station unless
          // one has the same alias.
          putParcelable("key_bottom_sheet_selected", selectedStation ?: Station())
        }
      }
    }
  }

  override fun readArguments() {
    super.readArguments()
    selectedStation = arguments?.getParcelableCompat("key_bottom_sheet_selected", Station::class.java)
  }

  override fun initContent() {
    // The error state's retry action repeats this exact request, so changing the argument here
    // means changing it there too.
    viewModel.getStations(100)

    val binding = binding as FragmentListBottomSheetBinding

    observeData(
        viewModel.stations,
        onLoading = { binding.msvBottomSheet.showLoadingState() },
        onEmpty = {
          binding.msvBottomSheet.showEmptyState(
              message = getString(R.string.message_empty_generic))
        },
        onSuccess = {
          binding.msvBottomSheet.verifyState()
          stations = it
          bottomSheetAdapter.updateData(it.toSelectableList())
          // Re-mark the station that was passed in as already selected
          bottomSheetAdapter.items.forEach { selectable ->
            if ((selectable.data as Station).alias == selectedStation?.alias) {
              selectable.isSelected = true
            }
          }
        },
        onError = { _, errorMessage ->
          binding.msvBottomSheet.showMrtJErrorState(
              getString(R.string.message_error_generic),
              errorMessage ?: "",
              action = getString(R.string.action_try_again) to { viewModel.getStations(100) })
        }
    )
  }

  override fun renderContent() {
    (binding as FragmentListBottomSheetBinding).rvList.run {
      layoutManager = LinearLayoutManager(requireContext())
      adapter = bottomSheetAdapter
      addItemDecoration(LinearVerticalDividerDecoration(16, 24))
    }
  }

  private fun onItemClicked(item: Selectable<Station>?, position: Int) {
    item ?: return
    // findViewByPosition only returns rows that are currently laid out, so only visible radio
    // buttons are toggled here; off-screen rows show their state from isSelected when they are
    // rebound.
    for (i in 0 until bottomSheetAdapter.items.size) {
      bottomSheetAdapter.items[i].isSelected = false

      val viewHolder =
        (binding as FragmentListBottomSheetBinding).rvList.layoutManager?.findViewByPosition(
            i)
      viewHolder?.findViewById<RadioButton>(R.id.rbItem)?.isChecked = i == position
      bottomSheetAdapter.notifyDataSetChanged()
    }

    // Set after the loop has cleared every item, so exactly one item ends selected. For example,
    // with three stations and a click on position 1, the loop clears all three and checks only row
    // 1's radio button, and this line marks item 1.
    item.isSelected = true

    val station = item.data as Station
    selectedStation = station
    // When the sheet was recreated this is null, so the choice is only kept in selectedStation
    // before the sheet closes.
    onStationSelected?.invoke(station)

    dismiss()
  }
}
