/*
 * Pairs with LifestyleBannersOnSubscribe and LifestyleBannersOnSuccess; all three callbacks of the
 * banner request target the lifestyleBanners field.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

/**
 * Banner-load failures go through handleError into lifestyleBanners.
 */
class LifestyleBannersOnError(private val viewModel: ContentViewModel) : Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            handleError(p1, viewModel.lifestyleBanners)
        }
    }
