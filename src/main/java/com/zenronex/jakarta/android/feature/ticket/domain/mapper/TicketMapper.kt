/*
 * Converts ticket-feature network responses into domain models, and converts a purchase parameter
 * into the request body for buying tickets. The response mappers replace null fields with
 * defaults: empty strings, zeros, false, or a default-constructed model. Nested responses go to
 * other mappers, either the ones in this file (station, product, discount, estimation item) or
 * those of the payment, membership and subscription features. Each function is an extension that
 * builds a new object from its receiver and keeps no state. No call order is needed between them.
 */
package com.zenronex.jakarta.android.feature.ticket.domain.mapper

import com.zenronex.jakarta.android.core.data.lib.model.mapProperties
import com.zenronex.jakarta.android.core.data.lib.model.toDomain
import com.zenronex.jakarta.android.core.data.lib.model.toTicketStatusDomain
import com.zenronex.jakarta.android.core.data.lib.model.requests.IdRequest
import com.zenronex.jakarta.android.feature.membership.domain.mapper.toDomain
import com.zenronex.jakarta.android.feature.membership.domain.model.response.User
import com.zenronex.jakarta.android.feature.payment.domain.mapper.toPaymentMethod
import com.zenronex.jakarta.android.feature.payment.domain.mapper.toPaymentOption
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethod
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentOption
import com.zenronex.jakarta.android.feature.station.domain.mapper.toStation
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.feature.subscription.domain.mapper.toSubscriptionPaymentDetail
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionDiscount
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionPaymentDetail
import com.zenronex.jakarta.android.feature.ticket.data.model.request.BuyTicketOptionsRequest
import com.zenronex.jakarta.android.feature.ticket.data.model.request.DiscountProgramRequest
import com.zenronex.jakarta.android.feature.ticket.data.model.request.PaymentDetailsRequest
import com.zenronex.jakarta.android.feature.ticket.data.model.request.TicketBuyRequest
import com.zenronex.jakarta.android.feature.ticket.data.model.request.TicketRefOptionsRequest
import com.zenronex.jakarta.android.feature.ticket.data.model.request.TicketVoucherRequest
import com.zenronex.jakarta.android.feature.ticket.data.model.response.SubscriptionInvoiceResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketDiscount
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketDiscountResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketEstimationPaymentDetailItemResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketProductResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketStationResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketTransactionResponse
import com.zenronex.jakarta.android.feature.ticket.domain.model.SubscriptionHistoryOptions
import com.zenronex.jakarta.android.feature.ticket.domain.model.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.ticket.domain.model.Ticket
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuy
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuyParam
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketEstimationPaymentDetails
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketProduct
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketStatus
import com.zenronex.jakarta.android.library.model.ModifiedBy
import com.zenronex.jakarta.android.utillities.enums.TapType
import com.zenbevex.utils.exts.orZeroDouble
import com.zenbevex.utils.exts.orZeroInt
import com.zenbevex.utils.exts.orZeroLong
import com.zenbevex.utils.exts.toLongOrZero

/**
 * A missing location gives both lat and lng 0.0. A null id gives 0, so a station with no data maps
 * to id 0 with empty name, alias and code.
 */
fun TicketStationResponse.toStation(): Station {
    return Station(
        id = id.orZeroInt(), name = name.orEmpty(), alias = alias.orEmpty(), lat = location?.lat.orZeroDouble(), lng = location?.lng.orZeroDouble(), code = code.orEmpty()
    )
}

/**
 * Null amounts become 0 and null strings become empty. toTicketBuy attaches the result as its
 * discount only when the response carries a ticketDiscount.
 */
fun TicketDiscountResponse.toTicketDiscount(): TicketDiscount {
    return TicketDiscount(
        refAmount = refAmount.orZeroInt(),
        discountAmount = discountAmount.orZeroInt(),
        xid = xid.orEmpty(),
        claimId = claimId.orEmpty(),
        signature = signature.orEmpty()
    )
}

/**
 * When paymentDetails is missing, the invoice gets an empty item list and a SubscriptionDiscount
 * with zero amounts and empty strings. Status goes through toTicketStatusDomain and then
 * mapProperties. The default TicketStatus() fallback also goes through mapProperties, so both
 * branches get the same post-processing. ticketCount is read from the product rather than the
 * invoice, so a missing product gives 0. Missing options, or options with null fields, give empty
 * redirect URL and email.
 */
fun SubscriptionInvoiceResponse.toSubscriptionInvoice(): SubscriptionInvoice {
    return SubscriptionInvoice(
        invoiceNumber = invoiceNumber.orEmpty(),
        paymentDetails = paymentDetails?.toSubscriptionPaymentDetail() ?: SubscriptionPaymentDetail(
            emptyList(),
            SubscriptionDiscount(0.0, 0.0, "", "", "")
        ),
        paymentRefId = paymentRefId.orEmpty(),
        qty = qty.orZeroInt(),
        amount = amount.orZeroLong(),
        user = user?.toDomain() ?: User(),
        updatedAt = updatedAt.orEmpty(),
        modifiedBy = modifiedBy?.toDomain() ?: ModifiedBy(),
        version = version.orEmpty(),
        id = id.orEmpty(),
        originStation = originStation?.toStation() ?: Station(),
        destinationStation = destinationStation?.toStation() ?: Station(),
        createdAt = createdAt.orEmpty(),
        product = product?.toTicketProduct() ?: TicketProduct(),
        paymentMethod = paymentMethod?.toPaymentMethod() ?: PaymentMethod(),
        status = status?.toTicketStatusDomain()?.mapProperties() ?: TicketStatus()
            .mapProperties(),
        expiredAt = expiredAt.orEmpty(),
        ticketCount = product?.ticketCount.orZeroInt(),
        option = options?.let { SubscriptionHistoryOptions(it.redirectUrl.orEmpty(), it.subscriptionEmail.orEmpty()) } ?: SubscriptionHistoryOptions("", ""),
        hasPublished = hasPublished ?: false,
        ticketSubscriptionCount = ticketSubscriptionCount.orZeroInt()
    )
}

fun TicketResponse.toTicket(): Ticket {
    return Ticket(
        ticketId = id.orEmpty(),
        seqNumber = seqNumber.orZeroInt(),
        ticketNumber = ticketNumber.orEmpty(),
        ticketStatus = status.toTicketStatusDomain(),
        startStation = originStation?.toStation() ?: Station(),
        destinationStation = destinationStation?.toStation() ?: Station(),
        expiredAt = expiredAt.toLongOrZero(),
        qrRef = qrRef.orEmpty(),
        tapInCode = tapInQrCode.orEmpty(),
        tapOutCode = tapOutQrCode.orEmpty(),
        tapInAt = tapInAt.toLongOrZero(),
        tapOutAt = tapOutAt.toLongOrZero(),
        flag = flag.toDomain(),
        createdAt = createdAt.toLongOrZero(),
        updatedAt = updatedAt.toLongOrZero(),
        // Method names containing "payment" are shown as blank
        paymentName = if (invoice?.paymentMethod?.name.orEmpty()
                .contains("payment")
        ) {
            ""
        } else {
            // The contains check is case-sensitive. A name such as "e-payment" is blanked, while
            // "Bank Payment" is kept as it is.
            invoice?.paymentMethod?.name.orEmpty()
        },
        paymentId = invoice?.paymentMethod?.id.orZeroInt(),
        paymentImage = invoice?.paymentMethod?.logo?.url.orEmpty(),
        tapType = when {
            // Tap type comes from the timestamps: no tap-in time (null, unparsable or 0) gives IN,
            // a tap-in with no tap-out gives OUT, and both set gives USED. The times are parsed as
            // Long, so epoch values in milliseconds are read in full.
            tapInAt.toLongOrZero() == 0L -> TapType.IN
            // Branch order decides the result. A ticket with a tap-out time but no tap-in time
            // still gets IN, because the first branch matches before tapOutAt is checked.
            tapOutAt.toLongOrZero() == 0L -> TapType.OUT
            else -> TapType.USED
        },
        invoiceNumber = invoice?.invoiceNumber.orEmpty(),
        ticketCount = if (invoice?.roundTrip == true) {
            // Round trips double the first item's qty, so a qty of 3 becomes 6. Only the first
            // item is read; an empty or missing item list gives 0.
            invoice.paymentDetails?.items?.firstOrNull()?.qty?.times(2)
        } else {
            // orZeroInt applies to the result of the whole if-expression, so both branches fall
            // back to 0. For example, a one-way ticket whose first item has qty 2 gives
            // ticketCount 2. A null invoice gives 0.
            invoice?.paymentDetails?.items?.firstOrNull()?.qty
        }.orZeroInt(),
        isRoundTrip = invoice?.roundTrip ?: false,
        totalPayment = invoice?.amount.orZeroDouble(),
        invoiceStatus = invoice?.status?.id.orZeroInt(),
        hasPublished = hasPublished ?: false,
    )
}

/**
 * Each field is copied with a null default. subTotal is taken from the response as it is and is
 * not recomputed from qty times unitPrice. For example, qty 2 at 5000.0 with a null subTotal gives
 * 0.0, not 10000.0.
 */
fun TicketEstimationPaymentDetailItemResponse.toTicketEstimationPaymentDetails(): TicketEstimationPaymentDetails {
    return TicketEstimationPaymentDetails(
        id = id.orEmpty(),
        description = description.orEmpty(),
        qty = qty.orZeroInt(),
        unitPrice = unitPrice.orZeroDouble(),
        subTotal = subTotal.orZeroDouble()
    )
}

/**
 * A null expiredAt becomes 0L. toSubscriptionInvoice uses this mapper for the invoice product, and
 * reads ticketCount from the response directly rather than through this result.
 */
fun TicketProductResponse.toTicketProduct(): TicketProduct {
    return TicketProduct(
        id = id.orEmpty(),
        xid = xid.orEmpty(),
        version = version.orEmpty(),
        name = name.orEmpty(),
        sku = sku.orEmpty(),
        expiredAt = expiredAt.orZeroLong()
    )
}

/**
 * Station ids and the payment method id are each wrapped in IdRequest. paymentDetails and options
 * are always created. Their inner discountProgram, voucher and changeTrip stay null unless the
 * matching parameter is present. A purchase with no discount, no voucher and no change-trip
 * reference therefore sends both wrapper objects with only null inner fields, plus the redirect
 * URL.
 */
fun TicketBuyParam.toTicketBuyRequest(): TicketBuyRequest {
    return TicketBuyRequest(
        originStation = IdRequest(this.originStationId),
        destinationStation = IdRequest(this.destinationStationId),
        qty = this.qty,
        roundTrip = this.isRoundTrip,
        paymentMethod = IdRequest(this.paymentMethod),
        paymentDetails = PaymentDetailsRequest(
            discountProgram = this.discount?.let { DiscountProgramRequest(it.xid, it.claimId, it.signature) },
            voucher = this.voucher?.let { TicketVoucherRequest(it.voucherCode, it.claimId, it.signature) },
        ),
        options = BuyTicketOptionsRequest(
            redirectUrl = redirectUrl,
            changeTrip = this.changeTripTicketRefId?.let { TicketRefOptionsRequest(it) }
        )
    )
}

fun TicketTransactionResponse.toTicketBuy(): TicketBuy {
    return TicketBuy(
        id = id.orEmpty(),
        invoiceNumber = invoiceNumber.orEmpty(),
        qty = qty.orZeroInt(),
        originStation = originStation?.toStation() ?: Station(),
        destinationStation = destinationStation?.toStation() ?: Station(),
        isRoundTrip = roundTrip ?: false,
        amount = amount.orZeroDouble(),
        paymentDetails = paymentDetails?.items?.map { it.toTicketEstimationPaymentDetails() }.orEmpty(),
        status = status.toDomain(),
        paymentMethod = paymentMethod?.toPaymentMethod() ?: PaymentMethod(),
        options = options?.toPaymentOption() ?: PaymentOption(),
        paymentRefId = paymentRefId.orEmpty(),
        discount = paymentDetails?.ticketDiscount?.toTicketDiscount()
    )
}
