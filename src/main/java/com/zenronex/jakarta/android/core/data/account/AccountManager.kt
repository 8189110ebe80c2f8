/*
 * Declares the account store: a token pair with expirations and a token type, the cached user,
 * company, referral code and messaging token, plus the login, logout and store calls that write
 * them. Each property reads what the matching store or login call last wrote.
 */
package com.zenronex.jakarta.android.core.data.account

import com.zenronex.jakarta.android.feature.membership.domain.model.response.Company
import com.zenronex.jakarta.android.feature.membership.domain.model.response.User

interface AccountManager {
    fun getIsUserConsented(): Boolean

    val accessToken: String
    val accessTokenExpiration: Long
    val accessTokenType: Int

    val refreshToken: String
    val refreshTokenExpiration: Long

    val user: User
    val company: Company

    val referralCode: String

    val FCMToken: String

    fun login(
        accessToken: String, accessTokenExpiration: Long,
        refreshToken: String, refreshTokenExpiration: Long
    )

    fun logout()

    fun storeUser(user: User)

    fun storeCompany(company: Company)

    fun storeReferralCode(code: String)

    fun storeAccessToken(accessToken: String, expiration: Long, accessTokenType: AccessTokenType)

    fun storeRefreshToken(refreshToken: String, expiration: Long)

    fun setupNewRelicAttributes()

    fun clearUserData()

    fun isLoggedIn(): Boolean

    fun isUserBusinessAccount(): Boolean

    fun saveFCMToken(token: String)
}
