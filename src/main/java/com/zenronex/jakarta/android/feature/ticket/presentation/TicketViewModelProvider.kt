/*
 * Resolves the TicketViewModel for a given ViewModelStoreOwner using Koin's global root scope.
 * Every invoke repeats the lookup, and Koin has to be running beforehand.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import androidx.lifecycle.ViewModelStoreOwner

import com.zenronex.jakarta.android.feature.ticket.viewmodel.TicketViewModel

import org.koin.androidx.viewmodel.ext.android.getLazyViewModelForClass
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class TicketViewModelProvider(private val owner: ViewModelStoreOwner) :
    Function0<TicketViewModel> {

    /**
     * Remains null like parameters, so Koin selects the unqualified TicketViewModel definition and
     * passes no arguments.
     */
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    @OptIn(KoinInternalApi::class)
    override fun invoke(): TicketViewModel {
        // Takes value right away. The owner's ViewModelStore retains the view model, so the same
        // owner keeps receiving one instance across calls.
        return getLazyViewModelForClass(
            clazz = TicketViewModel::class,
            owner = owner,
            scope = GlobalContext.get().scopeRegistry.rootScope,
            qualifier = qualifier,
            parameters = parameters
        ).value
    }
}
