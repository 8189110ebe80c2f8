/*
 * Declares the contract for estimating, buying and re-routing tickets, checking invoice status,
 * paging activity and subscription history, and reading tickets and pending-ticket state;
 * implementations supply the work.
 */
package com.zenronex.jakarta.android.feature.ticket.domain

import com.zenronex.jakarta.android.feature.ticket.domain.model.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.ticket.domain.model.Ticket
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuy
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuyParam
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketChangeStation
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketEstimation
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketEstimationParam
import io.reactivex.Single

/**
 * Ticket operations as the domain sees them; every operation returns a single-value RxJava stream
 * of its domain result.
 */
interface TicketUseCase {
    fun getTicketEstimation(ticketEstimationParam: TicketEstimationParam): Single<TicketEstimation>
    /**
     * Takes the same TicketBuyParam as buyTicket and yields the same TicketBuy type.
     */
    fun changeTicketDestination(ticketBuyParam: TicketBuyParam): Single<TicketBuy>
    fun buyTicket(ticketBuyParam: TicketBuyParam): Single<TicketBuy>
    /**
     * Reports invoice status through TicketBuy, the type that buyTicket also returns.
     */
    fun checkInvoiceStatus(id: String): Single<TicketBuy>
    fun getChangeDestinationStation(ticketId: String): Single<TicketChangeStation>
    /**
     * startDate and endDate are nullable, so the range bounds may be left out.
     */
    fun getActivityHistory(page: Int, pageSize: Int, startDate: Long?, endDate: Long?): Single<List<Ticket>>
    /**
     * Shares getActivityHistory's paging and optional date bounds but yields SubscriptionInvoice
     * items.
     */
    fun getSubscriptionHistory(page: Int, pageSize: Int, startDate: Long?, endDate: Long?): Single<List<SubscriptionInvoice>>
    /**
     * Takes no page or date arguments, unlike the history methods.
     */
    fun getTickets(): Single<List<Ticket>>
    fun getTicketDetail(id: String): Single<Ticket>
    fun triggerCheckPendingTicket(): Single<Boolean>
    /**
     * The count is declared as a nullable Int.
     */
    fun getPendingTicketCount(): Single<Int?>
}
