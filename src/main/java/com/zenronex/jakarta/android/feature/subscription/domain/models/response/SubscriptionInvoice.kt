/*
 * Holds one subscription invoice as a single parcelable value, so it can be passed whole between
 * Android components. It carries the product and quantity, the origin and destination stations,
 * the amount, the itemised payment breakdown, the status, the payment method and options, and any
 * add-ons.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models.response

import android.os.Parcelable
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentOption
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.library.model.Status
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel write and read code. paymentMethodName and paymentMethodId are
 * var, so changing them after construction also changes equals and hashCode.
 */
@Parcelize
data class SubscriptionInvoice(
    val id : String,
    val invoiceNumber : String,
    val qty : String,
    val product : SubscriptionProduct,
    val originStation : Station,
    val destinationStation : Station,
    val amount : Double,
    val paymentDetails : SubscriptionPaymentDetail,
    val status : Status,
    var paymentMethodName : String,
    val paymentMethodLogo : String,
    var paymentMethodId : Int,
    val paymentRefId : String,
    val expiredAt : Long,
    val createdAt : String,
    val updatedAt : String,
    val options : PaymentOption,
    val addOns: List<SubscriptionAddOns>
) : Parcelable
