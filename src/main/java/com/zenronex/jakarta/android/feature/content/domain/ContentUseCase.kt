/*
 * Declares the content feature's operations: banners and culinary, nearby, event and lifestyle
 * content, tenants per station, notifications, a voucher, terms and conditions, residential data,
 * payment cards, business account details, SSO, news and movies. Arguments are limited to paging
 * values (skip, limit), ids and types, and the operations that change state (readNotification,
 * createCard, deleteCard) also report through a Single. Several return types match the mapper
 * objects in this package, for example List<TenantItem> from ContentInteractorGetTenant1 and
 * Pair<String, String> from ContentInteractorGetUltraVoucher1.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenronex.jakarta.android.feature.content.domain.model.response.BusinessAccountInformation
import com.zenronex.jakarta.android.feature.content.domain.model.response.Card
import com.zenronex.jakarta.android.feature.content.domain.model.response.CardProvider
import com.zenronex.jakarta.android.feature.content.domain.model.response.Entertainment
import com.zenronex.jakarta.android.feature.content.domain.model.response.Lifestyle
import com.zenronex.jakarta.android.feature.content.domain.model.response.LifestyleCategory
import com.zenronex.jakarta.android.feature.content.domain.model.response.NearbyCategoryItem
import com.zenronex.jakarta.android.feature.content.domain.model.response.NotificationItem
import com.zenronex.jakarta.android.feature.content.domain.model.response.Partner
import com.zenronex.jakarta.android.feature.content.domain.model.response.Residential
import com.zenronex.jakarta.android.feature.content.domain.model.response.Sso
import com.zenronex.jakarta.android.feature.content.domain.model.response.TenantItem
import com.zenronex.jakarta.android.feature.content.domain.model.response.TermsAndCondition
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenronex.jakarta.android.utillities.enums.BannerType
import com.zenronex.jakarta.android.utillities.enums.TermsAndConditionType
import io.reactivex.Single

/**
 * Content operations as RxJava Singles; each emits the mapped domain value once or an error.
 */
interface ContentUseCase {

    fun getBanners(limit: Int, bannerType: BannerType): Single<List<Banner>>

    /**
     * Takes the same skip and limit paging pair as getListNotification.
     */
    fun getCulinaryRecommendations(skip: Int, limit: Int): Single<List<ContentData>>

    fun getTenant(stationId: String): Single<List<TenantItem>>

    /**
     * One page of the user's active notifications, latest first: skip items are passed over.
     */
    fun getListNotification(skip: Int, limit: Int): Single<List<NotificationItem>>

    fun getUnreadNotification(): Single<Int>

    /**
     * Takes the notification id as an Int, while deleteCard takes its card id as a String.
     */
    fun readNotification(id: Int): Single<Boolean>

    /**
     * The voucher token first and the URL second.
     */
    fun getUltraVoucher(): Single<Pair<String, String>>

    /**
     * The type is an enum, so only its declared values can be requested, and the result is one
     * TermsAndCondition, not a list.
     */
    fun getTermsAndConditions(type: TermsAndConditionType): Single<TermsAndCondition>

    fun getResidential(): Single<List<Residential>>

    fun getCardProviders(): Single<List<CardProvider>>

    fun getUserCards(): Single<List<Card>>

    /**
     * Emits one Card for the new card, whereas getUserCards emits a list.
     */
    fun createCard(cardProviderId: Int, cardNumber: String): Single<Card>

    fun deleteCard(cardId: String): Single<Boolean>

    fun getBusinessAccountInformation(): Single<BusinessAccountInformation>

    fun getSsoTokenUrl(type: String): Single<Sso>

    fun getNewsPartners(): Single<List<Partner>>

    fun getNews(partnerId: String): Single<List<Entertainment>>

    fun getMovies(): Single<List<Entertainment>>

    fun getNearbyCategory(): Single<List<NearbyCategoryItem>>

    /**
     * Takes two String ids, station first and category second; because both are plain Strings,
     * passing them in swapped order still compiles.
     */
    fun getNearbyContent(stationId: String, categoryId: String): Single<List<ContentData>>

    fun getListEvent(): Single<List<ContentData>>

    fun getLifestyleCategory(): Single<List<LifestyleCategory>>

    fun getLifestyleMenu(): Single<List<Lifestyle>>

    fun getLifestyleBanners(): Single<List<Banner>>
}
