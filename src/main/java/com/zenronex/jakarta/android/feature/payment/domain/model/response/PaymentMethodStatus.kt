/*
 * Holds a status name together with an account status enum.
 */
package com.zenronex.jakarta.android.feature.payment.domain.model.response

import android.os.Parcelable
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodAccountStatus
import kotlinx.parcelize.Parcelize

/**
 * A default instance has an empty name and PaymentMethodAccountStatus.INACTIVE.
 */
@Parcelize
data class PaymentMethodStatus(
    val name: String = "",
    val accountStatus: PaymentMethodAccountStatus = PaymentMethodAccountStatus.INACTIVE
) : Parcelable
