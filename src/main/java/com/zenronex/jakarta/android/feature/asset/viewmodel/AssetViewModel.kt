/*
 * Runs the upload use case through singleScheduler and publishes the outcome on uploadUrlResult.
 * The LiveData starts as Result.Default. It changes to Result.Success carrying the UploadUrl when
 * the call succeeds. On failure the error goes to handleError. Each subscription is added to the
 * CompositeDisposable passed to BaseViewModel.
 */
package com.zenronex.jakarta.android.feature.asset.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zenronex.jakarta.android.feature.asset.domain.AssetUseCase
import com.zenronex.jakarta.android.feature.asset.domain.model.response.UploadUrl
import com.zenronex.jakarta.android.utillities.exception.handleError
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.transformers.singleScheduler
import com.zenbevex.nucleosnucleo.presentation.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import okhttp3.RequestBody

class AssetViewModel(private val assetUseCase: AssetUseCase, disposable: CompositeDisposable) :
    BaseViewModel(disposable) {

    val uploadUrlResult = MutableLiveData<Result<UploadUrl>>()

    init {
        // Seeding Default gives observers a value before any upload has started.
        uploadUrlResult.value = Result.Default()
    }

    fun uploadFile(assetType: Int, requestBody: RequestBody, fileName: String) {
        disposable.add(
            assetUseCase.uploadFile(assetType, requestBody, fileName)
                .compose(singleScheduler())
                .subscribe(
                    { url: UploadUrl -> uploadUrlResult.value = Result.Success(url) },
                    { e: Throwable ->
                        e.printStackTrace()
                        // The stack trace is printed first; handleError then decides what
                        // uploadUrlResult receives.
                        handleError(e, uploadUrlResult)
                    }
                )
        )
    }
}
