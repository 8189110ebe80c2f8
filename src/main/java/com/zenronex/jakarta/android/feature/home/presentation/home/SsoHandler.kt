/*
 * On an SSO result, clears the loading state and opens the returned URL in WebViewActivity. Its
 * title is the ssoPageType label, or empty when that label is null.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import com.zenronex.jakarta.android.feature.content.domain.model.response.Sso
import com.zenronex.jakarta.android.library.ui.WebViewActivity

internal class SsoHandler(private val fragment: HomeFragment) : (Sso) -> Unit {
    override fun invoke(sso: Sso) {
        fragment.hideLoading()
        WebViewActivity.launch(
            fragment.requireActivity(),
            url = sso.url,
            title = fragment.ssoPageType?.label.orEmpty(),
        )
    }
}
