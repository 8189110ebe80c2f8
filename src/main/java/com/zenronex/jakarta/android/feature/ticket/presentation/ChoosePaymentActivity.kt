/*
 * Shows the payment methods a user can pick from, grouped by transaction type, and returns the
 * picked one to the calling screen. initData reads an optional product id from the intent.
 * initProcess uses it to choose between a product-specific fetch and the general one, so initData
 * must run first. initObservers maps each result state of the view model onto the multi-state view
 * and fills the adapter on success. A click in the adapter sets RESULT_OK with the chosen item and
 * closes the screen.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import android.app.Activity
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityChoosePaymentBinding
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItemGroup
import com.zenronex.jakarta.android.feature.payment.viewmodel.PaymentViewModel
import com.zenronex.jakarta.android.feature.ticket.presentation.adapter.ChoosePaymentHeaderAdapter
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenronex.jakarta.android.utillities.utils.showLoadingState
import com.zenronex.jakarta.android.utillities.utils.showMrtJEmptyState
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.utils.exts.observeResult
import com.zenbevex.utils.exts.orZero
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class ChoosePaymentActivity : MrtJActivity() {

    /**
     * Null when the caller sent no id. It decides which fetch runs, both at start and on retry.
     */
    private var productId: Int? = null
    private val paymentViewModel: PaymentViewModel by viewModel()

    /**
     * Created on first use. The click callback puts the tapped item under KEY_PAYMENT_ITEM so the
     * caller can read it from the result intent.
     */
    private val choosePaymentHeaderAdapter: ChoosePaymentHeaderAdapter by lazy {
        ChoosePaymentHeaderAdapter(context = this, onPaymentClick = {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra(KEY_PAYMENT_ITEM, it)
            })

            finish()
        })
    }

    /**
     * The other methods cast binding to ActivityChoosePaymentBinding, so this must keep returning
     * that type or those casts fail.
     */
    override fun inflateBinding(): ViewBinding = ActivityChoosePaymentBinding.inflate(layoutInflater)

    override fun initData() {
        // getIntExtra returns -1 when the extra is missing, so a missing id and an explicit -1
        // both become null. An id of 7 stays 7 and leads to fetchProductPaymentMethods(7).
        productId = intent.getIntExtra(KEY_PRODUCT_ID, -1)
            .takeIf { it != -1 }
    }

    override fun initObservers() {
        with(binding as ActivityChoosePaymentBinding) {
            // The four callbacks cover loading, empty, success and error, judging by the state
            // each one shows.
            observeResult(
                paymentViewModel.paymentMethods,
                {
                    msvPaymentMethod.showLoadingState()
                },
                {
                    msvPaymentMethod.showMrtJEmptyState(
                        title = getString(R.string.title_error_payment_in_maintainance),
                        message = getString(R.string.message_payment_service_disabled),
                        imageRes = R.drawable.ic_payment_not_exist,
                        action = getString(R.string.action_back_to_home) to {
                            // Opens the home screen; this activity is not finished by this action.
                            MainActivity.start(this@ChoosePaymentActivity)
                        }
                    )
                },
                { paymentItems ->
                    msvPaymentMethod.showContent()
                    // Clearing first makes each new success emission replace the shown list rather
                    // than append to it.
                    choosePaymentHeaderAdapter.clearItems()

                    // One group per transaction type, ordered by the transaction type id
                    val paymentItemGroups = paymentItems
                        .groupBy { it.paymentMethod.transactionType.id }
                        .values.map { PaymentItemGroup(it.toMutableList(), it.first().paymentMethod.transactionType, false) }

                    // groupBy keeps the order in which ids are first seen, so sortedBy is what
                    // puts the groups in id order. For items with type ids 2, 1, 2, the groups
                    // come out as 2 then 1 and are sorted to 1 (one item) then 2 (two items).
                    choosePaymentHeaderAdapter.addItems(
                        paymentItemGroups.sortedBy { it.type.id }
                    )
                },
                { throwable, errorMessage ->
                    Timber.d(throwable)

                    // A null errorMessage is shown as an empty message instead of failing.
                    msvPaymentMethod.showMrtJErrorState(
                        title = getString(R.string.message_error_generic),
                        message = errorMessage.orEmpty(),
                        action = getString(R.string.action_try_again) to {
                            // Retry repeats the fetch choice made in initProcess. With a
                            // product id it asks for that product's methods; without one it asks
                            // for the general list. orZero cannot take effect here because
                            // productId is non-null in that branch.
                            if (productId != null) paymentViewModel.fetchProductPaymentMethods(productId.orZero())
                            else paymentViewModel.fetchPaymentMethods()
                        }
                    )
                }
            )
        }
    }

    override fun initProcess() {
        // Must stay in step with the retry branch in initObservers, which repeats this same
        // choice.
        if (productId != null) paymentViewModel.fetchProductPaymentMethods(productId.orZero())
        else paymentViewModel.fetchPaymentMethods()
    }

    override fun initViews() {
        with(binding as ActivityChoosePaymentBinding) {
            setupToolbar(
                toolbarChoosePayment.toolbar,
                getString(R.string.title_choose_payment),
                false,
                ContextCompat.getColor(this@ChoosePaymentActivity, R.color.colorPrimary)
            )

            rvPaymentOptions.adapter = choosePaymentHeaderAdapter
            rvPaymentOptions.layoutManager = LinearLayoutManager(this@ChoosePaymentActivity)

            // The decoration is added only when none exists, so calling initViews again does not
            // stack dividers.
            if (rvPaymentOptions.itemDecorationCount == EMPTY) {
                rvPaymentOptions.addItemDecoration(
                    LinearVerticalDividerDecoration(
                        spacingDp = 16,
                        edgeDp = 0,
                    )
                )
            }
        }
    }

    /**
     * KEY_PRODUCT_ID is what callers set to ask for one product's methods. KEY_PAYMENT_ITEM is
     * where they read the chosen item from the result.
     */
    companion object {
        const val KEY_PRODUCT_ID = "key_product_id"
        const val KEY_PAYMENT_ITEM = "key_payment_item"
        private const val EMPTY = 0
    }
}
