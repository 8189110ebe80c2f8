/*
 * Wraps the received Sso object in Result.Success on ssoTokenUrl; unlike the list callbacks, it
 * has no Empty branch and checks nothing first.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.feature.content.domain.model.response.Sso
import com.zenbevex.nucleo.data.Result

internal class SsoTokenUrlSuccess(private val viewModel: ContentViewModel) : Function1<Sso, Unit> {
  override fun invoke(it: Sso) {
    viewModel.ssoTokenUrl.value = Result.Success(it)
  }
}
