/*
 * Publishes the received pair of strings in ultraVoucher as Result.Success; neither string is
 * checked, so even empty values count as success.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import kotlin.Pair

internal class UltraVoucherSuccess(private val viewModel: ContentViewModel) : Function1<Pair<String, String>, Unit> {

    override fun invoke(it: Pair<String, String>) {
        viewModel.ultraVoucher.value =
            Result.Success(it)
    }
}
