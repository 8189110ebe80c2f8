/*
 * Runs ContentViewModel's card calls for a signed-in user against StubState: create, list and
 * delete a card, and refuse a number saved twice. Each call posts its outcome to a LiveData that
 * awaitResult reads. The card list is fetched again after each change, so the checks see the
 * server's current state.
 */
package com.zenronex.jakarta.android.feature.profile

import com.zenbevex.nucleo.data.Result
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.content.domain.model.response.Card
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.station.awaitResult
import com.zenronex.jakarta.android.feature.station.data
import com.zenronex.jakarta.android.utillities.utils.getApiErrorMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import stubserver.StubState

/** Profile's My Card: the calls MyCardActivity and AddCardActivity make, against the stand-in server. */
class MyCardTest : AppTest() {
    private val viewModel by lazy { GlobalContext.get().get<ContentViewModel>() }

    @Before
    fun setUp() {
        installDeviceIdentity()
        val (access, refresh) = StubState.openUserSession("user-my-card")
        GlobalContext.get().get<AccountManager>().login(access.token, access.expiredAt, refresh.token, refresh.expiredAt)
    }

    /**
     * orEmpty turns a null list into an empty one, so the check after deletion can use isEmpty.
     */
    private fun cards(): List<Card> {
        viewModel.getUserCards()
        return awaitResult { viewModel.userCards.value }.data<List<Card>?>().orEmpty()
    }

    @Test
    fun addedCardIsListedAndDeleted() {
        viewModel.createCard(cardProviderId = 1, cardNumber = "1234567812345678")
        val card = awaitResult { viewModel.createCardResult.value }.data<Card>()
        assertEquals("City Card", card.cardProvider.name)
        // Compared by xid: the list must hold exactly the card that was just created.
        assertEquals(listOf(card.xid), cards().map { it.xid })

        viewModel.deleteCard(card.xid)
        awaitResult { viewModel.deleteCardResult.value }.data<Any?>()
        assertTrue(cards().isEmpty())
    }

    @Test
    fun aNumberSavedTwiceIsRefusedAsDuplicate() {
        // The first create is awaited before the second starts, so the second meets a number that
        // is already saved.
        viewModel.createCard(cardProviderId = 2, cardNumber = "8765432187654321")
        awaitResult { viewModel.createCardResult.value }.data<Card>()
        viewModel.createCard(cardProviderId = 2, cardNumber = "8765432187654321")
        // The cast fails the test if the second create succeeds instead of failing.
        val failure = awaitResult { viewModel.createCardResult.value } as Result.Failure
        // AddCardActivity shows its duplicate message for this code.
        assertEquals("E_COMM_6", failure.throwable.getApiErrorMessage())
    }
}
