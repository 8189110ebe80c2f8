package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import io.reactivex.disposables.Disposable

internal class UltraVoucherLoading(private val viewModel: ContentViewModel) : Function1<Disposable, Unit> {

    /**
     * Runs on subscribe; the Disposable is ignored, only ultraVoucher is marked loading.
     */
    override fun invoke(it: Disposable) {
        viewModel.ultraVoucher.value = Result.Loading()
    }
}
