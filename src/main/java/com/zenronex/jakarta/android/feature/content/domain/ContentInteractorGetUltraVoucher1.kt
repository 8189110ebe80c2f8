/*
 * Reduces a voucher response to a Pair of token then URL, with each null read as an empty string.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.feature.content.data.model.response.UltraVoucherResponse

internal object ContentInteractorGetUltraVoucher1 : Function1<UltraVoucherResponse, Pair<String, String>> {
    override fun invoke(response: UltraVoucherResponse): Pair<String, String> {
        return Pair(first = response.token.orEmpty(), second = response.url.orEmpty())
    }
}
