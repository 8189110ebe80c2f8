/*
 * Supplies an AccountManager on demand by resolving it from Koin through the held
 * ComponentCallbacks each time it is invoked.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import android.content.ComponentCallbacks
import com.zenronex.jakarta.android.core.data.account.AccountManager
import org.koin.android.ext.android.get

class AccountManagerInjector(
    private val callbacks: ComponentCallbacks
) : () -> AccountManager {
    override fun invoke(): AccountManager {
        return callbacks.get<AccountManager>()
    }
}
