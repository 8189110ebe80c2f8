/*
 * Shows a searchable list of stations: it loads every station on start and swaps in filtered
 * results as the toolbar text changes. Tapping a row opens DetailStationActivity with that
 * station. Two observed results, the full list and the search result, feed one shared adapter.
 * Each success clears the adapter before refilling it, so the result that arrives last decides
 * what is shown. Only the search result switches to the empty-state container. An empty full list
 * only shows a snackbar.
 */
package com.zenronex.jakarta.android.feature.station.presentation

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityListStationBinding
import com.zenronex.jakarta.android.feature.station.presentation.adapter.ListStationAdapter
import com.zenronex.jakarta.android.feature.station.viewmodel.StationViewModel
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.observeResult
import com.zenbevex.utils.exts.visible
import org.koin.androidx.viewmodel.ext.android.viewModel

class ListStationActivity : MrtJActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ListStationActivity::class.java))
        }
    }

    /**
     * Koin supplies this view model; both observers and the toolbar callback go through this one
     * instance.
     */
    private val viewModel: StationViewModel by viewModel()

    /**
     * Lazy, so the adapter is built on first use with `this` as context; it starts empty and only
     * the observers fill it.
     */
    private val adapter: ListStationAdapter by lazy {
        ListStationAdapter(context = this, items = arrayListOf()) { data ->
            startActivity(Intent(this, DetailStationActivity::class.java).apply {
                // The station travels under "key_station", the same key MapStationActivity reads.
                putExtra("key_station", data)
            })
        }
    }

    override fun inflateBinding(): ViewBinding {
        return ActivityListStationBinding.inflate(layoutInflater)
    }

    override fun initProcess() {
        // Only starts the load; the rows arrive through the stationsWithContent observer below.
        viewModel.getStationsWithContent()
    }

    override fun initObservers() {
        // On an empty full list the adapter and visibility are left as they were, and the snackbar
        // uses SUCCESS rather than ERROR status.
        observeResult(
            viewModel.stationsWithContent,
            onLoading = {
                showLoading()
            }, onEmpty = {
                hideLoading()
                showSnackBar(getString(R.string.message_empty_generic), SnackBarStatus.SUCCESS, null)
            }, onSuccess = {
                hideLoading()
                val data = binding as ActivityListStationBinding
                data.containerStationEmpty.gone()
                data.rvStation.visible()
                adapter.clearItems()
                adapter.addItems(it)
            }, onError = { _, message ->
                hideLoading()
                showSnackBar(message ?: "", SnackBarStatus.ERROR, null)
            }
        )

        // Loading is a no-op here, so typing shows no loader; an empty search clears the rows and
        // shows the empty container.
        observeResult(
            viewModel.searchStationsWithContent,
            onLoading = {},
            onEmpty = {
                hideLoading()
                val data = binding as ActivityListStationBinding
                adapter.clearItems()
                data.rvStation.gone()
                data.containerStationEmpty.visible()
            }, onSuccess = {
                hideLoading()
                adapter.clearItems()
                adapter.addItems(it)
                val data = binding as ActivityListStationBinding
                data.rvStation.visible()
                data.containerStationEmpty.gone()
            }, onError = { _, message ->
                hideLoading()
                showSnackBar(message ?: "", SnackBarStatus.ERROR, null)
            }
        )
    }

    override fun initUI() {
        applyStatusBarColor(R.color.colorPrimary)

        (binding as ActivityListStationBinding).apply {
            toolbarListStation.init(
                hint = getString(R.string.hint_search_station),
                onBackPressed = {
                    onBackPressedDispatcher.onBackPressed()
                },
                onTextChange = { query ->
                    // Clearing the search field reloads the whole list.
                    if (query.isNotEmpty()) {
                        viewModel.searchStationsWithContent(query)
                    } else {
                        viewModel.getStationsWithContent()
                    }
                }
            )

            rvStation.apply {
                adapter = this@ListStationActivity.adapter
                layoutManager = LinearLayoutManager(this@ListStationActivity, RecyclerView.VERTICAL, false)
                addItemDecoration(
                    LinearVerticalDividerDecoration(8, 16)
                )
            }
        }
    }
}
