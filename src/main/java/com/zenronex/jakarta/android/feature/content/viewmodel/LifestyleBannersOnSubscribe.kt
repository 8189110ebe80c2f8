package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import io.reactivex.disposables.Disposable

/**
 * The lifestyle-banners request marks lifestyleBanners loading; its results are written to that
 * field too.
 */
class LifestyleBannersOnSubscribe(private val viewModel: ContentViewModel) : Function1<Disposable, Unit> {
        override fun invoke(p1: Disposable) {
            viewModel.lifestyleBanners.value = Result.Loading()
        }
    }
