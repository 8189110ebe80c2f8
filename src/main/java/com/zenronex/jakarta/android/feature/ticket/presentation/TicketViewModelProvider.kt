package com.zenronex.jakarta.android.feature.ticket.presentation

import androidx.lifecycle.ViewModelStoreOwner

import com.zenronex.jakarta.android.feature.ticket.viewmodel.TicketViewModel

import org.koin.androidx.viewmodel.ext.android.a
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Obtains TicketViewModel through the owner's ViewModelStore, so repeated calls within one owner
 * share an instance.
 */
class TicketViewModelProvider(private val owner: ViewModelStoreOwner) :
    Function0<TicketViewModel> {

    /**
     * Both stay null, so the default definition is created without any qualifier or parameters.
     */
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    override fun invoke(): TicketViewModel {
        return owner.a(
            qualifier,
            TicketViewModel::class,
            parameters
        )
    }
}
