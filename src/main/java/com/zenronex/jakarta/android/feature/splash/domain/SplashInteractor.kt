/*
 * Handles anonymous sign-in at splash time. A logged-in account gets an empty result at once.
 * Otherwise the repository's anonymous session is fetched, its token is stored in the account
 * manager, and the response is mapped to a domain AuthenticateAnon.
 */
package com.zenronex.jakarta.android.feature.splash.domain

import com.zenronex.jakarta.android.core.data.account.AccessTokenType
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.feature.splash.data.SplashRepository
import com.zenronex.jakarta.android.feature.splash.domain.model.response.AuthenticateAnon
import com.zenronex.jakarta.android.feature.splash.domain.model.response.AuthenticateAnonSession
import com.zenbevex.utils.exts.orZero
import io.reactivex.Single

class SplashInteractor(private val repository: SplashRepository, private val accountManager: AccountManager) : SplashUseCase {

    override fun authenticateAnonymously(): Single<AuthenticateAnon> {
        val isLoggedIn = accountManager.isLoggedIn()
        // No request is made here: the session has zero expiry and an empty token, and there are
        // no scopes.
        return if (isLoggedIn) {
            Single.just(AuthenticateAnon(AuthenticateAnonSession(), emptyList()))
        } else {
            // This runs when the method is called, not when the returned Single is subscribed.
            accountManager.setupNewRelicAttributes()
            repository.auhenticateAnonSession().map {
                // The token is stored before the mapped value is emitted. A missing session stores
                // an empty token.
                accountManager.storeAccessToken(it?.session?.token ?: "", it?.session?.expiredAt.orZero(), AccessTokenType.ANONYMOUS_TOKEN)
                val session = it?.session?.let {
                    AuthenticateAnonSession(it.expiredAt.orZero(), it.token ?: "")
                } ?: AuthenticateAnonSession()
                val scopes = it?.scopes?.toMutableList() ?: emptyList()
                AuthenticateAnon(session, scopes)
            }
        }
    }
}
