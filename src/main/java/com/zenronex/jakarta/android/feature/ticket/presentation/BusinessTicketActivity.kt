/*
 * Runs a one-way, single-ticket claim paid by the business payment method for the station pair
 * passed in through the launching intent. Setup fills the route and company views and an empty
 * horizontal banner list. Every resume requests a fare estimation, and the claim button sends a
 * purchase request through TicketViewModel. Three observers link the view models to the screen:
 * banners fill the adapter, a successful estimation writes prices into the views and into the
 * shared buyTicket, and a successful purchase opens the status page. Estimation and purchase
 * failures both go through handleBusinessTicketError, which picks a bottom sheet or an error
 * status page from the API error message.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import android.app.Activity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityBusinessTicketBinding
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.subscription.presentation.bottomsheets.ErrorBusinessSubscriptionBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuyParam
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketEstimationParam
import com.zenronex.jakarta.android.feature.ticket.presentation.adapter.TicketShortBannerAdapter
import com.zenronex.jakarta.android.feature.ticket.presentation.model.BuyTicket
import com.zenronex.jakarta.android.feature.ticket.viewmodel.TicketViewModel
import com.zenronex.jakarta.android.library.model.StatusInformation
import com.zenronex.jakarta.android.library.ui.StatusPageActivity
import com.zenronex.jakarta.android.library.ui.bottomsheet.InformationBottomSheetDialogFragment
import com.zenronex.jakarta.android.library.ui.bottomsheet.TextBottomSheetDialogFragment
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearHorizontalDividerDecoration
import com.zenronex.jakarta.android.utillities.constants.AppConstant
import com.zenronex.jakarta.android.utillities.enums.LocaleType
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.enums.StatusType
import com.zenronex.jakarta.android.utillities.enums.TermsAndConditionType
import com.zenronex.jakarta.android.utillities.ext.formatRupiah
import com.zenronex.jakarta.android.feature.content.domain.model.response.openContent
import com.zenronex.jakarta.android.utillities.utils.getApiErrorMessage
import com.zenronex.jakarta.android.utillities.utils.getParcelableExtraCompat
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import android.content.Context
import android.content.Intent
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogMessage
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.nucleo.utils.extensions.showError
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.observe
import com.zenbevex.utils.exts.onClick
import org.koin.androidx.viewmodel.ext.android.viewModel

class BusinessTicketActivity : MrtJActivity() {

    companion object {
        /**
         * Used as the lower bound when filtering payment details. Entries with a subtotal of zero
         * or more are kept, and only negative ones are dropped.
         */
        private const val INDEX_ZERO = 0

        fun start(context: Context, buyTicket: BuyTicket) {
            // The extra key "key_ticket" must match the key read in initData, or the screen falls
            // back to an empty BuyTicket.
            context.startActivity(Intent(context, BusinessTicketActivity::class.java).putExtra("key_ticket", buyTicket))
        }

        /**
         * Shared by the estimation and purchase error observers. It is an extension inside the
         * companion, so it can reach the private buyTicket, resultLauncher and
         * supportFragmentManager. It matches the message exactly. Any message that is not listed,
         * including a null one, falls through to the else branch.
         */
        private fun BusinessTicketActivity.handleBusinessTicketError(error: Throwable) {
            val message = error.getApiErrorMessage()
            // Error codes returned by the ticket API
            when (message) {
                "E_CT_1" -> {
                    val title = getString(R.string.error_your_account_not_bind_to_company)
                    val subtitle =
                        getString(R.string.description_your_account_not_bind_to_company)
                    // This sheet is shared with "E_CMP_3" and "E_CMP_4"/"E_CM_3", and only the
                    // title and subtitle differ. The buy-subscription action closes this screen
                    // and opens BuyTicketActivity with the ticket the sheet hands back. On
                    // dismiss, the screen closes only when accountManager reports that the user is
                    // not a business account; otherwise it stays open.
                    ErrorBusinessSubscriptionBottomSheetDialogFragment.newInstance(
                        title,
                        subtitle,
                        buyTicket,
                        onActionToBuySubscription = {
                            finish()
                            BuyTicketActivity.start(this, it, null)
                        },
                        onActionToHome = {
                            finish()
                        },
                        onDismissListener = {
                            if (accountManager.isUserBusinessAccount()) {

                            } else {
                                finish()
                            }
                        }
                    ).show(supportFragmentManager)
                }

                "E_CMP_3" -> {
                    val title = getString(R.string.error_business_subscription_quota_exhausted)
                    val subtitle =
                        getString(R.string.error_description_business_subscription_quota_exhausted)
                    ErrorBusinessSubscriptionBottomSheetDialogFragment.newInstance(
                        title,
                        subtitle,
                        buyTicket,
                        onActionToBuySubscription = {
                            finish()
                            BuyTicketActivity.start(this, it, null)
                        },
                        onActionToHome = {
                            finish()
                        },
                        onDismissListener = {
                            if (accountManager.isUserBusinessAccount()) {

                            } else {
                                finish()
                            }
                        }
                    ).show(supportFragmentManager)
                }

                "E_CT_4" -> {
                    val title = getString(R.string.title_has_active_ticket)
                    // The description is built as the main text, then a blank line from the two
                    // newlines, then the call-the-officer text in bold.
                    val description = buildSpannedString {
                        append(getString(R.string.description_has_active_ticket))
                        append("\n")
                        append("\n")
                        bold {
                            append(getString(R.string.description_please_call_the_officer))
                        }
                    }
                    val actionTitle = getString(R.string.action_see_ticket)
                    val actionBack = getString(R.string.action_back)

                    // The action lambda closes this screen and then starts MainActivity.
                    val informationBottomSheet = InformationBottomSheetDialogFragment(
                        R.drawable.ic_error_ticket,
                        title,
                        description,
                        actionTitle,
                        actionBack,
                        {
                            finish()
                            MainActivity.start(this)
                        },
                        null,
                        false
                    )
                    val fragmentManager = supportFragmentManager
                    // The tag check stops a second copy of the sheet from stacking. This can
                    // happen because each resume reruns the estimation and can report the same
                    // error again.
                    if (fragmentManager.findFragmentByTag("GENERAL_INFORMATION_BOTTOM_SHEET") == null) {
                        informationBottomSheet.show(fragmentManager, "GENERAL_INFORMATION_BOTTOM_SHEET")
                    }
                }

                "E_CMP_4", "E_CM_3" -> {
                    val title = getString(R.string.error_business_account_inactive)
                    val subtitle = getString(R.string.error_description_business_account_inactive)
                    ErrorBusinessSubscriptionBottomSheetDialogFragment.newInstance(
                        title,
                        subtitle,
                        buyTicket,
                        onActionToBuySubscription = {
                            finish()
                            BuyTicketActivity.start(this, it, null)
                        },
                        onActionToHome = {
                            finish()
                        },
                        onDismissListener = {
                            if (accountManager.isUserBusinessAccount()) {

                            } else {
                                finish()
                            }
                        }
                    ).show(supportFragmentManager)
                }

                else -> {
                    val iconResId = R.drawable.img_marti_failed
                    val titleResId = getString(R.string.title_claim_failed)
                    val subtitleText = getString(R.string.message_claim_failed)
                    val secondaryText = getString(R.string.action_back_to_home)

                    // The status page is launched through resultLauncher, so its "to_home_result"
                    // negative code comes back to this activity's result callback.
                    resultLauncher.launch(
                        StatusPageActivity.createIntent(
                            context = this@handleBusinessTicketError,
                            statusInformation = StatusInformation(
                                imgIcon = iconResId,
                                title = titleResId,
                                description = subtitleText,
                                negativeButtonText = secondaryText,
                                negativeListenerCode = "to_home_result",
                                statusType = StatusType.ERROR
                            )
                        )
                    )
                }
            }
        }
    }

    private val ticketViewModel: TicketViewModel by viewModel()
    private val contentViewModel : ContentViewModel by viewModel()

    /**
     * Fixed to BUSINESS. Its id goes into the estimation parameters, the buy parameters and the
     * redirect URL, and the type itself is passed to the success status page.
     */
    private val paymentMethodType = PaymentMethodType.BUSINESS

    /**
     * Set in initData and then changed by the estimation observer. initViews, the click handlers
     * and loadTicketEstimation all read it, so reading it before initData has run throws, because
     * it is a lateinit property.
     */
    private lateinit var buyTicket: BuyTicket

    /**
     * Created empty in initViews. Only the banner observer fills it, by replacing its whole
     * contents.
     */
    private lateinit var bannerAdapter: TicketShortBannerAdapter

    /**
     * Registered while the field is initialised, because the Activity Result API requires
     * registration before the activity reaches STARTED. Non-OK results and OK results without data
     * are ignored.
     */
    private val resultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val resultData = result.data ?: return@registerForActivityResult
                // The returned intent and this activity are handed to MrtJActivityResultHandler,
                // which acts on the button code set on the status page.
                val resultBtnAction = MrtJActivityResultHandler(resultData, this)
                resultBtnAction.screenResultAction()
            }
        }

    override fun initProcess() {
        // Only the banners are fetched here. The fare estimation is requested from onResume
        // instead.
        contentViewModel.getTicketBanner()
    }

    override fun inflateBinding(): ViewBinding {
        return ActivityBusinessTicketBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // If the extra is missing or the intent is null, a default BuyTicket is used, so the
        // station views and requests rely on that object's default values.
        buyTicket = intent?.getParcelableExtraCompat("key_ticket", BuyTicket::class.java) ?: BuyTicket()
    }

    override fun initViews() {
        val viewBinding = binding as ActivityBusinessTicketBinding
        setupToolbar(
            viewBinding.toolbarBuyTicket.toolbar,
            getString(R.string.title_buy_ticket),
            true,
            ContextCompat.getColor(this, R.color.colorPrimary)
        )

        viewBinding.tvDepartureStation.text = buyTicket.departureStation.alias

        viewBinding.tvDestinationStation.text = buyTicket.destinationStation.alias

        viewBinding.tvFromDetailStation.text =
            getString(R.string.format_from_detail_station, buyTicket.departureStation.alias)
        viewBinding.tvToDetailStation.text =
            getString(R.string.format_to_detail_station, buyTicket.destinationStation.alias)

        // The logo comes from the account's company, not from the ticket passed in.
        viewBinding.imgCompany.loadImage(
            context = this,
            imageUrl = accountManager.company.logo.url
        )

        bannerAdapter =
            TicketShortBannerAdapter(
                context = this,
                items = ArrayList(),
                onItemClick = { banner -> banner.openContent(this) }
            )

        with(viewBinding.rvBanner) {
            layoutManager = LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
            adapter = bannerAdapter
            // The guard stops a second spacing decoration from being added if initViews runs again
            // on the same RecyclerView, which would double the gaps.
            if (itemDecorationCount < 1) {
                addItemDecoration(
                    LinearHorizontalDividerDecoration(
                        spacingDp = 8,
                        edgeDp = 16
                    )
                )
            }
        }
    }

    override fun initAction() {
        val viewBinding = binding as ActivityBusinessTicketBinding
        viewBinding.btnTnc.onClick {
            TextBottomSheetDialogFragment
                .newInstance(
                    type = when (languageManager.language) {
                        // Only an exact match with the English locale type shows the English
                        // terms. Any other language value gets TNC_ID.
                        LocaleType.ENGLISH.type -> TermsAndConditionType.TNC_EN
                        else -> TermsAndConditionType.TNC_ID
                    }
                )
                .show(supportFragmentManager)
        }

        viewBinding.btnClaimTicket.onClick {
            // The claim is always one ticket, one-way, with the business method. These match the
            // values loadTicketEstimation sends. The redirect URL is purchaseBuyUrl with the
            // payment method id appended directly, with no separator.
            ticketViewModel.buyTicket(
                TicketBuyParam(
                    originStationId = buyTicket.departureStation.id,
                    destinationStationId = buyTicket.destinationStation.id,
                    qty = 1,
                    isRoundTrip = false,
                    paymentMethod = paymentMethodType.id,
                    redirectUrl = "${AppConstant.purchaseBuyUrl}${paymentMethodType.id}"
                )
            )
        }
    }

    override fun initObservers() {
        // A successful fetch clears the adapter before adding the items, so repeated fetches, such
        // as retries, do not duplicate banners. An empty result hides the banner state view
        // entirely.
        observe(
            source = contentViewModel.ticketBanner,
            onLoading = {
                showLoading()
            },
            onEmpty = {
                hideLoading()
                (binding as ActivityBusinessTicketBinding).msvTicketBanner.gone()
            },
            onSuccess = {
                hideLoading()
                bannerAdapter.clearItems()
                bannerAdapter.addItems(it)
                (binding as ActivityBusinessTicketBinding).msvTicketBanner.showContent()
            },
            onError = { _, _ ->
                hideLoading()
                (binding as ActivityBusinessTicketBinding).msvTicketBanner.showError {
                    // The retry button inside the error view fetches the banners again, the same
                    // request that initProcess makes.
                    val imgReload = it.findViewById<View>(R.id.imgReload)
                    imgReload.onClick {
                        // The retry button in the error view fetches the banners again.
                        contentViewModel.getTicketBanner()
                    }
                }
            }
        )

        // An empty estimation shows a dialog whose positive button calls loadTicketEstimation
        // again. The negative button only carries text here.
        observe(
            source = ticketViewModel.ticketEstimation,
            onLoading = {
                showLoading()
            },
            onEmpty = {
                hideLoading()
                showMrtJDialogMessage(
                    title = getString(R.string.message_error_generic),
                    description = getString(R.string.label_ticket_not_found),
                    negativeText = getString(R.string.action_back),
                    positiveText = getString(R.string.action_try_again),
                    positiveButtonListener = {
                        loadTicketEstimation()
                    }
                )
            },
            onSuccess = {
                with(binding as ActivityBusinessTicketBinding) {
                    // The total always shows the free label, even though the amount from the
                    // estimation is stored into totalPrice below.
                    tvTotalPayment.text = getString(R.string.label_free)
                }
                hideLoading()
                buyTicket.apply {
                    // first() throws if paymentDetails is empty, so a successful estimation must
                    // include at least one detail. For example, with details (subTotal 10000, qty
                    // 1) and (subTotal -2000, qty 1), totalTicket is 1 and the subtotal shown
                    // below is 10000.
                    ticketPrice = it.paymentDetails.first().unitPrice
                    totalPrice = it.amount
                    isRoundTrip = it.isRoundTrip
                    totalTicket =
                        it.paymentDetails.filter { it.subTotal >= INDEX_ZERO }.sumOf { it.qty }
                }

                (binding as ActivityBusinessTicketBinding).tvTicketPrice.text = buyTicket.ticketPrice.formatRupiah()

                (binding as ActivityBusinessTicketBinding).tvSubtotal.text = it.paymentDetails.filter { it.subTotal >= INDEX_ZERO }
                    .sumOf { it.subTotal }.formatRupiah()

                (binding as ActivityBusinessTicketBinding).imgDirectionStation.setImageResource(R.drawable.ic_single_trip)

                (binding as ActivityBusinessTicketBinding).tvSummaryTicketCount.text =
                    getString(R.string.label_format_ticket, buyTicket.ticketCount)
            },
            onError = { it, message ->
                hideLoading()
                it?.let {
                    // An error with a null throwable only hides the loading indicator. Nothing
                    // else is shown.
                    handleBusinessTicketError(it)
                }
            }
        )

        // No empty handler is given, so an empty purchase result does nothing here.
        observe(
            ticketViewModel.ticketBuy,
            onLoading = {
                showLoading()
            },
            onEmpty = null,
            onSuccess = { ticketBuy ->
                hideLoading()
                val iconResId = R.drawable.img_marti_success
                val titleResId = getString(R.string.title_claim_success)
                val subtitleText = getString(R.string.message_claim_success)
                val primaryText = getString(R.string.action_view_ticket)

                resultLauncher.launch(
                    StatusPageActivity.createIntent(
                        context = this,
                        statusInformation = StatusInformation(
                            imgIcon = iconResId,
                            title = titleResId,
                            description = subtitleText,
                            positiveButtonText = primaryText,
                            positiveListenerCode = "to_ticket_page_result",
                            statusType = StatusType.SUCCESS
                        ),
                        paymentMethodType = paymentMethodType,
                        destinationStation = buyTicket.destinationStation
                    )
                )
            },
            onError = { error, _ ->
                hideLoading()
                error?.let { err ->
                    handleBusinessTicketError(err)
                }
            }
        )
    }

    /**
     * Sends the same route, a quantity of 1 and one-way, as the claim button. The last two
     * arguments are passed as null.
     */
    private fun loadTicketEstimation() {
        ticketViewModel.fetchTicketEstimation(
            TicketEstimationParam(
                buyTicket.departureStation.id,
                buyTicket.destinationStation.id,
                1,
                false,
                paymentMethodType.id,
                null,
                null
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // The estimation is fetched on every resume, not once. Returning from the status page, a
        // bottom sheet's target or the retry dialog therefore refreshes the prices and rechecks
        // the error state.
        loadTicketEstimation()
    }
}
