/*
 * Turns ticket requests into repository calls and turns the replies into domain models. Each
 * method builds a request from its arguments, calls one repository method that returns an RxJava
 * Single, and converts the reply inside Single.map. That mapping runs only when the call succeeds,
 * so repository errors reach subscribers unchanged. Missing reply fields become empty strings,
 * zeros, false, empty lists or default Station and TicketProduct objects, so the domain models
 * never carry null for those fields. The methods share no state besides the repository and need no
 * particular call order.
 */
package com.zenronex.jakarta.android.feature.ticket.domain

import com.zenronex.jakarta.android.core.data.lib.model.mapProperties
import com.zenronex.jakarta.android.core.data.lib.model.requests.IdRequest
import com.zenronex.jakarta.android.core.data.lib.model.toDomain
import com.zenronex.jakarta.android.core.data.lib.model.toTicketStatusDomain
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.feature.ticket.data.TicketRepository
import com.zenronex.jakarta.android.feature.ticket.data.model.request.BuyTicketOptionsRequest
import com.zenronex.jakarta.android.feature.ticket.data.model.request.TicketEstimationRequest
import com.zenronex.jakarta.android.feature.ticket.data.model.request.TicketRefOptionsRequest
import com.zenronex.jakarta.android.feature.ticket.data.model.request.TicketVoucherEstimateRequest
import com.zenronex.jakarta.android.feature.ticket.domain.mapper.toStation
import com.zenronex.jakarta.android.feature.ticket.domain.mapper.toSubscriptionInvoice
import com.zenronex.jakarta.android.feature.ticket.domain.mapper.toTicket
import com.zenronex.jakarta.android.feature.ticket.domain.mapper.toTicketBuy
import com.zenronex.jakarta.android.feature.ticket.domain.mapper.toTicketBuyRequest
import com.zenronex.jakarta.android.feature.ticket.domain.mapper.toTicketDiscount
import com.zenronex.jakarta.android.feature.ticket.domain.mapper.toTicketEstimationPaymentDetails
import com.zenronex.jakarta.android.feature.ticket.domain.mapper.toTicketProduct
import com.zenronex.jakarta.android.feature.ticket.domain.model.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.ticket.domain.model.Ticket
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuy
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuyParam
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketChangeStation
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketChangeStationItem
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketEstimation
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketEstimationParam
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketProduct
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketVoucher
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.enums.TapType
import com.zenbevex.utils.exts.toDoubleOrZero
import com.zenbevex.utils.exts.toIntOrZero
import com.zenbevex.utils.exts.toLongOrZero
import io.reactivex.Single

/**
 * Implements TicketUseCase by handing each operation to the injected repository; it keeps no
 * mutable state, so one instance can serve all callers.
 */
class TicketInteractor(
    private val repository: TicketRepository
) : TicketUseCase {

    /**
     * Optional parts of the estimation request come out as null when the matching parameter is
     * null. The payment method, the change-trip reference and the voucher code are each wrapped
     * only when present, so a plain estimate sends just the stations, quantity and round-trip
     * flag.
     */
    override fun getTicketEstimation(
        ticketEstimationParam: TicketEstimationParam
    ): Single<TicketEstimation> {
        return repository.postTicketEstimation(
            TicketEstimationRequest(
                originStation = IdRequest(ticketEstimationParam.originStationId),
                destinationStation = IdRequest(ticketEstimationParam.destinationStationId),
                qty = ticketEstimationParam.qty,
                roundTrip = ticketEstimationParam.isRoundTrip,
                paymentMethod = ticketEstimationParam.paymentMethod?.let { IdRequest(id = it.toInt()) },
                options = ticketEstimationParam.changeTripTicketRefId?.let {
                    // The options wrapper exists only for a change-trip estimate; its single entry
                    // carries the reference of the ticket being changed.
                    BuyTicketOptionsRequest(
                        changeTrip = TicketRefOptionsRequest(it)
                    )
                },
                voucher = ticketEstimationParam.voucherCode?.let {
                    TicketVoucherEstimateRequest(
                        code = it
                    )
                }
            )
        ).map {
            // A reply without stations gets default Station objects, and one without payment
            // details gets an empty details list. Discount and voucher stay null when their source
            // is absent, so callers must check them before showing them.
            TicketEstimation(
                invoiceNumber = it.invoiceNumber.orEmpty(),
                qty = it.qty.toIntOrZero(),
                originStation = it.originStation?.toStation() ?: Station(),
                destinationStation = it.destinationStation?.toStation() ?: Station(),
                amount = it.amount.toDoubleOrZero(),
                isRoundTrip = it.roundTrip ?: false,
                id = it.id.orEmpty(),
                paymentDetails = it.paymentDetails?.items?.map { details -> details.toTicketEstimationPaymentDetails() }
                    ?: emptyList(),
                discount = it.paymentDetails?.ticketDiscount?.toTicketDiscount(),
                voucher = it.paymentDetails?.discountVoucher?.let { voucher ->
                    TicketVoucher(
                        code = voucher.code.orEmpty(),
                        description = voucher.content?.description.orEmpty(),
                        brandName = voucher.brand?.name.orEmpty(),
                        brandLogo = voucher.brand?.logo.toDomain(),
                        discountAmount = voucher.discountAmount.toIntOrZero(),
                        voucherAmount = voucher.rewardRules?.amount.toIntOrZero(),
                        claimId = voucher.claimId.orEmpty(),
                        signature = voucher.signature.orEmpty()
                    )
                }
            )
        }
    }

    /**
     * Uses the same request builder and reply mapper as buyTicket and differs only in which
     * repository call it makes, so both results have the TicketBuy shape.
     */
    override fun changeTicketDestination(ticketBuyParam: TicketBuyParam): Single<TicketBuy> {
        return repository.changeTicketDestination(
            ticketBuyParam.toTicketBuyRequest()
        ).map { it.toTicketBuy() }
    }

    /**
     * Converts the purchase parameters with toTicketBuyRequest and maps the reply with
     * toTicketBuy.
     */
    override fun buyTicket(ticketBuyParam: TicketBuyParam): Single<TicketBuy> {
        return repository.postTicketBuy(
            ticketBuyParam.toTicketBuyRequest()
        ).map { it.toTicketBuy() }
    }

    /**
     * Maps the status reply with the same toTicketBuy mapper as a purchase, so a status check
     * yields the same model as the purchase it follows.
     */
    override fun checkInvoiceStatus(id: String): Single<TicketBuy> {
        return repository.checkInvoiceStatus(id).map { it.toTicketBuy() }
    }

    /**
     * Passes the fixed values 100 and 0 along with the ticket id, so only the items that one call
     * returns are mapped.
     */
    override fun getChangeDestinationStation(ticketId: String): Single<TicketChangeStation> {
        return repository.getChangeDestinationStation(ticketId, 100, 0)
            .map {
                // An item without trip data gets default stations and a price of zero. A null item
                // list becomes an empty list, and hasDiscount defaults to false.
                TicketChangeStation(
                    requestId = it.requestId.orEmpty(),
                    items = it.items?.map { item ->
                        TicketChangeStationItem(
                            origin = item.trip?.origin?.toStation() ?: Station(),
                            destination = item.trip?.destination?.toStation() ?: Station(),
                            price = item.trip?.price.toDoubleOrZero(),
                            discount = item.discount.toDoubleOrZero(),
                            unitPrice = item.unitPrice.toDoubleOrZero(),
                            signature = item.signature.orEmpty(),
                            hasDiscount = item.hasDiscount ?: false
                        )
                    } ?: emptyList()
                )
            }
    }

    /**
     * Sends the fixed "latest" argument and passes startDate and endDate through unchanged,
     * including null.
     */
    override fun getActivityHistory(
        page: Int,
        pageSize: Int,
        startDate: Long?,
        endDate: Long?
    ): Single<List<Ticket>> {
        return repository.getActivityHistory(
            page,
            pageSize,
            "latest",
            startDate,
            endDate
        ).map {
            // Every history entry gets TapType.USED whatever its status. A missing payment method
            // gives an id of 0 through toIntOrZero, so the subscription check compares 0 with the
            // subscription id. The "payment" test is case-sensitive, so a name such as "Payment
            // Gateway" is kept.
            it.map { item ->
                val isSubscription = item.paymentMethod?.id.toIntOrZero() ==
                        PaymentMethodType.SUBSCRIPTION.id

                // A payment method name containing "payment" is shown as an empty name, e.g. a
                // name such as "payment gateway" becomes "". A flag id of exactly 2 marks the
                // entry as a changed trip.
                Ticket(
                    ticketId = item.id.orEmpty(),
                    invoiceNumber = item.invoiceNumber.orEmpty(),
                    ticketCount = item.qty.toIntOrZero(),
                    ticketStatus = item.status.toTicketStatusDomain().mapProperties(),
                    startStation = item.originStation?.toStation() ?: Station(),
                    destinationStation = item.destinationStation?.toStation() ?: Station(),
                    createdAt = item.createdAt.toLongOrZero(),
                    updatedAt = item.updatedAt.toLongOrZero(),
                    expiredAt = item.expiredAt.toLongOrZero(),
                    isRoundTrip = item.roundTrip ?: false,
                    totalPayment = item.amount.toDoubleOrZero(),
                    paymentId = item.paymentMethod?.id.toIntOrZero(),
                    paymentName = if (item.paymentMethod?.name.orEmpty()
                            .contains("payment")
                    ) "" else item.paymentMethod?.name.orEmpty(),
                    paymentImage = item.paymentMethod?.logo?.url.orEmpty(),
                    tapType = TapType.USED,
                    isChangeTrip = item.flag?.id == 2,
                    hasPublished = item.hasPublished ?: false,
                    ticketProduct = item.product?.toTicketProduct() ?: TicketProduct(),
                    isSubscription = isSubscription
                )
            }
        }
    }

    /**
     * Makes the same call pattern as getActivityHistory, with the same fixed "latest" argument,
     * and leaves the conversion of each entry to toSubscriptionInvoice.
     */
    override fun getSubscriptionHistory(
        page: Int,
        pageSize: Int,
        startDate: Long?,
        endDate: Long?
    ): Single<List<SubscriptionInvoice>> {
        return repository.getSubscriptionHistory(
            page,
            pageSize,
            "latest",
            startDate,
            endDate
        ).map {
            it.map { item -> item.toSubscriptionInvoice() }
        }
    }

    /**
     * Calls the repository with the fixed arguments 0, 100 and null, so only the tickets that one
     * call returns are listed.
     */
    override fun getTickets(): Single<List<Ticket>> {
        return repository.getTickets(0, 100, null).map {
            it.map { item -> item.toTicket() }
        }
    }

    /**
     * Uses the same toTicket mapper as getTickets, so a ticket from the list and its detail view
     * are built the same way.
     */
    override fun getTicketDetail(id: String): Single<Ticket> {
        return repository.getTicketDetail(id).map { it.toTicket() }
    }

    /**
     * The identity map passes the repository's Boolean through unchanged.
     */
    override fun triggerCheckPendingTicket(): Single<Boolean> {
        return repository.triggerCheckPendingTicket().map { it }
    }

    /**
     * A missing count stays null instead of becoming zero, unlike the other mappings here, so
     * callers must handle null.
     */
    override fun getPendingTicketCount(): Single<Int?> {
        return repository.getPendingTicketCount().map {
            it.count?.toInt()
        }
    }
}
