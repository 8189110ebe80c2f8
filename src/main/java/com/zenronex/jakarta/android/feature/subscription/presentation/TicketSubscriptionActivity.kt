/*
 * Lets the user choose a departure and destination station, loads subscription products for that
 * route through SubscriptionViewModel, and shows weekly or monthly choices. The route lives in
 * selectedStations; its observer shows a "select a route" error or fetches products, and each
 * product result sets the period flags and the chosen period. updateSubscriptionUi then paints
 * both period cards from subscriptionType and swaps in a ProductSubscriptionFragment for the route
 * and period. initUI seeds selectedStations from the stations read in initIntent, so those fields
 * must be set first.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityTicketSubscriptionBinding
import com.zenronex.jakarta.android.feature.home.presentation.home.StationBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionListParam
import com.zenronex.jakarta.android.feature.subscription.viewmodels.SubscriptionViewModel
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.utils.bindCollapsingToolbar
import com.zenronex.jakarta.android.utillities.utils.getParcelableExtraCompat
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.nucleo.utils.extensions.showEmpty
import com.zenbevex.nucleo.utils.extensions.showError
import com.zenbevex.nucleo.utils.extensions.showLoading
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.isNotNull
import com.zenbevex.utils.exts.observeResult
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.orZero
import com.zenbevex.utils.exts.visible
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class TicketSubscriptionActivity : MrtJActivity() {

    /**
     * Created lazily through Koin; the same instance serves the productList observer and
     * fetchSubscriptions.
     */
    private val viewModel: SubscriptionViewModel by viewModel()

    /**
     * Chosen period, "1" or "2", or empty when none; it drives card colours, whether the product
     * fragment is shown, and the fragment's tag.
     */
    private var subscriptionType = ""
    /**
     * Read from the launch intent and used only to seed selectedStations in initUI.
     */
    private var departureStation: Station? = null
    private var destinationStation: Station? = null
    /**
     * Both flags come from the last successful product list; the period cards are shown only when
     * both are true.
     */
    private var hasWeeklySubscription = false
    private var hasMonthlySubscription = false

    /**
     * Holds the route as (departure, destination), starting as (null, null); every change goes
     * through its observer, which updates labels and fetches.
     */
    private val selectedStations =
        MutableLiveData<Pair<Station?, Station?>>(null to null)

    /**
     * Last product fragment added, removed before the next one goes in.
     */
    private var currentFragment: Fragment? = null

    companion object {
        /**
         * Puts explicit null stations, so initIntent reads null for both and the screen opens with
         * no route chosen.
         */
        fun start(context: Context) {
            Intent(context, TicketSubscriptionActivity::class.java).apply {
                putExtra("key_departure_station", null as Station?)
                putExtra("key_destination_station", null as Station?)
            }.also { context.startActivity(it) }
        }

        /**
         * With CLEAR_TOP plus SINGLE_TOP, an instance already in the task is brought forward,
         * activities above it are cleared, and it gets onNewIntent; no station extras are sent.
         */
        fun startWithClearTask(
            context: FragmentActivity
        ) {
            val intent = Intent(context, TicketSubscriptionActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            context.startActivity(intent)
        }
    }

    override fun inflateBinding(): ViewBinding =
        ActivityTicketSubscriptionBinding.inflate(layoutInflater)

    /**
     * Every use of binding in this class casts it to ActivityTicketSubscriptionBinding, matching
     * inflateBinding.
     */
    override fun initAction() = with(binding as ActivityTicketSubscriptionBinding) {
        appBarTicketSubscription.bindCollapsingToolbar(
            toolbarCollapsedContent = toolbarCollapsedTicketSubscription,
            toolbarExpandedContent = toolbarExpandedTicketSubscription
        )

        // Card taps change only the shown period and fragment; no new request is made.
        cvSubscriptionWeekly.onClick {
            subscriptionType = "1" // weekly
            updateSubscriptionUi()
        }

        cvSubscriptionMonthly.onClick {
            subscriptionType = "2" // monthly
            updateSubscriptionUi()
        }

        // The collapsed and expanded toolbars each have a back button, and both route through the
        // back dispatcher.
        btnBack.onClick {
            onBackPressedDispatcher.onBackPressed()
        }

        btnBackExpand.onClick {
            onBackPressedDispatcher.onBackPressed()
        }

        with(layoutCardSubscriptionRoute) {
            // Both stations come from the sheet's callback; a departure equal to the destination
            // by id is dropped, e.g. departure 5 with destination 5 gives (null, 5).
            tvFromLocation.onClick {
                openStationBottomSheet(paramLabel = false) { departure, destination ->
                    selectedStations.value = departure?.takeIf {
                        destination == null || it.id != destination.id
                    } to destination
                }
            }

            // openStationBottomSheet refuses this until a departure exists; the sheet's pair then
            // replaces the route unchanged.
            tvToLocation.onClick {
                openStationBottomSheet(paramLabel = true) { departure, destination ->
                    selectedStations.value = departure to destination
                }
            }

            btnSwapLocation.onClick {
                // Checks the shown labels rather than the LiveData; with both filled, (A, B)
                // becomes (B, A) and the observer fetches for the reversed route.
                if (tvFromLocation.text.isNotEmpty() && tvToLocation.text.isNotEmpty()) {
                    val previousStation = selectedStations.value
                    selectedStations.value = previousStation?.second to previousStation?.first
                } else {
                    showSnackBar(
                        getString(R.string.message_empty_selected_station),
                        SnackBarStatus.ERROR,
                        null
                    )
                }
            }
        }
    }

    /**
     * Either extra may be absent or null, leaving that field null.
     */
    override fun initIntent() {
        departureStation = intent.getParcelableExtraCompat("key_departure_station", Station::class.java)
        destinationStation = intent.getParcelableExtraCompat("key_destination_station", Station::class.java)
    }

    override fun initObservers() = with(binding as ActivityTicketSubscriptionBinding) {
        // Runs for every route change, including the seed set in initUI; a null station leaves its
        // label empty.
        selectedStations.observe(this@TicketSubscriptionActivity){
            val departure = it?.first
            val destination = it?.second

            layoutCardSubscriptionRoute.tvFromLocation.text = departure?.name.orEmpty()
            layoutCardSubscriptionRoute.tvToLocation.text = destination?.name.orEmpty()

            if (departure == null || destination == null) {
                // Show error when station is not fulfilled
                msvSubscriptionPackage.showError { view ->
                    view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                    view.findViewById<AppCompatImageView>(R.id.imgError)
                        .setImageResource(R.drawable.img_not_found_location)
                    view.findViewById<AppCompatTextView>(R.id.tvTitleError)
                        .text = getString(R.string.title_not_yet_select_route)
                    view.findViewById<AppCompatTextView>(R.id.tvMessageError)
                        .text = getString(R.string.description_not_yet_select_route)
                    view.findViewById<View>(R.id.btnError)
                        .gone()
                }

            } else {
                // Only reached with both stations set, which fetchSubscriptions also requires
                // before sending a request.
                fetchSubscriptions()
            }
        }

        // Maps each product list state onto msvSubscriptionPackage: loading, empty, content or
        // error.
        this@TicketSubscriptionActivity.observeResult(
            viewModel.productList,
            onLoading = {
                msvSubscriptionPackage.showLoading()
            },
            onEmpty = {
                msvSubscriptionPackage.showEmpty { view ->
                    view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                    view.findViewById<AppCompatImageView>(R.id.imgEmpty)
                        .setImageResource(R.drawable.img_marti_default)
                    view.findViewById<AppCompatTextView>(R.id.tvTitleEmpty)
                        .text = getString(R.string.title_package_not_found)
                    view.findViewById<AppCompatTextView>(R.id.tvMessageEmpty)
                        .text = getString(R.string.description_package_not_found)
                    view.findViewById<View>(R.id.btnEmpty)
                        .gone()
                }
            },
            onSuccess = {
                if (Timber.treeCount > 0) {
                    // Guarded so the log string is built only when a Timber tree is planted.
                    Timber.d("get subscription on activity $it")
                }

                hasWeeklySubscription = it.any { subscription ->
                    subscription.product.period.id == "1".toInt()
                }

                hasMonthlySubscription = it.any { subscription ->
                    subscription.product.period.id == "2".toInt()
                }

                subscriptionType = when {
                    // The flags match products whose period id is 1 or 2; weekly wins when both
                    // exist, and with neither the type is empty, so the fragment is hidden.
                    hasWeeklySubscription -> "1"   // Weekly
                    hasMonthlySubscription -> "2"  // Monthly
                    else -> ""
                }

                msvSubscriptionPackage.showContent()
                updateSubscriptionUi()
            },
            onError = { _, message ->
                msvSubscriptionPackage.showError { view ->
                    view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                    view.findViewById<AppCompatImageView>(R.id.imgError)
                        .setImageResource(R.drawable.img_not_found_location)
                    view.findViewById<AppCompatTextView>(R.id.tvTitleError)
                        .text = getString(R.string.error_get_subscription)
                    view.findViewById<AppCompatTextView>(R.id.tvMessageError)
                        .text = message

                    // Retry sends a new request using the current route.
                    view.findViewById<View>(R.id.btnError)
                        .onClick {
                            fetchSubscriptions()
                        }
                }
            }
        )
    }

    /**
     * Nothing starts here; loading is driven by route changes and onResume.
     */
    override fun initProcess() {}

    /**
     * Paints the cards for the current subscriptionType, then sets selectedStations, whose
     * observer shows the empty-route error or fetches; onNewIntent reruns this, resetting the
     * route to departureStation and destinationStation.
     */
    override fun initUI() {
        applyStatusBarColor(R.color.colorPrimary)
        updateSubscriptionUi()

        selectedStations.value = departureStation to destinationStation
    }

    /**
     * Sends a request only when both stations are set, passing their ids as strings; results
     * arrive through viewModel.productList.
     */
    private fun fetchSubscriptions() {
        if (
            selectedStations.value?.first.isNotNull() &&
            selectedStations.value?.second.isNotNull()
        )
            viewModel.getSubscriptionProductList(
                SubscriptionListParam(
                    originStationId = selectedStations.value?.first?.id.toString(),
                    destinationStationId = selectedStations.value?.second?.id.toString()
                ))
    }

    /**
     * paramLabel true means choosing the destination: without a departure a snackbar is shown and
     * no sheet opens; otherwise the departure is passed to the sheet. Choosing the departure
     * passes no station.
     */
    private fun openStationBottomSheet(
        paramLabel: Boolean,
        onSelected: (departure: Station, destination: Station?) -> Unit
    ) {
        if (paramLabel && selectedStations.value?.first == null) {
            showSnackBar(
                getString(R.string.message_empty_selected_station_departure),
                SnackBarStatus.ERROR,
                null
            )
            return
        }

        StationBottomSheetDialogFragment.newInstance(
            title = getString(
                if (paramLabel) R.string.title_station_destination
                else R.string.title_station_departure
            ),
            station = if (paramLabel) selectedStations.value?.first else null,
            onStationSelected = onSelected,
            isSubscriptionTicket = true
        ).show(supportFragmentManager)
    }

    /**
     * Restyles both period cards from subscriptionType, sets their visibility from the flags, then
     * rebuilds or hides the product fragment; called from card taps, each successful load and
     * initUI.
     */
    private fun updateSubscriptionUi() {
        (binding as ActivityTicketSubscriptionBinding).run {
            // Set upicon for subscription weekly
            cvSubscriptionWeekly.setCardBackgroundColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this@TicketSubscriptionActivity,
                        if (subscriptionType == "1")
                            R.color.colorGreenV3Transparent
                        else R.color.colorGreyV2
                    )
                )
            )
            tvLabelWeekly.setTextColor(getColor(if (subscriptionType == "1") R.color.colorGreenV3 else R.color.colorBlack))
            tvDescriptionWeekly.setTextColor(getColor(if (subscriptionType == "1") R.color.colorGreenV3 else R.color.colorBlack))
            imgSubscriptionWeekly.setImageDrawable(
                AppCompatResources.getDrawable(
                    this@TicketSubscriptionActivity,
                    if (subscriptionType == "1") R.drawable.ic_subscription_green else R.drawable.ic_subscription_grey
                )
            )

            // Set upicon for subscription monthly
            cvSubscriptionMonthly.setCardBackgroundColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        applicationContext,
                        if (subscriptionType == "2")
                            R.color.colorGreenV3Transparent
                        else R.color.colorGreyV2
                    )
                )
            )
            tvLabelMonthly.setTextColor(getColor(if (subscriptionType == "2") R.color.colorGreenV3 else R.color.colorBlack))
            tvDescriptionMonthly.setTextColor(applicationContext.getColor(if (subscriptionType == "2") R.color.colorGreenV3 else R.color.colorBlack))
            imgSubscriptionMonthly.setImageDrawable(
                AppCompatResources.getDrawable(
                    applicationContext,
                    if (subscriptionType == "2") R.drawable.ic_subscription_green else R.drawable.ic_subscription_grey
                )
            )

            // Visibility handler for both card weekly and monthly
            cvSubscriptionWeekly.run {
                // With only one period available it is selected in onSuccess, and both cards stay
                // hidden, so no choice is offered.
                if (hasWeeklySubscription && hasMonthlySubscription) visible()
                else gone()
            }

            cvSubscriptionMonthly.run {
                if (hasWeeklySubscription && hasMonthlySubscription) visible()
                else gone()
            }

            // A new fragment is built on every call with a period set, even when the period is
            // unchanged.
            if (subscriptionType.isNotEmpty()) {
                fragmentContainerProductSubscription.visible()
                // toString on a null id yields the text "null", so a missing station reaches the
                // fragment as that string.
                val departure =
                    selectedStations.value?.first?.id.toString()
                val destination =
                    selectedStations.value?.second?.id.toString()

                ProductSubscriptionFragment().apply {
                    arguments = bundleOf(
                        // The screen's period (inside apply, the fragment's own field would shadow it).
                        "key_subscription_type" to this@TicketSubscriptionActivity.subscriptionType,
                        "key_departure_station" to departure,
                        "key_destination_station" to destination
                    )

                    // Stations are read again when a product is tapped, not taken from the bundle
                    // built above.
                    onSubscriptionClick = {
                        val subscriptionKey = it.id

                        val departure = selectedStations.value?.first?.id
                        val destination = selectedStations.value?.second?.id

                        Intent(this@TicketSubscriptionActivity, SubscriptionDetailActivity::class.java).apply {
                            putExtra("key_subscription", subscriptionKey)
                            putExtra("key_departure_station", departure.orZero())
                            putExtra("key_destination_station", destination.orZero())
                            this@TicketSubscriptionActivity.startActivity(this)
                        }
                    }
                }.also { newFragment ->
                    // Pastikan tidak ada fragment lama dengan src berbeda
                    supportFragmentManager.beginTransaction()
                        .apply {
                            // The previous fragment is removed explicitly before replace puts the
                            // new one in, tagged with the period value.
                            currentFragment?.let { remove(it) }
                            // Committed with commitAllowingStateLoss, so it does not throw after
                            // state is saved, but the change can be lost if the activity is
                            // restored.
                            replace(
                                R.id.fragmentContainerProductSubscription,
                                newFragment,
                                subscriptionType
                            )
                        }
                        .commitAllowingStateLoss()

                    // Kept so the next rebuild can remove it.
                    currentFragment = newFragment
                }
            }
            else fragmentContainerProductSubscription.gone()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A reused instance rebuilds its screen state here, since initUI is not rerun for a
        // delivered intent.
        initUI()
    }

    /**
     * Refetches on every resume, for instance when returning from SubscriptionDetailActivity;
     * nothing is sent while the route is incomplete.
     */
    override fun onResume() {
        super.onResume()

        fetchSubscriptions()
    }
}
