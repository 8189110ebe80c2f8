/*
 * Refreshes an expired session before a logged-in user's request goes out, provided the refresh
 * token is still valid. intercept passes the chain to sessionChecker, then proceeds with the
 * request that sessionChecker rebuilds from the original. The account, membership and clock
 * dependencies come from Koin.
 */
package com.zenronex.jakarta.android.core.data.lib

import android.annotation.SuppressLint
import com.instacart.truetime.time.TrueTime
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.feature.membership.domain.MembershipUseCase
import com.zenronex.jakarta.android.feature.membership.domain.model.response.RefreshUserSession
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

@Instrumented
class SessionInterceptor : Interceptor, KoinComponent {

    private val accountManager: AccountManager by inject()
    private val membershipUseCase: MembershipUseCase by inject()
    private val trueTime: TrueTime by inject()

    @SuppressLint("CheckResult")
    private fun sessionChecker(chain: Interceptor.Chain): Request {
        val request: Request = chain.request()

        // Requests whose path contains users/session and every PUT request pass through unchecked,
        // as do all requests when no user is logged in.
        if (accountManager.isLoggedIn() && !request.url.encodedPath.contains("users/session") && request.method != "PUT" ) {
            // Time in whole seconds: with access expiration 1000, refresh expiration 2000 and now
            // 1005, the differences are -5 and 995, so a refresh runs.
            val now: Long = trueTime.now().time / 1000
            if (Timber.treeCount > 0) Timber.d("access token exp: " + accountManager.accessTokenExpiration + " && now: " + now)
            // Access token expired but refresh token still valid: refresh the session synchronously
            if (accountManager.accessTokenExpiration - now < 0 && accountManager.refreshTokenExpiration - now > 0) {
                synchronized(this) {
                    // Rechecked under the lock so that requests which waited skip the refresh once
                    // the stored expiration is no longer behind now.
                    if (accountManager.accessTokenExpiration - now < 0) {
                        membershipUseCase.refreshUserSession(chain.request().headers["Authorization"].toString())
                            .blockingGet() as RefreshUserSession
                    }
                }
            }
        }

        return OkHttp3Instrumentation.build(request.newBuilder())
    }


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            sessionChecker(chain)
        )
    }

}
