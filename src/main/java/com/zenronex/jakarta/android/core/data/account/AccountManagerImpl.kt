/*
 * Keeps account state in two preference stores. Tokens, their expirations and the messaging token
 * go to the first; the login flag, consent and business flags, user, company and referral code go
 * to the second. login writes the flag and both tokens, storeUser writes the user along with two
 * flags taken from it, and logout clears the flag before removing user data. When a key is absent,
 * readers return an empty string, zero, false or a default object, so no getter returns null.
 */
package com.zenronex.jakarta.android.core.data.account

import com.zenronex.jakarta.android.feature.membership.domain.model.response.Company
import com.zenronex.jakarta.android.feature.membership.domain.model.response.User
import com.zenbevex.nucleo.data.PreferenceManager
import com.newrelic.agent.android.NewRelic

class AccountManagerImpl(
    private val preferenceManager: PreferenceManager,
    private val unsecurePreferenceManager: PreferenceManager
) : AccountManager {

    override fun getIsUserConsented(): Boolean =
        unsecurePreferenceManager.getBoolean("user_has_consented", false)

    override val accessToken: String
        get() = preferenceManager.getString("user_access_token", "")

    override val accessTokenType: Int
        get() = preferenceManager.getInt(0)

    override val accessTokenExpiration: Long
        get() = preferenceManager.getLong("user_access_token_expiration", 0L)

    override val refreshToken: String
        get() = preferenceManager.getString("user_refresh_token", "")

    override val refreshTokenExpiration: Long
        get() = preferenceManager.getLong("user_refresh_token_expiration", 0L)

    /**
     * With no stored user this yields a fresh User(), which is also what setupNewRelicAttributes
     * reads after logout.
     */
    override val user: User
        get() = unsecurePreferenceManager.getObject<User>(User::class.java, "user_data")
            ?: User()

    override val company: Company
        get() = unsecurePreferenceManager.getObject<Company>(Company::class.java, "company_data")
            ?: Company()

    override val referralCode: String
        get() = unsecurePreferenceManager.getString("user_referral_code", "")

    /**
     * Removes both tokens and the listed user keys but leaves the token expirations, the consent
     * flag, the messaging token and is_logged_in in place; logout clears that flag itself.
     */
    override fun clearUserData() {
        preferenceManager.apply {
            remove("user_access_token")
            remove("user_refresh_token")
            remove("active_ticket_purchase_param")
            remove("is_binding_martipay")
            remove("point_redirect_url")
        }

        unsecurePreferenceManager.apply {
            remove("user_is_business_account")
            remove("user_data")
            remove("company_data")
            remove("last_date_show_operational_time_reminder")
            remove("user_referral_code")
        }
    }

    override fun isLoggedIn(): Boolean {
        return unsecurePreferenceManager.getBoolean("is_logged_in", false)
    }

    /**
     * Both conditions must hold: the flag written by storeUser, and a non-empty xid on the stored
     * company or on the default Company() used when none is stored.
     */
    override fun isUserBusinessAccount(): Boolean {
        val isUserBusinessAccount =
            unsecurePreferenceManager.getBoolean("user_is_business_account", false)
        val companyXid = company.xid
        return isUserBusinessAccount && companyXid.isNotEmpty()
    }

    override fun login(
        accessToken: String, accessTokenExpiration: Long,
        refreshToken: String, refreshTokenExpiration: Long
    ) {
        // The flag is written before the tokens. The access token is always tagged as a user token
        // here, while storeAccessToken can be called directly with another type.
        unsecurePreferenceManager.putBoolean("is_logged_in", true)
        storeAccessToken(accessToken, accessTokenExpiration, AccessTokenType.USER_ACCESS_TOKEN)
        storeRefreshToken(refreshToken, refreshTokenExpiration)
    }
    override fun logout() {
        unsecurePreferenceManager.putBoolean("is_logged_in", false)
        clearUserData()
    }

    override fun storeUser(user: User) {
        // These flags are copied out of the user so isUserBusinessAccount and getIsUserConsented
        // can read them without loading user_data.
        unsecurePreferenceManager.putBoolean("user_is_business_account", user.isBusinessAccount)
        unsecurePreferenceManager.putBoolean("user_has_consented", user.hasUserConsented)
        unsecurePreferenceManager.putObject<User>(user, "user_data")
    }

    override fun storeCompany(company: Company) {
        unsecurePreferenceManager.putObject<Company>(company, "company_data")
    }

    override fun storeReferralCode(code: String) {
        unsecurePreferenceManager.putString("user_referral_code", code)
    }

    override fun saveFCMToken(token: String) {
        preferenceManager.putString("fcm_token", token)
    }

    override fun storeAccessToken(
        accessToken: String,
        expiration: Long,
        accessTokenType: AccessTokenType
    ) {
        preferenceManager.apply {
            putString("user_access_token", accessToken)
            putLong(expiration, "user_access_token_expiration")
            putInt(accessTokenType.type)
        }
    }

    override fun storeRefreshToken(refreshToken: String, expiration: Long) {
        preferenceManager.apply {
            putString("user_refresh_token", refreshToken)
            putLong(expiration, "user_refresh_token_expiration")
        }
    }

    override val FCMToken: String
        get() = preferenceManager.getString("fcm_token", "")

    override fun setupNewRelicAttributes() {
        if ("production" == "production") {
            val user = user
            // An empty id, as on a default User(), takes the else branch and removes the user
            // attributes from the monitoring session.
            if (user.id.isNotEmpty()) {
                NewRelic.setUserId(user.id)
                NewRelic.setAttribute("phone_number", user.phone)
                NewRelic.setAttribute("user_email", user.email)
                NewRelic.setAttribute("user_name", user.fullName)
            } else {
                NewRelic.removeAttribute("userId")
                NewRelic.removeAttribute("phone_number")
                NewRelic.removeAttribute("user_email")
                NewRelic.removeAttribute("user_name")
            }
        }
    }
}
