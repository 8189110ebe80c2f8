/*
 * When invoked, asks Koin for the ContentViewModel held by the owner fragment. It passes no
 * qualifier and no parameters, so the unqualified definition is used. As a function type, it fits
 * wherever a producer lambda is expected.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import androidx.fragment.app.Fragment
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [ContentViewModel] for [HomeFragment] through Koin.
 */
class HomeFragmentContentViewModelProvider(
    private val owner: Fragment
) : () -> ContentViewModel {
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null
    override fun invoke(): ContentViewModel {
        return owner.getViewModel(qualifier, parameters = parameters)
    }
}
