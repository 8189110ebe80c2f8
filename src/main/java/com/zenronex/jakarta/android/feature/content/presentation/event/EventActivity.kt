/*
 * Shows the signed-in user's events in two two-column grids, with a tab bar for ongoing or ended
 * events, a search field and ad banners. When the user is logged in, the screen asks the view
 * model for the events. The success callback caches the full list and splits it by isEnded, and
 * showEventsByType then picks the half matching the selected tab. Search filters the cached full
 * list instead of the tab's half. showEvents puts the first two items in the first grid and the
 * rest in the second, then loads the on-page ad.
 */
package com.zenronex.jakarta.android.feature.content.presentation.event

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.kennyc.view.MultiStateView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityEventBinding
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.membership.presentation.login.LoginActivity
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenronex.jakarta.android.library.ui.DetailContentActivity
import com.zenronex.jakarta.android.library.ui.adapter.ContentAdapter
import com.zenronex.jakarta.android.utillities.ads.AdsType
import com.zenronex.jakarta.android.utillities.enums.EventType
import com.zenronex.jakarta.android.utillities.utils.setOnTabPositionSelectedListener
import com.zenronex.jakarta.android.utillities.utils.showMrtJEmptyState
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.nucleo.utils.extensions.showLoading
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.observeResult
import com.zenbevex.utils.exts.visible
import org.koin.androidx.viewmodel.ext.android.viewModel

class EventActivity : MrtJActivity() {

    companion object {
        /** Opens this screen (the home menu's entry). */
        fun start(context: Context) = context.startActivity(Intent(context, EventActivity::class.java))
    }

    /**
     * Injected by Koin; its listEventResult is observed in initObservers and filled by
     * getListEvent.
     */
    val contentViewModel: ContentViewModel by viewModel()

    /**
     * Lazy, so the adapter is built on first use with the activity as context; it receives at most
     * the first two events, and tapping an item opens its detail screen.
     */
    val contentAdapter1 by lazy {
        ContentAdapter(this, mutableListOf()) {
            DetailContentActivity.start(this, it)
        }
    }

    /**
     * Holds every event from the third onward; callers must clear it themselves when fewer than
     * three events are shown.
     */
    val contentAdapter2 by lazy {
        ContentAdapter(this, mutableListOf()) {
            DetailContentActivity.start(this, it)
        }
    }

    /**
     * These three lists stay empty until a successful result arrives, and allEvents is the only
     * source the search reads.
     */
    var allEvents: List<ContentData> = emptyList()
    var ongoingEvents: List<ContentData> = emptyList()
    var endedEvents: List<ContentData> = emptyList()
    /**
     * Starts as ON_GOING to match tab position 0 and is changed only by the tab listener.
     */
    var eventType: EventType = EventType.ON_GOING

    override fun inflateBinding(): ViewBinding = ActivityEventBinding.inflate(layoutInflater)

    override fun initIntent() {}

    override fun initProcess() {
        // When not logged in, the login screen opens and no request is made here, so the lists
        // stay empty.
        if (accountManager.isLoggedIn()) {
            contentViewModel.getListEvent()
        } else {
            LoginActivity.start(this)
        }
    }

    override fun initUI() {
        with(binding as ActivityEventBinding) {
            toolbarEvent.init(
                hint = getString(R.string.hint_input_event),
                onBackPressed = {
                    onBackPressedDispatcher.onBackPressed()
                },
                onTextChange = { key ->
                    if (key.isNotEmpty()) {
                        // The search ignores the selected tab, so a key such as "run" matches both
                        // an ongoing "Fun Run" and an ended "Run 5K".
                        val results = allEvents.filter {
                            // Name and key are both lowercased, so the search ignores case.
                            it.name.lowercase().contains(key.lowercase())
                        }
                        // No match replaces the grids with the not-found state.
                        if (results.isEmpty()) {
                            val binding = binding as ActivityEventBinding
                            binding.msvEvent.showMrtJEmptyState(
                                title = getString(R.string.label_search_event_not_found),
                                message = getString(R.string.label_search_event_not_found_description),
                                imageRes = R.drawable.img_marti_page_not_found,
                            )
                        } else {
                            msvEvent.showContent()
                            // Cleared here because showEvents leaves the second grid untouched
                            // when there are two or fewer results.
                            contentAdapter2.clearItems()
                            showEvents(results)
                        }
                    } else {
                        // An empty key restores the tab bar hidden by onEditTextGainFocus and shows
                        // the selected tab's list again.
                        tabEvent.visible()
                        showEventsByType()
                    }
                },
                onBtnCancelPressed = {
                    tabEvent.visible()
                    showEventsByType()
                },
                onEditTextGainFocus = {
                    tabEvent.gone()
                }
            )
            rvEvent1.adapter = contentAdapter1
            // Both grids use two columns, so the first grid is one full row of two items.
            rvEvent1.layoutManager = GridLayoutManager(this@EventActivity, 2)
            rvEvent2.adapter = contentAdapter2
            rvEvent2.layoutManager = GridLayoutManager(this@EventActivity, 2)

            // While no result has arrived, the lists are empty, so this call shows the no-event
            // state.
            showEventsByType()
            viewAdsBottomSticky.loadAd(AdsType.EVENT_STICKY_BOTTOM)
        }
    }

    override fun initAction() {
        with(binding as ActivityEventBinding) {
            tabEvent.setOnTabPositionSelectedListener(onTabSelected = { position ->
                when(position) {
                    // Position 0 selects ongoing and 1 selects ended; any other position keeps the
                    // current type but still refreshes the grids.
                    0 -> eventType = EventType.ON_GOING
                    1 -> eventType = EventType.ENDED
                }
                showEventsByType()
            })
        }
    }

    override fun initObservers() {
        with(binding as ActivityEventBinding) {
            // The four callbacks handle loading, an empty result, success with data and failure.
            observeResult(contentViewModel.listEventResult, {
                contentAdapter1.clearItems()
                contentAdapter2.clearItems()
                msvEvent.showLoading()

                val lottieLoading =
                    msvEvent.getView(MultiStateView.ViewState.LOADING)?.findViewById<LottieAnimationView>(
                        R.id.lottieLoading
                    )
                // If the loading layout has no view with this id, no animation plays.
                lottieLoading?.playAnimation()
            }, {
                showEmptyState()
            }, { resData ->
                msvEvent.showContent()
                allEvents = resData
                // Example: five events with two ended give three ongoing and two ended, while
                // allEvents keeps all five for search.
                ongoingEvents = resData.filter { !it.isEnded }
                endedEvents = resData.filter { it.isEnded }
                showEventsByType()
            }, { exception, errorMessage ->
                msvEvent.showMrtJErrorState(
                    title = getString(R.string.message_error_generic),
                    message = errorMessage ?: "",
                    imageRes = R.drawable.img_marti_event_empty,
                    action = Pair(getString(R.string.action_try_again)) {
                        // Retry repeats the request without the login check done in initProcess.
                        contentViewModel.getListEvent()
                    }
                )
            })
        }
    }

    fun showEventsByType() {
        // The when has no else branch, so EventType has only these two values.
        val events = when (eventType) {
            EventType.ON_GOING -> ongoingEvents
            EventType.ENDED -> endedEvents
        }
        contentAdapter1.clearItems()
        contentAdapter2.clearItems()
        showEvents(events)
    }

    fun showEmptyState() {
        val binding = binding as ActivityEventBinding
        binding.msvEvent.showMrtJEmptyState(
            title = getString(R.string.label_no_event),
            message = getString(R.string.label_no_event_description),
            imageRes = R.drawable.img_marti_event_empty,
        )

    }

    /**
     * Example: five events put items one and two in the first grid and items three to five in the
     * second; an empty list shows the no-event state instead.
     */
    fun showEvents(data: List<ContentData>) {
        if (data.isEmpty()) {
            showEmptyState()
        } else {
            // The first two events fill the first grid, the rest go to the second one
            val firstTwoElement = data.take(2)
            contentAdapter1.clearItems()
            contentAdapter1.addItems(firstTwoElement)
            // With two or fewer events the second adapter is not cleared here, so callers clear it
            // first (showEventsByType, the loading callback and the search path do).
            if (data.size > 2) {
                // Drops the first two items, so for five events it keeps the last three.
                val restElement = data.takeLast(data.size - 2)
                contentAdapter2.clearItems()
                contentAdapter2.addItems(restElement)
            }
            if (data.isNotEmpty()) {
                // The on-page ad is loaded again on every non-empty refresh, including each tab
                // switch and each search keystroke with results.
                val viewAds = (binding as ActivityEventBinding).viewAds
                viewAds.loadAd(AdsType.EVENT_ON_PAGE)
                viewAds.setBannerPadding(
                    viewAds.resources.getDimensionPixelSize(R.dimen.dimen_8dp),
                    viewAds.resources.getDimensionPixelSize(R.dimen.dimen_8dp),
                )
            }
            (binding as ActivityEventBinding).msvEvent.showContent()
        }
    }
}
