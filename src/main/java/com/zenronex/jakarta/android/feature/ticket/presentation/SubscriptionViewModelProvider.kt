/*
 * Resolves the SubscriptionViewModel for a given ViewModelStoreOwner from Koin's global root
 * scope. The lookup is repeated on every invoke, and GlobalContext must be started first or
 * resolution fails.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import androidx.lifecycle.ViewModelStoreOwner

import com.zenronex.jakarta.android.feature.subscription.viewmodels.SubscriptionViewModel

import org.koin.androidx.viewmodel.ext.android.getLazyViewModelForClass
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SubscriptionViewModelProvider(private val owner: ViewModelStoreOwner) :
    Function0<SubscriptionViewModel> {
    /**
     * Both this and parameters are always null, so the plain SubscriptionViewModel definition is
     * built with no extra arguments.
     */
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    @OptIn(KoinInternalApi::class)
    override fun invoke(): SubscriptionViewModel {
        // Unwraps the lazy delegate immediately. The instance lives in the owner's ViewModelStore,
        // so later calls with the same owner yield that same object.
        return getLazyViewModelForClass(
            clazz = SubscriptionViewModel::class,
            owner = owner,
            scope = GlobalContext.get().scopeRegistry.rootScope,
            qualifier = qualifier,
            parameters = parameters
        ).value
    }
}
