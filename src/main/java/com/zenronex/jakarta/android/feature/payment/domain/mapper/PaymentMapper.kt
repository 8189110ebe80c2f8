/*
 * Turns nullable data-layer payment responses into domain models whose fields are filled in, with
 * null strings becoming empty, numbers passing through orZero() and absent nested objects becoming
 * default-constructed domain objects. toPaymentItem is the entry point: it builds the user account
 * through toPaymentOption and toPaymentMethodStatus, and the payment method through
 * toPaymentMethod, which reuses toPaymentMethodStatus. toPaymentOption calls toBluToken for the
 * blu block. The functions hold no state, so call order does not matter.
 */
package com.zenronex.jakarta.android.feature.payment.domain.mapper

import com.zenronex.jakarta.android.core.data.lib.model.toDomain
import com.zenronex.jakarta.android.feature.payment.data.model.response.BluTokenResponse
import com.zenronex.jakarta.android.feature.payment.data.model.response.PaymentMethodItemResponse
import com.zenronex.jakarta.android.feature.payment.data.model.response.PaymentOptionResponse
import com.zenronex.jakarta.android.feature.payment.data.model.response.PaymentsItemResponse
import com.zenronex.jakarta.android.feature.payment.data.model.response.StatusResponse
import com.zenronex.jakarta.android.feature.payment.domain.model.response.Actions
import com.zenronex.jakarta.android.feature.payment.domain.model.response.BluPaymentOptions
import com.zenronex.jakarta.android.feature.payment.domain.model.response.BluToken
import com.zenronex.jakarta.android.feature.payment.domain.model.response.GopayPaymentOptions
import com.zenronex.jakarta.android.feature.payment.domain.model.response.ISakuPaymentOptions
import com.zenronex.jakarta.android.feature.payment.domain.model.response.MasterCardPaymentOptions
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethod
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethodStatus
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentOption
import com.zenronex.jakarta.android.feature.payment.domain.model.response.TransactionType
import com.zenronex.jakarta.android.feature.payment.domain.model.response.UserAccount
import com.zenronex.jakarta.android.library.model.Image
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodAccountStatus
import com.zenbevex.utils.exts.orZero

/**
 * Null string fields become empty strings and expiresIn passes through orZero(), so the token never
 * holds nulls.
 */
fun BluTokenResponse.toBluToken(): BluToken =
    BluToken(
        accessToken.orEmpty(),
        tokenType.orEmpty(),
        expiresIn.orZero(),
        scope.orEmpty()
    )

/**
 * A null userAccount is replaced by a whole UserAccount() rather than by a UserAccount built from
 * empty fields.
 */
fun PaymentsItemResponse.toPaymentItem(): PaymentItem =
    PaymentItem(
        userAccount?.let {
            // Arguments are positional, and several are adjacent strings, so a change to the
            // UserAccount parameter order would compile but place dates and ids in the wrong
            // fields.
            UserAccount(
                it.id.orEmpty(),
                it.expiredAt.orEmpty(),
                it.createdAt.orEmpty(),
                it.updatedAt.orEmpty(),
                it.version.orEmpty(),
                it.paymentOptions?.toPaymentOption() ?: PaymentOption(),
                it.status?.toPaymentMethodStatus() ?: PaymentMethodStatus()
            )
        } ?: UserAccount(),
        paymentMethod?.toPaymentMethod() ?: PaymentMethod(),
        displayNotes.orEmpty()
    )

/**
 * requireBinding defaults to true when absent, so a method of unknown binding need is treated as
 * needing binding. Other missing fields become empty strings, numbers through orZero(), or default
 * domain objects.
 */
fun PaymentMethodItemResponse.toPaymentMethod(): PaymentMethod =
    PaymentMethod(
        transactionType?.let {
            // A missing transactionType becomes TransactionType(); a present one with a null id
            // gets its id through orZero().
            TransactionType(
                it.name.orEmpty(),
                it.id.orZero()
            )
        } ?: TransactionType(),
        createdAt.orEmpty(),
        name.orEmpty(),
        logo?.toDomain() ?: Image(),
        id.orZero(),
        version.orEmpty(),
        status?.toPaymentMethodStatus() ?: PaymentMethodStatus(),
        updatedAt.orEmpty(),
        requireBinding = requireBinding ?: true
    )

/**
 * The first enum entry whose statusId equals the response id is chosen. An id that no entry
 * matches, such as 99 when no entry uses 99, falls back to INACTIVE, so an unknown server status
 * appears as inactive.
 */
fun StatusResponse.toPaymentMethodStatus(): PaymentMethodStatus =
    PaymentMethodStatus(
        name.orEmpty(),
        PaymentMethodAccountStatus.entries.firstOrNull { it.statusId == id }
            ?: PaymentMethodAccountStatus.INACTIVE
    )

/**
 * Each provider block is mapped on its own. For dana, ovo, astraPay, martipay and kredivo only
 * oauthUrl is kept, and an absent provider yields an empty string.
 */
fun PaymentOptionResponse.toPaymentOption(): PaymentOption =
    PaymentOption(
        redirectUrl.orEmpty(),
        gopay?.let {
            // gopay's own redirectUrl is kept apart from the top-level redirectUrl passed first to
            // PaymentOption.
            GopayPaymentOptions(
                it.actions?.let {
                    // Inside this block, it refers to the actions object and shadows the gopay it
                    // of the outer block.
                    Actions(
                        it.activationDeepLink.orEmpty(),
                        it.activationLinkUrl.orEmpty(),
                        it.activationLinkApp.orEmpty(),
                        it.verificationLinkUrl.orEmpty(),
                        it.verificationLinkApp.orEmpty(),
                    )
                } ?: Actions(),
                it.oauthUrl.orEmpty(),
                it.redirectUrl.orEmpty()
            )
        } ?: GopayPaymentOptions(),
        this.dana?.oauthUrl.orEmpty(),
        this.ovo?.oauthUrl.orEmpty(),
        this.isaku?.let {
            // The nested redirect request is flattened into four strings. A missing redirectUrl
            // leaves all four empty.
            ISakuPaymentOptions(
                it.redirectUrl?.method.orEmpty(),
                it.redirectUrl?.url.orEmpty(),
                it.redirectUrl?.header?.contentType.orEmpty(),
                it.redirectUrl?.body?.phoneNumber.orEmpty()
            )
        } ?: ISakuPaymentOptions(),
        this.blu?.let {
            // The nested token goes through toBluToken, so its fields never hold nulls. A missing
            // token gives BluToken().
            BluPaymentOptions(
                it.challengeId.orEmpty(),
                it.challenge.orEmpty(),
                it.deviceId.orEmpty(),
                it.vaNumber.orEmpty(),
                bluToken = it.bluToken?.toBluToken() ?: BluToken()
            )
        } ?: BluPaymentOptions(),
        this.astraPay?.oauthUrl.orEmpty(),
        this.masterCard?.let {
            // The redirect URL and the token default to empty strings one by one, so one can be
            // present without the other.
            MasterCardPaymentOptions(
                it.redirectUrl.orEmpty(),
                it.token.orEmpty()
            )
        } ?: MasterCardPaymentOptions(),
        this.martipay?.oauthUrl.orEmpty(),
        this.kredivo?.oauthUrl.orEmpty()
    )
