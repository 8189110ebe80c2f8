package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import io.reactivex.disposables.Disposable

/**
 * Marks businessAccountInformation loading when the business-account-information request is
 * subscribed; success and error write to the same field.
 */
class BusinessAccountInformationOnSubscribe(private val viewModel: ContentViewModel) : Function1<Disposable, Unit> {
        override fun invoke(p1: Disposable) {
            viewModel.businessAccountInformation.value = Result.Loading()
        }
    }
