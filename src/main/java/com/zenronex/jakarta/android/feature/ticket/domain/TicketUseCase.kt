package com.zenronex.jakarta.android.feature.ticket.domain

import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuyParam
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketEstimationParam
import io.reactivex.internal.operators.single.SingleMap

/**
 * Every operation returns a single-value RxJava stream typed as SingleMap<*, *>, so callers see
 * neither the source nor the result type and must cast what they receive.
 */
interface TicketUseCase {
    fun getTicketTypes(): SingleMap<*, *>
    /**
     * from and to are nullable, so the range bounds may be left out.
     */
    fun getTicketPage(page: Int, size: Int, from: Long?, to: Long?): SingleMap<*, *>
    fun getTicketHistoryPage(page: Int, size: Int, from: Long?, to: Long?): SingleMap<*, *>
    fun getTicketDetail(referenceId: String): SingleMap<*, *>
    fun submitTicketPurchase(ticketBuyParam: TicketBuyParam): SingleMap<*, *>
    fun estimateTicketPrice(ticketEstimationParam: TicketEstimationParam): SingleMap<*, *>
    fun cancelTicket(referenceId: String): SingleMap<*, *>
    fun getPendingTicketCount(): SingleMap<*, *>
    fun triggerCheckPendingTicket(): SingleMap<*, *>
    fun buyTicket(ticketBuyParam: TicketBuyParam): SingleMap<*, *>
    fun checkInvoiceStatus(invoiceId: String): SingleMap<*, *>
}
