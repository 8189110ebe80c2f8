/*
 * Turns each content endpoint of the remote API into a reactive Single that emits only the useful
 * payload. Every method follows the same path: call the matching webService method with the
 * caller's arguments, lift an API error operator onto the response, then map the response envelope
 * down to one of three shapes. Paged lists use items.orEmpty(), so a missing data block becomes an
 * empty list. Single objects use data!!, so a missing data block fails the stream. Delete and
 * read-mark calls return the success field. The store keeps no state of its own beyond the API it
 * was given.
 */
package com.zenronex.jakarta.android.feature.content.data

import com.zenronex.jakarta.android.core.data.lib.getSingleApiError
import com.zenronex.jakarta.android.feature.content.data.model.request.CardRequest
import com.zenronex.jakarta.android.feature.content.data.remote.ContentApi
import com.zenbevex.nucleo.utils.rx.operators.SingleApiErrorOperator

/**
 * Implements ContentRepository purely over the network; the constructor's api becomes webService
 * and is the only source of data.
 */
class ContentDataStore(api: ContentApi) : ContentRepository {
    /**
     * Typed Nothing? and always null, so this store has no local database and anything reading
     * dbService gets null.
     */
    override val dbService: Nothing? = null

    override val webService: ContentApi = api

    /**
     * The error operator is lifted before map so it works on the full response envelope, not the
     * unwrapped items. For example, a response whose data or items is null emits an empty list.
     */
    override fun getCardProviders(skip: Int, limit: Int, sortBy: String, statusId: Int) =
        webService.getCardProviders(skip, limit, sortBy, statusId).lift(getSingleApiError())
            .map { it.data?.items.orEmpty() }

    override fun getUserCards(skip: Int, limit: Int) =
        webService.getUserCards(skip, limit).lift(getSingleApiError()).map { it.data?.items.orEmpty() }

    /**
     * The !! throws inside map when data is null, so the Single ends with that exception instead
     * of emitting.
     */
    override fun createCards(cardRequest: CardRequest) =
        webService.createCard(cardRequest).lift(getSingleApiError()).map { it.data!! }

    /**
     * Emits the response's success field rather than any payload.
     */
    override fun deleteCard(cardId: String) =
        webService.deleteCard(cardId).lift(getSingleApiError()).map { it.success }

    /**
     * Here limit comes before skip, and it is forwarded in that same order. This method builds
     * SingleApiErrorOperator directly rather than calling getSingleApiError().
     */
    override fun getLifestyleBanners(limit: Int, skip: Int, statusId: Int) =
        webService.getLifestyleBanners(limit, skip, statusId)
            .lift(SingleApiErrorOperator())
            .map { it.data?.items ?: listOf() }

    override fun getBusinessAccountInformation() =
        webService.getBusinessAccountInformation()
            .lift(SingleApiErrorOperator())
            .map { it.data!! }

    /**
     * The fifth argument is fixed at 1 and callers cannot change it; getNearbyCategory and
     * getCulinaryRecommendations pass the same fixed 1.
     */
    override fun getNearby(xid: String, limit: Int, skip: Int, categoryId: String) =
        webService.getNearby(xid, limit, skip, categoryId, 1)
            .lift(getSingleApiError())
            .map { it.data!! }

    override fun getNearbyCategory(skip: Int, limit: Int) =
        webService.getNearbyCategory(skip, limit, 1)
            .lift(getSingleApiError())
            .map { it.data!! }

    override fun getUnreadNotification() =
        webService.getUnreadNotification().lift(getSingleApiError())
            .map { it.data!! }

    override fun postReadNotification(id: Int) =
        webService.postReadNotification(id).lift(getSingleApiError())
            .map { it.success }

    override fun getSsoTokenUrl(type: String) =
        webService.getSsoTokenUrl(type).lift(getSingleApiError())
            .map { it.data!! }

    override fun getListNotification(skip: Int, limit: Int, sortBy: String, statusId: Int) =
        webService.getListNotification(
            skip,
            limit,
            sortBy,
            statusId
        ).lift(getSingleApiError()).map { it.data!! }

    /**
     * The date strings are forwarded unchanged, with no formatting or checks in this store.
     */
    override fun getListEvent(
        limit: Int,
        skip: Int,
        sortBy: String,
        isActive: Boolean,
        startedAt: String,
        endedAt: String,
        liveStartedAt: String,
        liveEndedAt: String
    ) = webService.getListEvent(
        limit,
        skip,
        sortBy,
        // the API takes the active flag as "1" or "2"
        if (isActive) "1" else "2",
        startedAt,
        endedAt,
        liveStartedAt,
        liveEndedAt
    ).lift(getSingleApiError())
        .map { it.data!! }

    /**
     * A null entertainmentTypeId is handed to the API as null, not replaced with a default.
     */
    override fun getEntertainmentPartners(
        skip: Int,
        limit: Int,
        sortBy: String,
        entertainmentTypeId: Int?
    ) =
        webService.getEntertainmentPartners(
            skip,
            limit,
            sortBy,
            entertainmentTypeId
        )
            .lift(getSingleApiError())
            .map { it.data?.items.orEmpty() }

    override fun getEntertainments(
        skip: Int,
        limit: Int,
        sortBy: String,
        statusId: Int?,
        entertainmentTypeId: Int?,
        displayGroupId: Int?,
        partnerXid: String?
    ) =
        webService.getEntertainments(
            skip,
            limit,
            sortBy,
            statusId,
            entertainmentTypeId,
            displayGroupId,
            partnerXid
        ).lift(getSingleApiError()).map { it.data?.items.orEmpty() }

    override fun getEntertainment(xid: String) =
        webService.getEntertainment(xid).lift(getSingleApiError()).map { it.data!! }

    override fun getResidentialPartner(skip: Int, limit: Int, sortBy: String) =
        webService.getResidentialPartner(skip, limit, sortBy)
            .lift(getSingleApiError())
            .map { it.data?.items.orEmpty() }

    override fun getTermsAndConditions(xid: String) =
        webService.getTermsAndConditions(xid)
            .lift(getSingleApiError())
            .map { it.data!! }

    override fun getResidentialBanner(skip: Int, limit: Int, tenantId: String) =
        webService.getResidentialBanner(skip, limit, tenantId)
            .lift(getSingleApiError()).map { it.data?.items.orEmpty() }

    override fun getBanner(skip: Int, limit: Int, type: Int) =
        webService.getBanner(skip, limit, type)
            .lift(getSingleApiError())
            .map { it.data?.items.orEmpty() }

    /**
     * Unlike the item-list methods, this emits the whole data object, and it fails when data is
     * null.
     */
    override fun getTenant(skip: Int, limit: Int, sortBy: String, statusId: Int, stationId: String) =
        webService.getTenant(skip, limit, sortBy, statusId, stationId)
            .lift(getSingleApiError())
            .map { it.data!! }

    override fun getUltraVoucherUrl() = webService.getUltraVoucherUrl()
        .lift(getSingleApiError()).map { it.data!! }

    override fun getLifestyle(limit: Int, skip: Int, statusId: Int) =
        webService.getLifestyle(limit, skip, statusId).lift(getSingleApiError()).map { it.data?.items.orEmpty() }

    /**
     * Any null level of data.items yields an empty list instead of an error.
     */
    override fun getCulinaryRecommendations(skip: Int, limit: Int) =
        webService.getCulinaryRecommendations(skip, limit, 1).lift(SingleApiErrorOperator())
            .map { it.data?.items.orEmpty() }
}
