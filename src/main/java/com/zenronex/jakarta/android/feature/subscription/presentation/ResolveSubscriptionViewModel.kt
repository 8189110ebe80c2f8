/*
 * Obtains the SubscriptionViewModel for the given ComponentActivity through Koin's getViewModel,
 * with no qualifier and no parameters.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

import androidx.activity.ComponentActivity
import com.zenronex.jakarta.android.feature.subscription.viewmodels.SubscriptionViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ResolveSubscriptionViewModel(
    private val owner: ComponentActivity
): Function0<SubscriptionViewModel> {
    private val qualifier: Qualifier? = null
    private val parameters: ParametersDefinition? = null

    override fun invoke(): SubscriptionViewModel {
        // Goes through the activity's ViewModelStore, so calls made while the activity lives
        // return the same view model instance.
        return owner.getViewModel<SubscriptionViewModel>(qualifier, parameters = parameters)
    }
}
