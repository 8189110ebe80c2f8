/*
 * Gives the content feature one entry point for its remote reads and writes by handing every call
 * straight to a wrapped ContentApiClient. ContentApi implements the same interface it wraps, so
 * callers can depend on ContentApiClient while this class sits in front of the real client. It
 * keeps no state and returns each Single exactly as the wrapped client produced it, so threading,
 * retries and error handling belong to the subscriber. Each result is a retrofit2.Response around
 * a BaseResponse or an MrtJResponse envelope, fixed per endpoint, so callers check the HTTP status
 * and then unwrap the matching envelope.
 */
package com.zenronex.jakarta.android.feature.content.data.remote

import com.zenronex.jakarta.android.core.data.lib.model.BaseResponse
import com.zenronex.jakarta.android.core.data.lib.model.MrtJResponse
import com.zenronex.jakarta.android.feature.content.data.model.request.CardRequest
import com.zenronex.jakarta.android.feature.content.data.model.response.BannerListResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.BusinessAccountInformationResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.CountNotificationResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.CulinaryRecommendationListResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.EntertainmentResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.EventResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.LifeStyleBannerListResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.ListCardResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.ListEntertainmentPartnerResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.ListEntertainmentResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.ListLifestyleResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.ListResidentialBannerResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.ListResidentialPartnerResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.ListUserCardResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.NearbyCategoryResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.NearbyResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.NotificationResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.SsoResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.TenantResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.TermsAndConditionResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.UltraVoucherResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.UserCardResponse
import com.zenbevex.nucleo.data.WebApi
import io.reactivex.Single
import retrofit2.Response

/**
 * apiClient is the only collaborator, and every override below delegates to the method of the same
 * name on it. A new abstract ContentApiClient method must therefore be added here too, or this
 * class stops compiling.
 */
class ContentApi(private val apiClient: ContentApiClient) : ContentApiClient, WebApi {

    override fun getListEvent(
        limit: Int,
        skip: Int,
        sortBy: String,
        isActive: String,
        startedAt: String,
        endedAt: String,
        liveStartedAt: String,
        liveEndedAt: String,
    ): Single<Response<BaseResponse<EventResponse>>> {
        // Named arguments are used because this endpoint takes limit before skip, unlike most
        // others here; they keep the two Ints and the six Strings from being swapped if either
        // signature is reordered.
        return apiClient.getListEvent(
            limit = limit,
            skip = skip,
            sortBy = sortBy,
            isActive = isActive,
            startedAt = startedAt,
            endedAt = endedAt,
            liveStartedAt = liveStartedAt,
            liveEndedAt = liveEndedAt
        )
    }

    override fun getListNotification(
        skip: Int,
        limit: Int,
        sortBy: String,
        statusId: Int
    ): Single<Response<BaseResponse<NotificationResponse>>> {
        // Forwarded positionally, so this call is correct only while ContentApiClient declares
        // skip, limit, sortBy, statusId in that order; a reorder there would silently swap the two
        // Ints.
        return apiClient.getListNotification(skip, limit, sortBy, statusId)
    }

    /**
     * Takes no parameters, and unlike most calls here the body is wrapped in MrtJResponse, so
     * callers must unwrap it differently from BaseResponse results.
     */
    override fun getBusinessAccountInformation(): Single<Response<MrtJResponse<BusinessAccountInformationResponse>>> {
        return apiClient.getBusinessAccountInformation()
    }

    override fun getEntertainment(xid: String): Single<Response<BaseResponse<EntertainmentResponse>>> {
        return apiClient.getEntertainment(xid)
    }

    override fun getCulinaryRecommendations(
        skip: Int,
        limit: Int,
        statusId: Int
    ): Single<Response<MrtJResponse<CulinaryRecommendationListResponse>>> {
        return apiClient.getCulinaryRecommendations(
            skip,
            limit,
            statusId,
        )
    }

    /**
     * The four nullable filters are passed through unchanged, null included, so whether a null
     * filter is left out of the request is decided by the wrapped client, not here.
     */
    override fun getEntertainments(
        skip: Int,
        limit: Int,
        sortBy: String,
        statusId: Int?,
        entertainmentTypeId: Int?,
        displayGroupId: Int?,
        partnerXid: String?
    ): Single<Response<BaseResponse<ListEntertainmentResponse>>> {
        return apiClient.getEntertainments(
            skip = skip,
            limit = limit,
            sortBy = sortBy,
            statusId = statusId,
            entertainmentTypeId = entertainmentTypeId,
            displayGroupId = displayGroupId,
            partnerXid = partnerXid
        )
    }

    override fun getEntertainmentPartners(
        skip: Int,
        limit: Int,
        sortBy: String,
        entertainmentTypeId: Int?,
    ): Single<Response<BaseResponse<ListEntertainmentPartnerResponse>>> {
        return apiClient.getEntertainmentPartners(skip, limit, sortBy, entertainmentTypeId)
    }

    override fun getTermsAndConditions(xid: String): Single<Response<BaseResponse<TermsAndConditionResponse>>> {
        return apiClient.getTermsAndConditions(xid)
    }

    /**
     * The payload is typed Any, so nothing here parses it; success has to be judged from the HTTP
     * status or the envelope fields.
     */
    override fun postReadNotification(id: Int): Single<Response<BaseResponse<Any>>> {
        return apiClient.postReadNotification(id)
    }

    override fun getTenant(
        skip: Int,
        limit: Int,
        sortBy: String,
        statusId: Int,
        stationId: String
    ): Single<Response<BaseResponse<TenantResponse>>> {
        return apiClient.getTenant(skip, limit, sortBy, statusId, stationId)
    }

    override fun getBanner(
        skip: Int,
        limit: Int,
        bannerType: Int
    ): Single<Response<BaseResponse<BannerListResponse>>> {
        return apiClient.getBanner(skip, limit, bannerType)
    }

    override fun getCardProviders(
        skip: Int,
        limit: Int,
        sortBy: String,
        statusId: Int
    ): Single<Response<BaseResponse<ListCardResponse>>> {
        return apiClient.getCardProviders(skip, limit, sortBy, statusId)
    }

    /**
     * The same CardRequest instance is handed over, and the reply carries the resulting card as a
     * UserCardResponse.
     */
    override fun createCard(cardRequest: CardRequest): Single<Response<BaseResponse<UserCardResponse>>> {
        return apiClient.createCard(cardRequest)
    }

    override fun getUserCards(
        skip: Int,
        limit: Int
    ): Single<Response<BaseResponse<ListUserCardResponse>>> {
        return apiClient.getUserCards(skip, limit)
    }

    /**
     * cardId is forwarded unchecked, so an empty or unknown id reaches the wrapped client as is;
     * as with postReadNotification, the reply payload is untyped.
     */
    override fun deleteCard(cardId: String): Single<Response<BaseResponse<Any>>> {
        return apiClient.deleteCard(cardId)
    }

    override fun getSsoTokenUrl(type: String): Single<Response<BaseResponse<SsoResponse>>> {
        return apiClient.getSsoTokenUrl(type)
    }

    override fun getUnreadNotification(): Single<Response<BaseResponse<CountNotificationResponse>>> {
        return apiClient.getUnreadNotification()
    }

    /**
     * Takes no arguments, so the wrapped client alone shapes the request; the body maps to
     * UltraVoucherResponse's nullable token and url.
     */
    override fun getUltraVoucherUrl(): Single<Response<BaseResponse<UltraVoucherResponse>>> {
        return apiClient.getUltraVoucherUrl()
    }

    override fun getLifestyle(
        limit: Int,
        skip: Int,
        statusId: Int,
        sortBy: String
    ): Single<Response<MrtJResponse<ListLifestyleResponse>>> {
        // Named arguments matter here because limit comes before skip in this signature; passing
        // the values positionally in skip-then-limit order would swap page size and offset.
        return apiClient.getLifestyle(
            limit = limit,
            skip = skip,
            statusId = statusId
        )
    }

    override fun getLifestyleBanners(
        limit: Int,
        skip: Int,
        statusId: Int,
        sortBy: String
    ): Single<Response<MrtJResponse<LifeStyleBannerListResponse>>> {
        return apiClient.getLifestyleBanners(
            limit = limit,
            skip = skip,
            statusId = statusId
        )
    }

    override fun getResidentialPartner(
        skip: Int,
        limit: Int,
        sortBy: String,
    ): Single<Response<MrtJResponse<ListResidentialPartnerResponse>>> {
        return apiClient.getResidentialPartner(skip, limit, sortBy)
    }

    override fun getResidentialBanner(
        skip: Int,
        limit: Int,
        tenantId: String
    ): Single<Response<MrtJResponse<ListResidentialBannerResponse>>> {
        return apiClient.getResidentialBanner(skip, limit, tenantId)
    }

    override fun getNearby(
        xid: String,
        limit: Int,
        skip: Int,
        categoryId: String,
        statusId: Int
    ): Single<Response<BaseResponse<NearbyResponse>>> {
        // Forwarded positionally with limit before skip. For example, getNearby("a1", 10, 20, "c",
        // 1) must reach the client as limit 10 and skip 20, so both signatures have to keep this
        // order.
        return apiClient.getNearby(xid, limit, skip, categoryId, statusId)
    }

    override fun getNearbyCategory(
        skip: Int,
        limit: Int,
        statusId: Int
    ): Single<Response<MrtJResponse<NearbyCategoryResponse>>> {
        // Goes back to the skip, limit, statusId order, and returns the result in an MrtJResponse
        // rather than the BaseResponse that getNearby uses.
        return apiClient.getNearbyCategory(skip, limit, statusId)
    }
}
