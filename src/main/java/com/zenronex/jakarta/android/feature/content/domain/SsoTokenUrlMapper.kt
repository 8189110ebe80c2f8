/*
 * Copies the URL and token of an SSO response into an Sso value, turning a null field into an
 * empty string so neither property is ever null.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.feature.content.data.model.response.SsoResponse
import com.zenronex.jakarta.android.feature.content.domain.model.response.Sso

class SsoTokenUrlMapper : (SsoResponse) -> Sso {
  override fun invoke(response: SsoResponse): Sso {
    return Sso(
        url = response.url.orEmpty(),
        token = response.token.orEmpty()
    )
  }
}
