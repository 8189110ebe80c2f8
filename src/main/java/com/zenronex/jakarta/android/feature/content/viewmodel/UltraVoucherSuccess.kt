package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import kotlin.Pair

internal class UltraVoucherSuccess(private val viewModel: ContentViewModel) : Function1<Pair<Any, Any>, Unit> {

    override fun invoke(it: Pair<Any, Any>) {
        // The whole Pair is stored as Result.Success; neither of its values is checked here.
        viewModel.ultraVoucher.value =
            Result.Success(it)
    }
}
