package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.utillities.enums.BannerType
import com.zenronex.jakarta.android.utillities.enums.TermsAndConditionType
import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleMap

/**
 * Content operations exposed as RxJava Singles, typed with star projections, so callers must cast
 * results themselves.
 */
interface ContentUseCase {

    fun getBanners(position: Int, section: BannerType): SingleMap<*, *>

    fun getAnnouncements(): SingleMap<*, *>

    fun getCulinaryRecommendations(latitude: Int, longitude: Int): SingleMap<*, *>

    fun getPromotions(): SingleMap<*, *>

    fun getTenant(): SingleMap<*, *>

    fun getNotifications(): SingleMap<*, *>

    fun getNotificationList(page: Int, size: Int): SingleMap<*, *>

    fun getUnreadNotification(): SingleMap<*, *>

    fun getUltraVoucher(): SingleMap<*, *>

    fun getTermsAndConditions(type: TermsAndConditionType): SingleMap<*, *>

    /**
     * Unlike the other queries this one is a flat-map, so its mapping step yields another
     * SingleSource rather than a plain value.
     */
    fun getFaqs(): SingleFlatMap<*, *>

    fun getResidential(): SingleMap<*, *>

    fun getStationContent(contentType: Int, stationXid: String): SingleMap<*, *>

    fun getContentDetail(contentXid: String): SingleMap<*, *>

    fun getCards(): SingleMap<*, *>

    /**
     * Returned as a plain Single, not a mapped one, so no result conversion is applied.
     */
    fun deleteCard(xid: String): Single<*>

    fun updateCard(xid: String, newMetroCardNumber: String): SingleMap<*, *>

    /**
     * Takes an Int id, while the other card operations take a String xid.
     */
    fun getCardById(xid: Int): Single<*>

    fun getUserCards(): SingleMap<*, *>

    fun getCardDetail(xid: String): SingleMap<*, *>

    fun getBusinessAccountInformation(): SingleMap<*, *>

    fun getSsoList(): SingleMap<*, *>

    fun getSsoContent(): SingleMap<*, *>

    fun getSsoTokenUrl(url: String): SingleMap<*, *>
}
