package com.zenronex.jakarta.android.feature.ticket.presentation

import androidx.lifecycle.ViewModelStoreOwner

import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel

import org.koin.androidx.viewmodel.ext.android.a
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Obtains ContentViewModel through the owner's ViewModelStore, so calls within one owner share an
 * instance.
 */
class ContentViewModelProvider(private val owner: ViewModelStoreOwner) :
    Function0<ContentViewModel> {
    /**
     * Both stay null, so the default definition is created without a qualifier or parameters.
     */
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    override fun invoke(): ContentViewModel {
        return owner.a(
            qualifier,
            ContentViewModel::class,
            parameters
        )
    }
}
