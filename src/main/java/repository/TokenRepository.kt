package repository

import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.feature.membership.domain.MembershipUseCase
import com.zenronex.jakarta.android.feature.membership.domain.model.response.RefreshUserSession
import io.reactivex.Single

/**
 * The token refresh that RefreshTokenWorkManager runs: a forced session refresh with the stored
 * access token, which stores the new pair before it emits.
 */
class TokenRepository(
    private val membershipUseCase: MembershipUseCase,
    private val accountManager: AccountManager,
) {
    /**
     * The access token is read on each call, so the one stored most recently is sent; true asks
     * for the forced refresh.
     */
    fun refreshToken(): Single<RefreshUserSession> =
        membershipUseCase.refreshUserSession(accountManager.accessToken, true)
}
