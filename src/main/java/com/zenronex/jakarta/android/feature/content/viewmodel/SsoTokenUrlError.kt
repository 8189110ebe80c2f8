/*
 * Sends a failed SSO token URL request to handleError with ssoTokenUrl, the field
 * SsoTokenUrlSuccess fills on success.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

internal class SsoTokenUrlError(private val viewModel: ContentViewModel) : Function1<Throwable, Unit> {
  override fun invoke(it: Throwable) {
    handleError(it, viewModel.ssoTokenUrl)
  }
}
