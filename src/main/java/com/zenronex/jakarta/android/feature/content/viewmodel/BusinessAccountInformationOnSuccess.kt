/*
 * Success callback for the business-account request, usable as a (BusinessAccountInformation) ->
 * Unit; it replaces the Loading value set by BusinessAccountInformationOnSubscribe in the same
 * field.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.feature.content.domain.model.response.BusinessAccountInformation
import com.zenbevex.nucleo.data.Result

/**
 * Publishes the BusinessAccountInformation through businessAccountInformation.
 */
class BusinessAccountInformationOnSuccess(private val viewModel: ContentViewModel) : Function1<BusinessAccountInformation, Unit> {
        override fun invoke(p1: BusinessAccountInformation) {
            viewModel.businessAccountInformation.value = Result.Success(p1)
        }
    }
