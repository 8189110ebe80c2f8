/*
 * Declares the content feature's HTTP endpoints as a Retrofit service interface, covering banners,
 * entertainment, events, lifestyle listings, cards and notifications. Retrofit builds each request
 * from the annotations and returns a Single that emits one full Response, so callers can read the
 * status code and error body as well as the parsed envelope. Paged listings send a skip/limit
 * pair, and most filters travel as bracketed query keys such as filters[statusId]=1. Results come
 * wrapped in either BaseResponse or MrtJResponse, and callers must unwrap the one each method
 * declares.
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
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths have no leading slash, so Retrofit resolves them against the service's base URL: with a
 * base ending in /api/, contents/banner becomes /api/contents/banner.
 */
interface ContentApiClient {


    /**
     * All three parameters are non-null, so each is always sent, e.g.
     * ?skip=0&limit=10&filters[bannerTypeId]=2.
     */
    @GET("contents/banner")
    fun getBanner(
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("filters[bannerTypeId]") bannerType: Int
    ): Single<Response<BaseResponse<BannerListResponse>>>

    /**
     * Retrofit URL-encodes the type value, so a slash inside it becomes %2F and stays within this
     * one path segment.
     */
    @GET("users/{type}/redirect")
    fun getSsoTokenUrl(
        @Path("type") type: String
    ): Single<Response<BaseResponse<SsoResponse>>>

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null filter is absent from
     * the request; skip, limit and sortBy are always sent.
     */
    @GET("entertainments")
    fun getEntertainments(
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("sortBy") sortBy: String,
        @Query("filters[statusId]") statusId: Int?,
        @Query("filters[entertainmentTypeId]") entertainmentTypeId: Int?,
        @Query("filters[displayGroupId]") displayGroupId: Int?,
        @Query("filters[partnerXid]") partnerXid: String?
    ): Single<Response<BaseResponse<ListEntertainmentResponse>>>

    /**
     * The status goes out under a plain statusId key, not in the filters[...] form that the other
     * listings use.
     */
    @GET("cards/providers")
    fun getCardProviders(
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("sortBy") sortBy: String,
        @Query("statusId") statusId: Int
    ): Single<Response<BaseResponse<ListCardResponse>>>

    /**
     * The station is chosen by the filters[stationXid] query key here, whereas getNearby puts the
     * station id in the path.
     */
    @GET("kiosks")
    fun getTenant(
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("sortBy") sortBy: String,
        @Query("filters[statusId]") statusId: Int,
        @Query("filters[stationXid]") stationId: String
    ): Single<Response<BaseResponse<TenantResponse>>>

    /**
     * This listing is wrapped in MrtJResponse, not BaseResponse as getBanner is.
     */
    @GET("banners/culinary")
    fun getCulinaryRecommendations(
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("filters[statusId]") statusId: Int
    ): Single<Response<MrtJResponse<CulinaryRecommendationListResponse>>>

    /**
     * The CardRequest becomes the request body through the converter configured on the service.
     */
    @POST("users/cards")
    fun createCard(
        @Body cardRequest: CardRequest
    ): Single<Response<BaseResponse<UserCardResponse>>>

    /**
     * The body is typed Any, so the status code is the dependable signal of whether the delete
     * succeeded.
     */
    @DELETE("users/cards/{xid}")
    fun deleteCard(
        @Path("xid") cardId: String
    ): Single<Response<BaseResponse<Any>>>

    /**
     * Limit comes before skip here, the reverse of getBanner; positional callers can swap them
     * silently, and named arguments avoid that.
     */
    @GET("stations/{xid}/surrounding-area/nearby")
    fun getNearby(
        @Path("xid") xid: String,
        @Query("limit") limit: Int,
        @Query("skip") skip: Int,
        @Query("filters[categoryXid]") categoryId: String,
        @Query("filters[statusId]") statusId: Int
    ): Single<Response<BaseResponse<NearbyResponse>>>

    /**
     * Every filter is a non-null String, including the status passed as isActive, so each key is
     * always present and the values are sent exactly as given, with no date formatting applied.
     */
    @GET("events")
    fun getListEvent(
        @Query("limit") limit: Int,
        @Query("skip") skip: Int,
        @Query("sortBy") sortBy: String,
        @Query("filters[statusId]") isActive: String,
        @Query("filters[startedAt]") startedAt: String,
        @Query("filters[endedAt]") endedAt: String,
        @Query("filters[liveStartedAt]") liveStartedAt: String,
        @Query("filters[liveEndedAt]") liveEndedAt: String,
    ): Single<Response<BaseResponse<EventResponse>>>

    @GET("terms-and-conditions/{xid}")
    fun getTermsAndConditions(
        @Path("xid") xid: String
    ): Single<Response<BaseResponse<TermsAndConditionResponse>>>

    /**
     * Takes no parameters, so nothing in the request itself names the user.
     */
    @GET("users/notifications/unread/count")
    fun getUnreadNotification(): Single<Response<BaseResponse<CountNotificationResponse>>>

    @GET("users/notifications")
    fun getListNotification(
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("sortBy") sortBy: String,
        @Query("filters[statusId]") statusId: Int
    ): Single<Response<BaseResponse<NotificationResponse>>>

    /**
     * The {id} segment takes an Int, whereas the other path lookups take String xids.
     */
    @POST("users/notifications/{id}/read")
    fun postReadNotification(
        @Path("id") id: Int
    ): Single<Response<BaseResponse<Any>>>

    @GET("users/ultra-voucher/redirect")
    fun getUltraVoucherUrl(): Single<Response<BaseResponse<UltraVoucherResponse>>>

    /**
     * Paging and status are always sent; the result is wrapped in MrtJResponse.
     */
    @GET("surrounding-areas/categories")
    fun getNearbyCategory(
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("filters[statusId]") statusId: Int
    ): Single<Response<MrtJResponse<NearbyCategoryResponse>>>

    @GET("entertainments/{xid}")
    fun getEntertainment(
        @Path("xid") xid: String
    ): Single<Response<BaseResponse<EntertainmentResponse>>>

    /**
     * A null entertainmentTypeId drops filters[entertainmentTypeId] from the query.
     */
    @GET("entertainments/data/partners")
    fun getEntertainmentPartners(
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("sortBy") sortBy: String,
        @Query("filters[entertainmentTypeId]") entertainmentTypeId: Int?
    ): Single<Response<BaseResponse<ListEntertainmentPartnerResponse>>>

    /**
     * Only paging is sent; there is no sort or filter key.
     */
    @GET("users/cards")
    fun getUserCards(
        @Query("skip") skip: Int,
        @Query("limit") limit: Int
    ): Single<Response<BaseResponse<ListUserCardResponse>>>

    @GET("tenants/occupancy")
    fun getResidentialPartner(
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("sortBy") sortBy: String
    ): Single<Response<MrtJResponse<ListResidentialPartnerResponse>>>

    /**
     * The tenant is selected by the filters[tenantXid] query key.
     */
    @GET("banners/occupancy")
    fun getResidentialBanner(
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("filters[tenantXid]") tenantId: String
    ): Single<Response<MrtJResponse<ListResidentialBannerResponse>>>

    /**
     * A Kotlin caller that omits sortBy sends sortBy=sort-asc; Java callers cannot use Kotlin
     * default arguments and must pass it.
     */
    @GET("banners/lifestyle")
    fun getLifestyleBanners(
        @Query("limit") limit: Int,
        @Query("skip") skip: Int,
        @Query("filters[statusId]") statusId: Int,
        @Query("sortBy") sortBy: String = "sort-asc"
    ): Single<Response<MrtJResponse<LifeStyleBannerListResponse>>>

    /**
     * Same default sort and MrtJResponse envelope as getLifestyleBanners.
     */
    @GET("lifestyles")
    fun getLifestyle(
        @Query("limit") limit: Int,
        @Query("skip") skip: Int,
        @Query("filters[statusId]") statusId: Int,
        @Query("sortBy") sortBy: String = "sort-asc"
    ): Single<Response<MrtJResponse<ListLifestyleResponse>>>

    @GET("b2b/information")
    fun getBusinessAccountInformation(): Single<Response<MrtJResponse<BusinessAccountInformationResponse>>>
}
