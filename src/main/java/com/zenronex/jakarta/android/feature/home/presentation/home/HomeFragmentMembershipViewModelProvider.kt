/*
 * When invoked, asks Koin for the MembershipViewModel held by the owner fragment. It passes no
 * qualifier and no parameters, so the unqualified definition is used. As a function type, it fits
 * wherever a producer lambda is expected.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import androidx.fragment.app.Fragment
import com.zenronex.jakarta.android.feature.membership.viewmodel.MembershipViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [MembershipViewModel] for [HomeFragment] through Koin.
 */
class HomeFragmentMembershipViewModelProvider(
    private val owner: Fragment
) : () -> MembershipViewModel {
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null
    override fun invoke(): MembershipViewModel {
        return owner.getViewModel(qualifier, parameters = parameters)
    }
}
