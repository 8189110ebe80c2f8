/*
 * Turns the payment repository's Single results into domain models for the PaymentUseCase
 * interface. Most methods pass their arguments to one repository call and map the response with
 * mapper extensions or an inline constructor. Absent response fields become empty strings, false,
 * zero or default objects. The only composed flow is rebindPaymentMethod, which chains an unbind
 * and then a bind. The class keeps no state besides the injected repository, so nothing here
 * requires its methods to be called in a set order.
 */
package com.zenronex.jakarta.android.feature.payment.domain

import com.zenronex.jakarta.android.core.data.lib.model.toDomain
import com.zenronex.jakarta.android.feature.payment.data.PaymentRepository
import com.zenronex.jakarta.android.feature.payment.data.model.request.BindPaymentMethodRequest
import com.zenronex.jakarta.android.feature.payment.data.model.request.PaymentMethodRequest
import com.zenronex.jakarta.android.feature.payment.domain.mapper.toBluToken
import com.zenronex.jakarta.android.feature.payment.domain.mapper.toPaymentItem
import com.zenronex.jakarta.android.feature.payment.domain.mapper.toPaymentMethodStatus
import com.zenronex.jakarta.android.feature.payment.domain.model.request.BindPaymentMethodParam
import com.zenronex.jakarta.android.feature.payment.domain.model.request.PaymentMethodParam
import com.zenronex.jakarta.android.feature.payment.domain.model.response.BluToken
import com.zenronex.jakarta.android.feature.payment.domain.model.response.Linkage
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethod
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethodStatus
import com.zenronex.jakarta.android.feature.payment.domain.model.response.TransactionType
import com.zenronex.jakarta.android.feature.ticket.domain.mapper.toSubscriptionInvoice
import com.zenronex.jakarta.android.feature.ticket.domain.mapper.toTicket
import com.zenronex.jakarta.android.feature.ticket.domain.model.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.ticket.domain.model.Ticket
import com.zenronex.jakarta.android.library.model.Image
import com.zenbevex.utils.exts.toDoubleOrZero
import com.zenbevex.utils.exts.toIntOrZero
import io.reactivex.Single

class PaymentInteractor(private val repository: PaymentRepository) : PaymentUseCase {

    override fun updatePaymentStatus(invoiceId: String): Single<Ticket> {
        // Refreshing an invoice's payment status returns the updated ticket, built by the ticket
        // feature's toTicket mapper.
        return repository.updatePaymentStatus(invoiceId).map { it.toTicket() }
    }

    override fun unbindPaymentMethod(
        id: Int,
        redirectUrl: String?
    ): Single<PaymentItem> {
        // redirectUrl is passed through unchanged and may be null, as it is when
        // rebindPaymentMethod calls this method.
        return repository.unbindPaymentMethod(id, redirectUrl)
            .map { it.toPaymentItem() }
    }

    override fun markAsCanceledSubscription(invoiceId: String): Single<SubscriptionInvoice> {
        // This is the subscription counterpart of markAsCanceled: the same invoice id yields a
        // SubscriptionInvoice instead of a Ticket.
        return repository.markAsCanceledSubscriptionInvoice(invoiceId)
            .map { it.toSubscriptionInvoice() }
    }

    override fun bindPaymentMethod(bindPaymentMethodParam: BindPaymentMethodParam): Single<PaymentItem> {
        // The domain param is converted into the request model. The request carries only the
        // nested payment method id and the redirect URL.
        return repository.bindPaymentMethod(
            BindPaymentMethodRequest(
                paymentMethodRequest = PaymentMethodRequest(id = bindPaymentMethodParam.paymentMethodParam.id),
                redirectUrl = bindPaymentMethodParam.redirectUrl
            )
        ).map { it.toPaymentItem() }
    }

    override fun markAsCanceled(invoiceId: String): Single<Ticket> {
        // This is the ticket counterpart of markAsCanceledSubscription. The response is mapped
        // with the same toTicket used by updatePaymentStatus and markAsPaidInvoice.
        return repository.markAsCanceledInvoice(invoiceId)
            .map { it.toTicket() }
    }

    /**
     * Sequential: the bind runs only after the unbind Single succeeds, and if the unbind fails the
     * error is passed on and no bind is attempted. The unbind takes no redirect (its result is
     * discarded), and redirectUrl goes to the bind, so the caller gets the item the bind returns.
     */
    override fun rebindPaymentMethod(id: Int, redirectUrl: String?): Single<PaymentItem> {
        return unbindPaymentMethod(
            id = id, redirectUrl = null
        ).flatMap {
            bindPaymentMethod(
                bindPaymentMethodParam = BindPaymentMethodParam(
                    paymentMethodParam = PaymentMethodParam(
                        id = id
                    ),
                    redirectUrl = redirectUrl
                )
            )
        }
    }

    override fun updateSubscriptionPaymentStatus(invoiceId: String): Single<SubscriptionInvoice> {

        // Here the repository method name puts "Payment" before "Subscription", unlike the use
        // case method name. Only the response mapping, toSubscriptionInvoice, matches the other
        // subscription calls.
        return repository.updatePaymentSubscriptionStatus(invoiceId)
            .map { it.toSubscriptionInvoice() }
    }

    override fun getLinkageChallenge(): Single<Linkage> {
        // Each nullable response field is given a default, so these Linkage fields never receive
        // null. A missing id, challenge or device id becomes "", a missing isLinked becomes false,
        // and a missing token becomes a default BluToken.
        return repository.getLinkageChallenge().map {
            Linkage(
                challengeId = it.challengeId ?: "",
                challenge = it.challenge ?: "",
                isLinked = it.isLinked ?: false,
                deviceId = it.deviceId ?: "",
                bluToken = it.bluToken?.toBluToken() ?: BluToken()
            )
        }
    }

    override fun getListPaymentMethod(): Single<List<PaymentItem>> {
        return repository.getListPaymentMethod()
            .map {
                // Each item is mapped on its own. An empty items list therefore yields an empty
                // list rather than an error.
                it.items.map {
                    it.toPaymentItem()
                }
            }
    }

    override fun getPaymentBalance(id: Int): Single<PaymentMethod> {
        return repository.getPaymentBalance(id = id).map {
            // The fields come from two levels. The nested paymentMethod supplies the method
            // details, while value and currency sit on the response itself. If paymentMethod is
            // null, every method field falls back to its default, but balance and currency are
            // still read.
            PaymentMethod(
                transactionType = it.paymentMethod?.transactionType?.let { type ->
                    TransactionType(
                        name = type.name ?: "",
                        id = toIntOrZero(type.id)
                    )
                } ?: TransactionType(),
                createdAt = it.paymentMethod?.createdAt ?: "",
                name = it.paymentMethod?.name ?: "",
                logo = it.paymentMethod?.logo?.toDomain() ?: Image(),
                methodId = toIntOrZero(it.paymentMethod?.id),
                version = it.paymentMethod?.version ?: "",
                status = it.paymentMethod?.status?.toPaymentMethodStatus() ?: PaymentMethodStatus(),
                updatedAt = it.paymentMethod?.updatedAt ?: "",
                balance = toDoubleOrZero(it.value),
                currency = it.currency ?: ""
            )
        }
    }

    override fun getProductPaymentMethods(productId: Int): Single<List<PaymentItem>> {
        // The list is mapped exactly as in getListPaymentMethod. Only the repository call differs,
        // because it is scoped by productId.
        return repository.getProductPaymentMethods(
            productId = productId
        ).map { paymentMethodResponse ->
            paymentMethodResponse.items.map { item ->
                item.toPaymentItem()
            }
        }
    }

    override fun markAsPaidInvoice(invoiceId: String): Single<Ticket> {
        // The repository takes the invoice id under the name id.
        return repository.markAsPaidInvoice(id = invoiceId)
            .map { it.toTicket() }
    }

    override fun markAsPaidSubscriptionInvoice(invoiceId: String): Single<SubscriptionInvoice> {
        return repository.markAsPaidSubscriptionInvoice(id = invoiceId)
            .map {
                // Subscription invoices use toSubscriptionInvoice here, just as
                // markAsCanceledSubscription and updateSubscriptionPaymentStatus do.
                it.toSubscriptionInvoice()
            }
    }
}
