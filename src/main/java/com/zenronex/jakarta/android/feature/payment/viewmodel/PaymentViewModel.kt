package com.zenronex.jakarta.android.feature.payment.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zenronex.jakarta.android.feature.payment.domain.PaymentUseCase
import com.zenronex.jakarta.android.feature.payment.domain.model.request.BindPaymentMethodParam
import com.zenronex.jakarta.android.feature.payment.domain.model.request.PaymentMethodParam
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodAccountStatus
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.exception.handleError
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.transformers.singleScheduler
import com.zenbevex.nucleosnucleo.presentation.BaseViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * Each request has its own LiveData, and each goes through Loading, then Success, Empty or an
 * error state. Screens observe only the streams they need.
 */
class PaymentViewModel(
  val paymentUseCase: PaymentUseCase,
  disposable: CompositeDisposable,
) : BaseViewModel(disposable) {
  val paymentMethods: MutableLiveData<Result<Any?>> = MutableLiveData()
  val bindingPayment: MutableLiveData<Result<Any?>> = MutableLiveData()
  val linkageChallenge: MutableLiveData<Result<Any?>> = MutableLiveData()
  val unbindPayment: MutableLiveData<Result<Any?>> = MutableLiveData()
  val paymentBalance: MutableLiveData<Result<Any?>> = MutableLiveData()
  val paymentMethodConnected: MutableLiveData<Result<Any?>> = MutableLiveData()
  val paidInvoice: MutableLiveData<Result<Any?>> = MutableLiveData()
  val canceledInvoice: MutableLiveData<Result<Any?>> = MutableLiveData()
  val rebindPayment: MutableLiveData<Result<Any?>> = MutableLiveData()
  val paymentStatus: MutableLiveData<Result<Any?>> = MutableLiveData()
  val paidSubscriptionInvoice: MutableLiveData<Result<Any?>> = MutableLiveData()
  val canceledSubscriptionInvoice: MutableLiveData<Result<Any?>> = MutableLiveData()
  val subscriptionPaymentStatus: MutableLiveData<Result<Any?>> = MutableLiveData()

  /**
   * Observers get a Default state before any request runs, so they can tell "never asked" apart
   * from Loading.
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
    paymentStatus.value = Result.Default()
    paidSubscriptionInvoice.value = Result.Default()
    canceledSubscriptionInvoice.value = Result.Default()
    subscriptionPaymentStatus.value = Result.Default()
  }

  fun getLinkageChallange() {
    // Loading is set before subscribing, so the UI switches state even if the response comes back
    // at once. LiveData.value may only be set on the main thread, so callers and the callbacks
    // below must run there.
    linkageChallenge.value = Result.Loading()

    // Adding the subscription to the shared CompositeDisposable means disposing that container
    // drops any callback still pending.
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
   * An empty list is reported as Empty rather than a Success with no items, so screens can show an
   * empty state without inspecting the payload.
   */
  fun getListPaymentMethod() {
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

  fun getPaymentBalance(htdChannelId: Int) {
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
   * This writes to the same paymentMethods stream as getListPaymentMethod. If both run, whichever
   * response arrives last decides the state observers see.
   */
  fun getProductPaymentMethods(htdProductId: Int) {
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
   * Fetches the full method list and looks for one type. The result is a Pair of the requested
   * type and whether its account is active.
   */
  fun isPaymentMethodConnected(paymentMethod: PaymentMethodType) {
    paymentMethodConnected.value = Result.Loading()

    disposable.add(
      paymentUseCase.getListPaymentMethod()
        .compose(singleScheduler())
        .subscribe(
          { paymentMethodList ->
            val selectedPaymentMethod = paymentMethodList.find {
              it.paymentMethod.methodId == paymentMethod.methodId
            }
            // A missing user account or status gives false, the same as any status other than
            // ACTIVE.
            val isActive =
              selectedPaymentMethod?.userAccount?.status?.accountStatus == PaymentMethodAccountStatus.ACTIVE

            // A method that is present but inactive gives Success with false. A method absent from
            // the list gives Empty, so "not connected" and "not offered" stay distinct.
            paymentMethodConnected.value = if (selectedPaymentMethod != null) {
              Result.Success(Pair(paymentMethod, isActive))
            } else {
              Result.Empty()
            }
          },
          // errors are reported on the payment method list
          { handleError(it, paymentMethods) }
        )
    )
  }

  fun markAsPaidInvoice(invoiceId: String) {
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

  fun markAsPaidSubscriptionInvoice(invoiceId: String) {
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

  fun markAsCanceled(invoiceId: String) {
    canceledInvoice.value = Result.Loading()

    disposable.add(
      paymentUseCase.getPaymentCheckout(invoiceId)
        .compose(singleScheduler())
        .subscribe(
          { ticket -> canceledInvoice.value = Result.Success(ticket) },
          { handleError(it, canceledInvoice) }
        )
    )
  }

  fun markAsCanceledSubscription(invoiceId: String) {
    canceledSubscriptionInvoice.value = Result.Loading()

    disposable.add(
      paymentUseCase.getPaymentInvoice(invoiceId)
        .compose(singleScheduler())
        .subscribe(
          { subsDate -> canceledSubscriptionInvoice.value = Result.Success(subsDate) },
          { handleError(it, canceledSubscriptionInvoice) }
        )
    )
  }

  /**
   * Rebinding goes through verifyPaymentMethod with the same method id and redirect URL that
   * binding takes. Its result is published on rebindPayment.
   */
  fun rebindPaymentMethod(htdMethodId: Int, redirectUrl: String) {
    rebindPayment.value = Result.Loading()

    disposable.add(
      paymentUseCase.verifyPaymentMethod(
        htdMethodId = htdMethodId,
        redirectUrl = redirectUrl
      ).compose(singleScheduler()).subscribe(
        { unbindData -> rebindPayment.value = Result.Success(unbindData) },
        { handleError(it, rebindPayment) }
      )
    )
  }

  /**
   * The method id is wrapped in PaymentMethodParam and sent with the redirect URL as one
   * BindPaymentMethodParam.
   */
  fun bindingPayment(htdMethodId: Int, redirectUrl: String) {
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
   * bindId may be null. It is passed through unchanged to unbindPaymentMethod.
   */
  fun unbindPayment(htdMethodId: Int, bindId: String?) {
    unbindPayment.value = Result.Loading()

    disposable.add(
      paymentUseCase.unbindPaymentMethod(htdMethodId = htdMethodId, bindId = bindId)
        .compose(singleScheduler()).subscribe(
          { unbindData -> unbindPayment.value = Result.Success(unbindData) },
          { handleError(it, unbindPayment) }
        )
    )
  }

  /**
   * The invoice id is the only input. The response is published on paymentStatus, separate from
   * the subscription status stream.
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

  fun updateSubscriptionPaymentStatus(invoiceId: String) {
    subscriptionPaymentStatus.value = Result.Loading()

    disposable.add(
      paymentUseCase.getPaymentStatus(invoiceId)
        .compose(singleScheduler())
        .subscribe(
          { subsDate -> subscriptionPaymentStatus.value = Result.Success(subsDate) },
          { handleError(it, subscriptionPaymentStatus) }
        )
    )
  }
}
