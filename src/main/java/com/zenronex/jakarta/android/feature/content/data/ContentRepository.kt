/*
 * Declares the remote content calls: events, notifications, banners, partners, lifestyle,
 * culinary, nearby places, entertainment, tenants, terms and payment cards. Each returns an RxJava
 * Single that emits one response or an error. Most list queries page with skip and limit, but the
 * order of those two parameters differs between methods. Some methods return a bare list, while
 * others return a single response wrapper.
 */
package com.zenronex.jakarta.android.feature.content.data

import com.zenronex.jakarta.android.feature.content.data.model.request.CardRequest
import com.zenronex.jakarta.android.feature.content.data.model.response.BannerResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.BusinessAccountInformationResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.CardResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.CountNotificationResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.CulinaryRecommendationResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.EntertainmentPartnerResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.EntertainmentResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.EventResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.LifeStyleBannerResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.LifestyleResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.NearbyCategoryResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.NearbyResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.NotificationResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.ResidentialBannerResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.ResidentialPartnerResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.SsoResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.TenantResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.TermsAndConditionResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.UltraVoucherResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.UserCardResponse
import com.zenbevex.nucleo.data.BaseRepository
import io.reactivex.Single

/**
 * Implementers must also satisfy the BaseRepository contract.
 */
interface ContentRepository : BaseRepository {
    /**
     * Takes limit before skip, the reverse of getListNotification. The four time strings are
     * passed through as given, with no format enforced at this level.
     */
    fun getListEvent(
        limit: Int,
        skip: Int,
        sortBy: String,
        isActive: Boolean,
        startedAt: String,
        endedAt: String,
        liveStartedAt: String,
        liveEndedAt: String
    ): Single<EventResponse>

    /**
     * Takes skip before limit, unlike getListEvent, so positional calls must keep the order
     * straight.
     */
    fun getListNotification(
        skip: Int,
        limit: Int,
        sortBy: String,
        statusId: Int
    ): Single<NotificationResponse>

    /**
     * Emits a Boolean, so callers learn the outcome from the value and not only from the absence
     * of an error.
     */
    fun postReadNotification(id: Int): Single<Boolean>
    fun getUnreadNotification(): Single<CountNotificationResponse>

    /**
     * Returns a bare list rather than a wrapper response.
     */
    fun getBanner(skip: Int, limit: Int, type: Int): Single<List<BannerResponse>>

    /**
     * tenantId is a String, while most other filters in this interface are Int.
     */
    fun getResidentialBanner(
        skip: Int,
        limit: Int,
        tenantId: String
    ): Single<List<ResidentialBannerResponse>>

    fun getResidentialPartner(
        skip: Int,
        limit: Int,
        sortBy: String
    ): Single<List<ResidentialPartnerResponse>>

    /**
     * Takes limit before skip, matching getListEvent and getLifestyle.
     */
    fun getLifestyleBanners(
        limit: Int,
        skip: Int,
        statusId: Int
    ): Single<List<LifeStyleBannerResponse>>

    fun getCulinaryRecommendations(
        skip: Int,
        limit: Int
    ): Single<List<CulinaryRecommendationResponse>>

    fun getSsoTokenUrl(type: String): Single<SsoResponse>
    fun getUltraVoucherUrl(): Single<UltraVoucherResponse>

    /**
     * The xid comes first, then limit before skip, then categoryId.
     */
    fun getNearby(xid: String, limit: Int, skip: Int, categoryId: String): Single<NearbyResponse>

    fun getNearbyCategory(skip: Int, limit: Int): Single<NearbyCategoryResponse>


    /**
     * entertainmentTypeId is nullable, which lets callers leave out the type filter.
     */
    fun getEntertainmentPartners(
        skip: Int,
        limit: Int,
        sortBy: String,
        entertainmentTypeId: Int?
    ): Single<List<EntertainmentPartnerResponse>>

    fun getEntertainment(xid: String): Single<EntertainmentResponse>

    /**
     * Same limit, skip, statusId order as getLifestyleBanners, but it emits LifestyleResponse
     * items.
     */
    fun getLifestyle(limit: Int, skip: Int, statusId: Int): Single<List<LifestyleResponse>>

    fun getBusinessAccountInformation(): Single<BusinessAccountInformationResponse>

    /**
     * stationId is required together with the paging, sort and status arguments, and the result
     * comes back in one TenantResponse.
     */
    fun getTenant(
        skip: Int,
        limit: Int,
        sortBy: String,
        statusId: Int,
        stationId: String
    ): Single<TenantResponse>

    /**
     * Every filter after sortBy is nullable, so any combination of them can be left out. How a
     * null reaches the request is up to the implementation.
     */
    fun getEntertainments(
        skip: Int,
        limit: Int,
        sortBy: String,
        statusId: Int?,
        entertainmentTypeId: Int?,
        displayGroupId: Int?,
        partnerXid: String?
    ): Single<List<EntertainmentResponse>>

    fun getTermsAndConditions(xid: String): Single<TermsAndConditionResponse>

    //card
    fun getCardProviders(
        skip: Int,
        limit: Int,
        sortBy: String,
        statusId: Int
    ): Single<List<CardResponse>>

    /**
     * Pages with skip then limit and takes no sort or status arguments, unlike getCardProviders.
     */
    fun getUserCards(skip: Int, limit: Int): Single<List<UserCardResponse>>
    /**
     * Sends one CardRequest and emits the created card as a UserCardResponse.
     */
    fun createCards(cardRequest: CardRequest): Single<UserCardResponse>
    /**
     * Takes a String card id. As with postReadNotification, the emitted Boolean carries the
     * outcome.
     */
    fun deleteCard(cardId: String): Single<Boolean>
}
