/*
 * Exposes configuration strings returned by external functions of the native-lib library. The
 * library is loaded in the object's init block, which runs on first access to ConfigConstant,
 * before any external function can be called. Each public value is a lazy property, so its native
 * getter runs at most once and later reads return the cached string.
 */
package com.zenronex.jakarta.android.utillities.constants

/**
 * @des : Global variables for android project
 * */

object ConfigConstant {
    /**
     * Loading must come before any external call; if the library cannot be loaded, initialising
     * the object throws.
     */
    init {
        System.loadLibrary("native-lib")
    }

    private external fun getBaseUrl(): String
    private external fun getSslUrl(): String
    private external fun getSslPin(): String
    private external fun getAppId(): String
    private external fun getAppSecret(): String
    private external fun getBluCotDomain(): String
    private external fun getSslServerUrl(): String
    private external fun getSslPublicKey(): String
    private external fun getAstraPayCallbackUrl(): String
    private external fun getNewRelicToken(): String
    private external fun getPrefixAds(): String
    private external fun getKredivoUserAgentName(): String

    // Values are read from the native library once, on first access
    val BASE_URL: String by lazy { getBaseUrl() }

    val SSL_URL: String by lazy { getSslUrl() }

    val SSL_PIN: String by lazy { getSslPin() }

    val APP_ID: String by lazy { getAppId() }

    val APP_SECRET: String by lazy { getAppSecret() }

    val BLU_COT_DOMAIN: String by lazy { getBluCotDomain() }

    val SSL_SERVER_URL: String by lazy { getSslServerUrl() }

    val SSL_PUBLIC_KEY: String by lazy { getSslPublicKey() }

    val ASTRA_PAY_CALLBACK_URL: String by lazy { getAstraPayCallbackUrl() }

    val NEW_RELIC_TOKEN: String by lazy { getNewRelicToken() }

    val PREFIX_ADS: String by lazy { getPrefixAds() }

    val KREDIVO_USER_AGENT_NAME: String by lazy { getKredivoUserAgentName() }
}
