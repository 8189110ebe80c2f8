package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

/**
 * A failed business-account lookup goes to handleError and is written to businessAccountInformation.
 */
class BusinessAccountInformationOnError(private val viewModel: ContentViewModel) : Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            handleError(p1, viewModel.businessAccountInformation)
        }
    }
