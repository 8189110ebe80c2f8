/*
 * Resolves the ContentViewModel for one ViewModelStoreOwner through Koin's global root scope. Each
 * call performs the lookup again, and Koin must already be started before invoke runs.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import androidx.lifecycle.ViewModelStoreOwner

import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel

import org.koin.androidx.viewmodel.ext.android.getLazyViewModelForClass
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ContentViewModelProvider(private val owner: ViewModelStoreOwner) :
    Function0<ContentViewModel> {
    /**
     * Stays null along with parameters, so Koin picks the unqualified definition and builds it
     * without injected arguments.
     */
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    @OptIn(KoinInternalApi::class)
    override fun invoke(): ContentViewModel {
        // Reads value at once instead of keeping the lazy delegate. The owner's ViewModelStore
        // keeps the instance, so repeated calls for one owner return the same view model.
        return getLazyViewModelForClass(
            clazz = ContentViewModel::class,
            owner = owner,
            scope = GlobalContext.get().scopeRegistry.rootScope,
            qualifier = qualifier,
            parameters = parameters
        ).value
    }
}
