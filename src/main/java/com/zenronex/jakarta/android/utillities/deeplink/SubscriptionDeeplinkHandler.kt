/*
 * Routes a deeplink path to the subscription flow. canHandle reports whether the path contains any
 * SubscriptionDeeplinkPath segment. handle takes the first matching entry and opens the
 * subscription screen for a logged-in account or the login screen otherwise. It returns whether it
 * acted.
 */
package com.zenronex.jakarta.android.utillities.deeplink

import android.content.Context
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.feature.membership.presentation.login.LoginActivity
import com.zenronex.jakarta.android.feature.subscription.presentation.TicketSubscriptionActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SubscriptionDeeplinkHandler : DeeplinkHandler, KoinComponent {
    private val accountManager: AccountManager by inject()

    override fun canHandle(path: String): Boolean {
        return SubscriptionDeeplinkPath.entries.any { path.contains(it.path) }
    }

    override fun handle(context: Context, path: String): Boolean {
        // Matching is by substring, so text around the segment is ignored; entries are tried in
        // declaration order and the first hit wins.
        val type = SubscriptionDeeplinkPath.entries.find { path.contains(it.path) }
        return when (type) {
            SubscriptionDeeplinkPath.SUBSCRIPTION_PAGE -> {
                // Login state is read from the injected AccountManager on each call, not cached in
                // the handler.
                if (accountManager.isLoggedIn()) {
                    TicketSubscriptionActivity.start(context)
                } else {
                    LoginActivity.start(context)
                }
                true
            }

            else -> false
        }
    }
}
