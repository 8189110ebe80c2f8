package com.zenronex.jakarta.android.feature.content

import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.content.domain.model.response.NotificationItem
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.station.awaitResult
import com.zenronex.jakarta.android.feature.station.data
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import stubserver.StubState

/** The notifications job as the screen runs it: ContentViewModel from Koin, against the stand-in server. */
class ContentViewModelTest : AppTest() {

    @Test
    fun notificationsArePagedCountedAndMarkedRead() {
        installDeviceIdentity()
        val (access, refresh) = StubState.openUserSession("user-1")
        GlobalContext.get().get<AccountManager>().login(access.token, access.expiredAt, refresh.token, refresh.expiredAt)
        val viewModel = GlobalContext.get().get<ContentViewModel>()

        // Six active notifications, latest first: the second page of five holds the oldest one.
        viewModel.getListNotification(5, 5)
        assertEquals(listOf(1), awaitResult { viewModel.listNotification.value }.data<List<NotificationItem>>().map { it.id })

        viewModel.getUnreadNotification()
        val unread = awaitResult { viewModel.unreadNotification.value }.data<Int>()
        viewModel.readNotification(1)
        awaitResult { viewModel.readNotification.value }.data<Any>()
        viewModel.getUnreadNotification()
        assertEquals(unread - 1, awaitResult { viewModel.unreadNotification.value }.data<Int>())
    }
}
