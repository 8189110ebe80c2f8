/*
 * Shows the user's saved cards in a vertical list and lets them add a card or delete one.
 * ContentViewModel is asked for cards on every resume, and the userCards observer switches the
 * msvCardBuy state view between loading, empty, list and error. The adapter calls deleteAction for
 * a card, which confirms in a dialog before asking the view model to delete it. A successful
 * deleteCardResult fetches the cards again, so the list refreshes without leaving the screen.
 */
package com.zenronex.jakarta.android.feature.profile.presentation.mycard

import android.content.Context
import androidx.viewbinding.ViewBinding
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityMyCardBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Card
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.profile.presentation.mycard.adapter.CardAdapter
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenronex.jakarta.android.utillities.utils.showLoadingState
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogMessage
import com.zenronex.jakarta.android.utillities.utils.showMrtJEmptyState
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.utils.exts.observeData
import com.zenbevex.utils.exts.onClick
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyCardActivity : MrtJActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyCardActivity::class.java))
        }
    }

    private val viewModel: ContentViewModel by viewModel()

    /**
     * Built on first use in initViews, starting with an empty list and given deleteAction as its
     * per-card delete callback.
     */
    private val cardAdapter = lazy { CardAdapter(this, arrayListOf(), ::deleteAction) }

    override fun onResume() {
        super.onResume()

        // Fetching here rather than once at creation means that coming back from AddCardActivity
        // shows a newly added card.
        viewModel.getUserCards()
    }

    /**
     * This cast holds only because inflateBinding returns an ActivityMyCardBinding.
     */
    private val cardBinding get() = binding as ActivityMyCardBinding

    override fun inflateBinding(): ViewBinding = ActivityMyCardBinding.inflate(layoutInflater)

    override fun initViews() {
        cardBinding.apply {
            setupToolbar(
                toolbarMycard.toolbar,
                getString(R.string.label_menu_my_card),
                false,
                getColor(R.color.colorPrimary)
            )
            rvCard.adapter = cardAdapter.value

            with(rvCard) {
                layoutManager = LinearLayoutManager(this@MyCardActivity)

                addItemDecoration(
                    LinearVerticalDividerDecoration(8, 16)
                )
            }
        }
    }

    override fun initAction() {
        cardBinding.btnAddCard.onClick {
            startActivity(Intent(this@MyCardActivity, AddCardActivity::class.java))
        }
    }

    override fun initObservers() = with(viewModel) {
        // The four lambdas handle loading, empty, loaded and failed results, in that order.
        observeData(userCards, {
            cardBinding.msvCardBuy.showLoadingState()
        }, {
            cardBinding.msvCardBuy.showMrtJEmptyState(
                title = getString(R.string.message_empty_card),
                message = getString(R.string.message_empty_card_desc),
                imageRes = R.drawable.img_marti_card_empty,
                action = Pair(getString(R.string.action_add_card)) {
                    // Opens the same screen as the add button, so an empty list still has a way to
                    // add a card.
                    startActivity(
                        Intent(
                            this@MyCardActivity,
                            AddCardActivity::class.java
                        )
                    )
                },
                iconRes = R.drawable.ic_add_circle
            )
        }, { cards ->
            cardBinding.msvCardBuy.showContent()
            cardAdapter.value.run {
                // Clearing first makes each reload replace the list instead of appending
                // duplicates of cards already shown.
                clearItems()
                // The cast is unchecked, so this relies on userCards emitting a list of Card.
                @Suppress("UNCHECKED_CAST")
                addItems(cards as List<Card>)
            }
        }, { _, _ ->
            cardBinding.msvCardBuy.showMrtJErrorState(
                title = getString(R.string.message_error_generic),
                action = Pair(getString(R.string.action_try_again)) {
                    // Retrying runs the same fetch again, so the observer goes back through the
                    // loading state.
                    getUserCards()
                }
            )
        })

        // The empty handler is null because a delete result has no empty case, and a loading
        // overlay covers the screen while the request runs.
        observeData(deleteCardResult, {

            showLoading()
        }, null, {
            // Fetching again removes the deleted card from the list.
            getUserCards()
            hideLoading()

            showSnackBar(
                getString(R.string.message_success_delete_card),
                SnackBarStatus.SUCCESS,
                null
            )
        }, { _, message ->
            hideLoading()
            // An empty string stands in when the failure has no message.
            showSnackBar(
                message ?: "",
                SnackBarStatus.ERROR,
                null
            )
        })
    }

    // Asks for confirmation before deleting the card
    private fun deleteAction(card: Card) {
        // The card number is split into groups of four joined by label_space. For example, a
        // 16-digit number gives four groups of four, and a 15-digit number gives 4, 4, 4 and 3.
        // The provider name goes in front.
        showMrtJDialogMessage(
            title = getString(R.string.message_delete_card),
            description = getString(
                R.string.message_delete_card_desc,
                "${card.cardProvider.name}${getString(R.string.label_space)}${
                    card.cardNumber.chunked(
                        4
                    )
                        .joinToString(
                            getString(R.string.label_space)
                        )
                }"
            ),
            positiveText = getString(R.string.action_delete),
            negativeText = getString(R.string.action_cancel),
            positiveButtonListener = {
                viewModel.deleteCard(cardXid = card.xid)
            }
        )
    }
}
