/*
 * Turns subscription response objects, whose fields may be missing, into subscription domain
 * models in which every field holds a value. The invoice mapper is the widest entry point: it
 * passes its nested product, payment details and add-on list to the other mappers here. Product
 * and add-on mapping both reuse the content mapper. The functions are stateless extensions and
 * need no call order. Invoice, payment detail and product mappers accept a null receiver and then
 * build a default-filled model, while the add-on and content mappers need a non-null receiver, so
 * their callers guard them with safe calls.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.mapper

import com.zenronex.jakarta.android.core.data.lib.model.toDomain
import com.zenronex.jakarta.android.core.data.lib.model.toParcelizeDomain
import com.zenronex.jakarta.android.feature.content.domain.mapper.toLanguage
import com.zenronex.jakarta.android.feature.content.domain.model.response.Language
import com.zenronex.jakarta.android.feature.help.domain.mapper.toModifiedBy
import com.zenronex.jakarta.android.feature.help.domain.mapper.toStatus
import com.zenronex.jakarta.android.feature.help.domain.model.response.ParcelizeImages
import com.zenronex.jakarta.android.feature.payment.domain.mapper.toPaymentOption
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentOption
import com.zenronex.jakarta.android.feature.station.domain.mapper.toStation
import com.zenronex.jakarta.android.feature.subscription.data.model.responses.SubscriptionAddOnsResponse
import com.zenronex.jakarta.android.feature.subscription.data.model.responses.SubscriptionContentResponse
import com.zenronex.jakarta.android.feature.subscription.data.model.responses.SubscriptionInvoiceResponse
import com.zenronex.jakarta.android.feature.subscription.data.model.responses.SubscriptionPaymentDetailResponse
import com.zenronex.jakarta.android.feature.subscription.data.model.responses.SubscriptionProductResponse
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionAddOns
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionContent
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionDiscount
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionItemDetail
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionPaymentDetail
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionPeriod
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionProduct
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionProductType
import com.zenronex.jakarta.android.library.model.ModifiedBy
import com.zenronex.jakarta.android.library.model.Status
import com.zenbevex.utils.exts.parseLongValue
import com.zenbevex.utils.exts.toDoubleValue
import com.zenbevex.utils.exts.toIntValue
import com.zenbevex.utils.exts.toLongValue

/**
 * Needs a non-null response, so callers such as the invoice mapper reach it only through a safe
 * call or a non-null list element.
 */
fun SubscriptionAddOnsResponse.toSubscriptionAddOns(): SubscriptionAddOns = with(this) {
    SubscriptionAddOns(
        id = id.orEmpty(),
        version = version.orEmpty(),
        xid = xid.orEmpty(),
        name = name.orEmpty(),
        content = content?.toSubscriptionContent() ?: SubscriptionContent(),
        sku = sku.orEmpty(),
        unitPrice = unitPrice.toIntValue(),
        productType = productType?.let {
            // Built only when a product type is present; otherwise the default
            // SubscriptionProductType() is used, unlike the product mapper, which always builds
            // one from the possibly-null nested fields.
            SubscriptionProductType(
                id = it.id.toIntValue(),
                name = it.name.orEmpty()
            )
        } ?: SubscriptionProductType(),
        period = period?.let {
            // Same pattern as productType: a missing period falls back to the default
            // SubscriptionPeriod() instead of being built field by field.
            SubscriptionPeriod(
                id = it.id.toIntValue(),
                name = it.name.orEmpty()
            )
        } ?: SubscriptionPeriod(),
        stockAvailable = stockAvailable.toIntValue(),
        soldCount = soldCount.toIntValue(),
        revision = revision.toIntValue(),
        status = status?.toStatus() ?: Status(),
        createdAt = createdAt.orEmpty(),
        updatedAt = updatedAt.orEmpty(),
        modifiedBy = modifiedBy?.toModifiedBy() ?: ModifiedBy(),
        ticketCount = ticketCount.toIntValue(),
        expiredAt = expiredAt.orEmpty(),
        stock = stock.toIntValue(),
        expiredDay = expiredDay.toIntValue()
    )
}

/**
 * Shared by the add-on and product mappers, so a change here alters the content of both models.
 */
fun SubscriptionContentResponse.toSubscriptionContent(): SubscriptionContent = with(this) {
    // Each language field is mapped on its own, so a response that has a name but no description
    // still yields a content object, with Language() in the missing slots.
    SubscriptionContent(
        name = name?.toLanguage() ?: Language(),
        description = description?.toLanguage() ?: Language(),
        promotion = promotion?.toLanguage() ?: Language(),
        longDescription = longDescription?.toLanguage() ?: Language(),
        image = image?.toParcelizeDomain() ?: ParcelizeImages()
    )
}

/**
 * A null invoice still yields an invoice, because every field is read through this?, and the
 * nested product, station and payment-detail mappers are handed possibly-null values that their
 * nullable receivers accept.
 */
fun SubscriptionInvoiceResponse?.toSubscriptionInvoice(): SubscriptionInvoice =
    SubscriptionInvoice(
        id = this?.id.orEmpty(),
        invoiceNumber = this?.invoiceNumber.orEmpty(),
        qty = this?.qty.orEmpty(),
        product = this?.product.toSubscriptionProduct(),
        originStation = this?.originStation.toStation(),
        destinationStation = this?.destinationStation.toStation(),
        amount = this?.amount.toDoubleValue(),
        paymentDetails = this?.paymentDetails.toSubscriptionPaymentDetail(),
        status = this?.status.toDomain(),
        paymentMethodName = this?.paymentMethod?.name.orEmpty(),
        paymentMethodLogo = this?.paymentMethod?.logo?.url.orEmpty(),
        paymentMethodId = this?.paymentMethod?.id?.toIntValue().toIntValue(),
        paymentRefId = this?.paymentRefId.orEmpty(),
        expiredAt = this?.expiredAt?.toLongOrNull().toLongValue(),
        createdAt = this?.createdAt.orEmpty(),
        updatedAt = this?.updatedAt.orEmpty(),
        options = this?.options?.toPaymentOption() ?: PaymentOption(),
        addOns = this?.productAddOn?.map {
            // Add-on elements are passed straight to toSubscriptionAddOns, whose receiver is
            // non-null, so the list elements are treated as non-null. A missing list becomes an
            // empty list rather than null.
            it.toSubscriptionAddOns()
        } ?: listOf(),
    )

/**
 * The items list and the discount are both produced even when the whole detail is null: items
 * become an empty list and the discount holds converted defaults.
 */
fun SubscriptionPaymentDetailResponse?.toSubscriptionPaymentDetail(): SubscriptionPaymentDetail =
    SubscriptionPaymentDetail(
        items = this?.items?.map {
            // Elements are read with it?, so a null entry still produces an item rather than being
            // dropped. For example, items [null, X] map to two SubscriptionItemDetail entries, the
            // first with empty id and description, so list length and positions are kept.
            SubscriptionItemDetail(
                id = it?.id.orEmpty(),
                description = it?.description.orEmpty(),
                qty = it?.qty.toIntValue(),
                unitPrice = it?.unitPrice.toDoubleValue(),
                subTotal = it?.subTotal.toDoubleValue()
            )
        } ?: listOf(),
        discountPaymentMethod = SubscriptionDiscount(
            refAmount = this?.discountPaymentMethod?.refAmount.toDoubleValue(),
            discountAmount = this?.discountPaymentMethod?.discountAmount.toDoubleValue(),
            xid = this?.discountPaymentMethod?.xid.orEmpty(),
            claimId = this?.discountPaymentMethod?.claimId.orEmpty(),
            signature = this?.discountPaymentMethod?.signature.orEmpty(),
        )
    )

/**
 * Product type and period are always constructed from the nested fields, even when those objects
 * are absent. expiredAt goes through orEmpty before parseLongValue, so the parser never receives
 * null; the invoice mapper instead uses toLongOrNull for its own expiredAt.
 */
fun SubscriptionProductResponse?.toSubscriptionProduct(): SubscriptionProduct =
    SubscriptionProduct(
        id = this?.id.orEmpty(),
        version = this?.version.orEmpty(),
        xid = this?.xid.orEmpty(),
        name = this?.name.orEmpty(),
        content = this?.content?.toSubscriptionContent() ?: SubscriptionContent(),
        sku = this?.sku.orEmpty(),
        unitPrice = this?.unitPrice.toDoubleValue(),
        productType = SubscriptionProductType(
            id = this?.productType?.id.toIntValue(),
            name = this?.productType?.name.orEmpty(),
        ),
        period = SubscriptionPeriod(
            id = this?.period?.id.toIntValue(),
            name = this?.period?.name.orEmpty(),
        ),
        stockAvailable = this?.stockAvailable.toIntValue(),
        soldCount = this?.soldCount.toIntValue(),
        revision = this?.revision.toIntValue(),
        status = this?.status.toDomain(),
        createdAt = this?.createdAt.orEmpty(),
        updatedAt = this?.updatedAt.orEmpty(),
        modifiedBy = this?.modifiedBy.toDomain(),
        ticketCount = this?.ticketCount.toIntValue(),
        expiredAt = this?.expiredAt.orEmpty().parseLongValue(),
        stock = this?.stock.toIntValue(),
        expiredDay = this?.expiredDay?.toIntValue().toIntValue()
    )
