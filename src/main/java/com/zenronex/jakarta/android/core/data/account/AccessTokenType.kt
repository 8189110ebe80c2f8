package com.zenronex.jakarta.android.core.data.account

/**
 * The int code, not the enum name, is what storeAccessToken persists and accessTokenType returns.
 */
enum class AccessTokenType(val type: Int) {
    // anonymous access token
    ANONYMOUS_TOKEN(1),

    // user access token
    USER_ACCESS_TOKEN(2)
}
