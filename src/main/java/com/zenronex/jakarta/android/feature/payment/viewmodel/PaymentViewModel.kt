/*
 * Runs payment operations through PaymentUseCase and publishes each outcome as a Result on its own
 * MutableLiveData. Every public method follows one pattern: it sets its stream to Loading,
 * subscribes to a use case call composed with singleScheduler, then stores Success with the
 * returned value or passes the error and that same stream to handleError. Each subscription is
 * added to the CompositeDisposable given to BaseViewModel. All streams start at Default in init,
 * so an observer attached before any call sees Default first.
 */
package com.zenronex.jakarta.android.feature.payment.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zenronex.jakarta.android.feature.payment.domain.PaymentUseCase
import com.zenronex.jakarta.android.feature.payment.domain.model.request.BindPaymentMethodParam
import com.zenronex.jakarta.android.feature.payment.domain.model.request.PaymentMethodParam
import com.zenronex.jakarta.android.feature.payment.domain.model.response.Linkage
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethod
import com.zenronex.jakarta.android.feature.ticket.domain.model.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.ticket.domain.model.Ticket
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodAccountStatus
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.exception.handleError
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.transformers.singleScheduler
import com.zenbevex.nucleosnucleo.presentation.BaseViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * The disposable argument is handed to BaseViewModel, and every method adds its subscription to
 * that container as disposable.
 */
class PaymentViewModel(
  val paymentUseCase: PaymentUseCase,
  disposable: CompositeDisposable,
) : BaseViewModel(disposable) {
  /**
   * Public mutable streams, one per operation; views observe them, and every write here goes
   * through .value.
   */
  val paymentMethods: MutableLiveData<Result<List<PaymentItem>>> = MutableLiveData()
  val bindingPayment: MutableLiveData<Result<PaymentItem>> = MutableLiveData()
  val linkageChallenge: MutableLiveData<Result<Linkage>> = MutableLiveData()
  val unbindPayment: MutableLiveData<Result<PaymentItem>> = MutableLiveData()
  val paymentBalance: MutableLiveData<Result<PaymentMethod>> = MutableLiveData()
  /**
   * Holds the requested PaymentMethodType paired with whether its linked account is ACTIVE.
   */
  val paymentMethodConnected: MutableLiveData<Result<Pair<PaymentMethodType, Boolean>>> = MutableLiveData()
  val paidInvoice: MutableLiveData<Result<Ticket>> = MutableLiveData()
  val canceledInvoice: MutableLiveData<Result<Ticket>> = MutableLiveData()
  val rebindPayment: MutableLiveData<Result<PaymentItem>> = MutableLiveData()
  val paymentStatus: MutableLiveData<Result<Ticket>> = MutableLiveData()
  val paidSubscriptionInvoice: MutableLiveData<Result<SubscriptionInvoice>> = MutableLiveData()
  val canceledSubscriptionInvoice: MutableLiveData<Result<SubscriptionInvoice>> = MutableLiveData()
  val subscriptionPaymentStatus: MutableLiveData<Result<SubscriptionInvoice>> = MutableLiveData()

  /**
   * LiveData.setValue must run on the main thread, so this ViewModel has to be constructed there.
   * The success and error callbacks below also assign .value, so the scheduler that
   * singleScheduler applies must deliver results on the main thread.
   */
  init {
    paymentMethods.value = Result.Default()
    linkageChallenge.value = Result.Default()
    bindingPayment.value = Result.Default()
    unbindPayment.value = Result.Default()
    paymentBalance.value = Result.Default()
    paymentMethodConnected.value = Result.Default()
    paidInvoice.value = Result.Default()
    canceledInvoice.value = Result.Default()
    rebindPayment.value = Result.Default()
    paymentStatus.value = Result.Default()
    paidSubscriptionInvoice.value = Result.Default()
    canceledSubscriptionInvoice.value = Result.Default()
    subscriptionPaymentStatus.value = Result.Default()
  }

  /**
   * Publishes the Linkage returned by getLinkageChallenge without checking its contents.
   */
  fun getLinkageChallange() {
    linkageChallenge.value = Result.Loading()

    disposable.add(
      paymentUseCase.getLinkageChallenge()
        .compose(singleScheduler())
        .subscribe(
          { linkedData -> linkageChallenge.value = Result.Success(linkedData) },
          { handleError(it, linkageChallenge) }
        )
    )
  }

  /**
   * Uses getListPaymentMethod, not the product-specific list that fetchProductPaymentMethods loads
   * into the same stream.
   */
  fun fetchPaymentMethods() {
    paymentMethods.value = Result.Loading()

    disposable.add(
      paymentUseCase.getListPaymentMethod()
        .compose(singleScheduler())
        .subscribe(
          { paymentMethodList ->
            paymentMethods.value = if (paymentMethodList.isNotEmpty()) {
              Result.Success(paymentMethodList)
            } else {
              Result.Empty()
            }
          },
          { handleError(it, paymentMethods) }
        )
    )
  }

  /**
   * htdChannelId is passed through unchanged; the single PaymentMethod returned is published as
   * Success.
   */
  fun fetchPaymentBalance(htdChannelId: Int) {
    paymentBalance.value = Result.Loading()

    disposable.add(
      paymentUseCase.getPaymentBalance(htdChannelId)
        .compose(singleScheduler())
        .subscribe(
          { paymentBalanceInfo -> paymentBalance.value = Result.Success(paymentBalanceInfo) },
          { handleError(it, paymentBalance) }
        )
    )
  }

  /**
   * This writes to the same paymentMethods stream as fetchPaymentMethods. If both run, whichever
   * response arrives last decides the state observers see.
   */
  fun fetchProductPaymentMethods(htdProductId: Int) {
    paymentMethods.value = Result.Loading()

    disposable.add(
      paymentUseCase.getProductPaymentMethods(htdProductId)
        .compose(singleScheduler())
        .subscribe(
          { paymentMethodList ->
            paymentMethods.value = if (paymentMethodList.isNotEmpty()) {
              Result.Success(paymentMethodList)
            } else {
              Result.Empty()
            }
          },
          { handleError(it, paymentMethods) }
        )
    )
  }

  /**
   * Loads the full payment method list and reports whether the requested type has a linked
   * account, instead of calling a dedicated status endpoint.
   */
  fun checkPaymentMethodConnected(paymentMethod: PaymentMethodType) {
    paymentMethodConnected.value = Result.Loading()

    disposable.add(
      paymentUseCase.getListPaymentMethod()
        .compose(singleScheduler())
        .subscribe(
          { paymentMethodList ->
            val selectedPaymentMethod = paymentMethodList.find {
              // The match compares each item's paymentMethod.methodId with the enum's id. find
              // returns the first match, so any later items with the same id are ignored.
              it.paymentMethod.methodId == paymentMethod.id
            }
            // The safe-call chain makes a missing userAccount, status or accountStatus count as
            // not active, because null never equals ACTIVE.
            val isActive =
              selectedPaymentMethod?.userAccount?.status?.accountStatus == PaymentMethodAccountStatus.ACTIVE

            // A type that is absent from the list gives Empty. A type that is present but inactive
            // gives Success(Pair(type, false)), so "not listed" and "listed but not active" stay
            // distinct.
            paymentMethodConnected.value = if (selectedPaymentMethod != null) {
              Result.Success(Pair(paymentMethod, isActive))
            } else {
              Result.Empty()
            }
          },
          { handleError(it, paymentMethodConnected) }
        )
    )
  }

  /**
   * The callback parameter is named tripDetail, but the value is the Ticket returned by
   * markAsPaidInvoice.
   */
  fun markInvoicePaid(invoiceId: String) {
    paidInvoice.value = Result.Loading()

    disposable.add(
      paymentUseCase.markAsPaidInvoice(invoiceId)
        .compose(singleScheduler())
        .subscribe(
          { tripDetail -> paidInvoice.value = Result.Success(tripDetail) },
          { handleError(it, paidInvoice) }
        )
    )
  }

  /**
   * This is the subscription counterpart of markInvoicePaid. It publishes a SubscriptionInvoice on
   * its own stream, so the two flows never overwrite each other.
   */
  fun markSubscriptionInvoicePaid(invoiceId: String) {
    paidSubscriptionInvoice.value = Result.Loading()

    disposable.add(
      paymentUseCase.markAsPaidSubscriptionInvoice(invoiceId)
        .compose(singleScheduler())
        .subscribe(
          { subsDate -> paidSubscriptionInvoice.value = Result.Success(subsDate) },
          { handleError(it, paidSubscriptionInvoice) }
        )
    )
  }

  /**
   * Publishes the Ticket that markAsCanceled returns, which is separate from the paidInvoice
   * stream.
   */
  fun markInvoiceCanceled(invoiceId: String) {
    canceledInvoice.value = Result.Loading()

    disposable.add(
      paymentUseCase.markAsCanceled(invoiceId)
        .compose(singleScheduler())
        .subscribe(
          { ticket -> canceledInvoice.value = Result.Success(ticket) },
          { handleError(it, canceledInvoice) }
        )
    )
  }

  /**
   * The subscription cancel result goes to canceledSubscriptionInvoice, keeping it apart from
   * canceledInvoice.
   */
  fun markSubscriptionInvoiceCanceled(invoiceId: String) {
    canceledSubscriptionInvoice.value = Result.Loading()

    disposable.add(
      paymentUseCase.markAsCanceledSubscription(invoiceId)
        .compose(singleScheduler())
        .subscribe(
          { subsDate -> canceledSubscriptionInvoice.value = Result.Success(subsDate) },
          { handleError(it, canceledSubscriptionInvoice) }
        )
    )
  }

  /**
   * Rebinding goes through rebindPaymentMethod with the same method id and redirect URL that
   * binding takes. Its result is published on rebindPayment.
   */
  fun rebindPaymentMethod(htdMethodId: Int, redirectUrl: String) {
    rebindPayment.value = Result.Loading()

    disposable.add(
      paymentUseCase.rebindPaymentMethod(
        id = htdMethodId,
        redirectUrl = redirectUrl
      ).compose(singleScheduler()).subscribe(
        { unbindData -> rebindPayment.value = Result.Success(unbindData) },
        { handleError(it, rebindPayment) }
      )
    )
  }

  /**
   * Unlike rebind and unbind, which pass named id and redirectUrl arguments, binding wraps the id
   * in PaymentMethodParam inside a BindPaymentMethodParam together with redirectUrl.
   */
  fun bindPaymentMethod(htdMethodId: Int, redirectUrl: String) {
    bindingPayment.value = Result.Loading()

    disposable.add(
      paymentUseCase.bindPaymentMethod(
        BindPaymentMethodParam(PaymentMethodParam(htdMethodId), redirectUrl)
      ).compose(singleScheduler()).subscribe(
        { linkedData -> bindingPayment.value = Result.Success(linkedData) },
        { handleError(it, bindingPayment) }
      )
    )
  }

  /**
   * redirectUrl may be null. It is passed through unchanged to unbindPaymentMethod.
   */
  fun unbindPaymentMethod(htdMethodId: Int, redirectUrl: String?) {
    // The success value is the PaymentItem returned for the unbound method and is stored as is.
    unbindPayment.value = Result.Loading()

    disposable.add(
      paymentUseCase.unbindPaymentMethod(id = htdMethodId, redirectUrl = redirectUrl)
        .compose(singleScheduler()).subscribe(
          { unbindData -> unbindPayment.value = Result.Success(unbindData) },
          { handleError(it, unbindPayment) }
        )
    )
  }

  /**
   * Publishes the refreshed Ticket for invoiceId on paymentStatus. Repeated calls each reset the
   * stream to Loading before their own result arrives.
   */
  fun updatePaymentStatus(invoiceId: String) {
    paymentStatus.value = Result.Loading()

    disposable.add(
      paymentUseCase.updatePaymentStatus(invoiceId = invoiceId)
        .compose(singleScheduler()).subscribe(
          { ticket -> paymentStatus.value = Result.Success(ticket) },
          { handleError(it, paymentStatus) }
        )
    )
  }

  /**
   * This is the subscription form of updatePaymentStatus. Its SubscriptionInvoice result lands on
   * subscriptionPaymentStatus.
   */
  fun updateSubscriptionPaymentStatus(invoiceId: String) {
    subscriptionPaymentStatus.value = Result.Loading()

    disposable.add(
      paymentUseCase.updateSubscriptionPaymentStatus(invoiceId)
        .compose(singleScheduler())
        .subscribe(
          { subsDate -> subscriptionPaymentStatus.value = Result.Success(subsDate) },
          { handleError(it, subscriptionPaymentStatus) }
        )
    )
  }
}
