package com.zenronex.jakarta.android.feature.payment.driver

import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentOption
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType

/**
 * Page the payment web view opens for an invoice: the provider's own link when the server sent
 * one, otherwise the invoice's shared redirect URL.
 */
fun PaymentOption.getPaymentUrl(type: PaymentMethodType): String =
    providerUrl(type, gopay.redirectUrl).ifEmpty { redirectUrl }

/**
 * Page the binding web view opens for a pending account; GoPay binds through its OAuth link.
 */
fun PaymentOption.getBindingUrl(type: PaymentMethodType): String =
    providerUrl(type, gopay.oauthUrl).ifEmpty { redirectUrl }

/**
 * Link into the provider's own app; only GoPay sends one (activation for a pending account,
 * verification for an invoice). Empty for every other type.
 */
fun PaymentOption.getDeepLink(type: PaymentMethodType): String =
    if (type == PaymentMethodType.GOPAY) {
        // The activation link wins; the verification link is used only when there is no activation
        // link.
        gopay.actions.activationDeepLink.ifEmpty { gopay.actions.verificationLinkApp }
    } else ""

/**
 * Types not listed, such as UNDEFINED, give "", so the public functions fall back to redirectUrl.
 * A provider field left empty falls back the same way.
 */
private fun PaymentOption.providerUrl(type: PaymentMethodType, gopayUrl: String): String =
    when (type) {
        PaymentMethodType.DANA -> dana
        PaymentMethodType.OVO -> ovo
        // The caller picks GoPay's URL: redirectUrl for paying, oauthUrl for binding.
        PaymentMethodType.GOPAY -> gopayUrl
        PaymentMethodType.ASTRA_PAY -> astraPay
        PaymentMethodType.I_SAKU -> iSaku.url
        PaymentMethodType.MASTERCARD -> masterCard.redirectUrl
        PaymentMethodType.MARTIPAY -> martipay
        PaymentMethodType.KREDIVO -> kredivo
        else -> ""
    }
