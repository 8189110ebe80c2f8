/*
 * Background worker that refreshes the session token and keeps itself rescheduled. createWork
 * calls TokenRepository.refreshToken, and on success it enqueues the next run from the access
 * token expiry held by AccountManager, so refreshes repeat as a chain of one-time requests. A
 * network IOException asks WorkManager to retry, while any other error posts an unauthorized
 * session event and fails the work. Both dependencies come from Koin through KoinComponent.
 */
package com.zenronex.jakarta.android.feature.membership.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.utillities.event.SessionEvent
import com.zenronex.jakarta.android.utillities.exception.SessionException
import io.reactivex.Single
import java.io.IOException
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.greenrobot.eventbus.EventBus
import org.koin.core.component.inject
import repository.TokenRepository

class RefreshTokenWorkManager(
    private val mContext: Context,
    workerParameters: WorkerParameters,
) : RxWorker(
    mContext,
    workerParameters
),
    KoinComponent {

    private val accountManager: AccountManager by inject()

    private val tokenRepository: TokenRepository by inject()

    companion object {
        private const val DEFAULT_VALUE = 0
        // Each call replaces any pending request under the same unique name, so only one refresh
        // is queued at a time. The request waits delayInMillis, needs a connected network, and
        // backs off linearly from 30 seconds between retries.
        fun enqueueRefresh(
            context: Context,
            delayInMillis: Long,
        ) {
            val request =
                OneTimeWorkRequestBuilder<RefreshTokenWorkManager>()
                    .addTag("refresh_token_tag")
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build(),
                    )
                    .setBackoffCriteria(
                        BackoffPolicy.LINEAR,
                        30000L,
                        TimeUnit.MILLISECONDS,
                    )
                    .setInitialDelay(delayInMillis, TimeUnit.MILLISECONDS)
                    .build()
            WorkManager
                .getInstance(context)
                .enqueueUniqueWork(
                    "refresh_token_tag",
                    ExistingWorkPolicy.REPLACE,
                    request,
                )
        }
    }

    /**
     * The expiry is treated as epoch seconds. For example, 1,700,000,000 becomes 1,700,000,000,000
     * ms, and subtracting 60,000 gives 1,699,999,940,000, so with the clock at 1,699,999,000,000
     * ms the next run waits 940,000 ms.
     */
    override fun createWork(): Single<Result> =
        tokenRepository
            .refreshToken()
            .map {
                // Schedule the next refresh one minute before the access token expires
                enqueueRefresh(
                    mContext,
                    accountManager.accessTokenExpiration * 1000L -
                        60000L -
                        Calendar.getInstance().timeInMillis,
                )
                Result.success()
            }
            .onErrorReturn {
                // The error is mapped to a Result here, so the returned Single never ends in an
                // error itself.
                it.printStackTrace()
                if (it is IOException) {
                    // A network failure is retried with the configured backoff.
                    Result.retry()
                } else {
                    // Any other refresh error is published as an unauthorized session
                    // event, which the base activities answer with a forced logout.
                    EventBus
                        .getDefault()
                        .post(SessionEvent.UserUnauthorized(SessionException.UnauthorizedException()))
                    Result.failure()
                }
            }
}
