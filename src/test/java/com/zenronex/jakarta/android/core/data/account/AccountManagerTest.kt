/*
 * Checks what AccountManager keeps for a session: login stores the access and refresh tokens with
 * their expirations and marks the token as a user access token, and logout clears the tokens and
 * the business-account flag. AccountManager and the preference stores are resolved from the global
 * Koin context on each use, after setUp has installed a device identity.
 */
package com.zenronex.jakarta.android.core.data.account

import com.zenbevex.nucleo.data.PreferenceManager
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.feature.membership.domain.model.response.Company
import com.zenronex.jakarta.android.feature.membership.domain.model.response.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class AccountManagerTest : AppTest() {
    @Before
    fun setUp() = installDeviceIdentity()

    /**
     * A getter rather than a stored value, so each use reads whatever context GlobalContext holds
     * at that moment.
     */
    private val koin get() = GlobalContext.get()
    private val accountManager get() = koin.get<AccountManager>()

    @Test
    fun loginStoresTokensInTheSecureStore() {
        accountManager.login("access-1", 100L, "refresh-1", 200L)
        assertTrue(accountManager.isLoggedIn())
        assertEquals("access-1", accountManager.accessToken)
        assertEquals(100L, accountManager.accessTokenExpiration)
        assertEquals("refresh-1", accountManager.refreshToken)
        assertEquals(AccessTokenType.USER_ACCESS_TOKEN.type, accountManager.accessTokenType)
        // The same key is read from the unqualified store and from unsecure_preference: the token
        // must be in the first, and the second must return its empty default.
        assertEquals("access-1", koin.get<PreferenceManager>().getString("user_access_token", ""))
        assertEquals("", koin.get<PreferenceManager>(named("unsecure_preference")).getString("user_access_token", ""))
    }

    @Test
    fun logoutClearsTokensAndTheBusinessFlag() {
        accountManager.login("access-1", 100L, "refresh-1", 200L)
        accountManager.storeUser(User(isBusinessAccount = true))
        accountManager.storeCompany(Company(xid = "company-1"))
        assertTrue(accountManager.isUserBusinessAccount())

        accountManager.logout()
        // Storing a company again after logout must still leave the business flag false.
        accountManager.storeCompany(Company(xid = "company-1"))
        assertFalse(accountManager.isLoggedIn())
        assertEquals("", accountManager.accessToken)
        assertFalse(accountManager.isUserBusinessAccount())
    }
}
