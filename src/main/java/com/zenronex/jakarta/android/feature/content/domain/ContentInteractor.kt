/*
 * Turns repository responses for cards, banners, news, movies, lifestyle, nearby places,
 * notifications, events and partner content into domain models behind ContentUseCase. Each method
 * calls ContentRepository once with fixed paging, sort and status arguments, then maps the result
 * inside the RxJava Single it returns, so mapping runs only when that Single is subscribed. The
 * only shared state is the repository; the class keeps no cache. getResidential is the one method
 * that chains further work, through flatMap, before its Single emits.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.core.data.lib.model.toDomain
import com.zenronex.jakarta.android.feature.content.data.ContentRepository
import com.zenronex.jakarta.android.feature.content.data.model.request.CardProviderRequest
import com.zenronex.jakarta.android.feature.content.data.model.request.CardRequest
import com.zenronex.jakarta.android.feature.content.domain.mapper.toCardProvider
import com.zenronex.jakarta.android.feature.content.domain.mapper.toCountNotification
import com.zenronex.jakarta.android.feature.content.domain.mapper.toEntertainment
import com.zenronex.jakarta.android.feature.content.domain.mapper.toPartner
import com.zenronex.jakarta.android.feature.content.domain.mapper.toEvents
import com.zenronex.jakarta.android.feature.content.domain.mapper.toLanguage
import com.zenronex.jakarta.android.feature.content.domain.mapper.toLifestyle
import com.zenronex.jakarta.android.feature.content.domain.mapper.toLifestyleBanner
import com.zenronex.jakarta.android.feature.content.domain.mapper.toNearbyCategories
import com.zenronex.jakarta.android.feature.content.domain.mapper.toNearbyContents
import com.zenronex.jakarta.android.feature.content.domain.mapper.toNotification
import com.zenronex.jakarta.android.feature.content.domain.mapper.toSso
import com.zenronex.jakarta.android.feature.content.domain.mapper.toTenant
import com.zenronex.jakarta.android.feature.content.domain.mapper.toTermsAndCondition
import com.zenronex.jakarta.android.feature.content.domain.mapper.toUltraVoucher
import com.zenronex.jakarta.android.feature.content.domain.mapper.toUserCard
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenronex.jakarta.android.feature.content.domain.model.response.CardProvider
import com.zenronex.jakarta.android.feature.content.domain.model.response.BusinessAccountInformation
import com.zenronex.jakarta.android.feature.content.domain.model.response.Language
import com.zenronex.jakarta.android.library.model.Image
import com.zenronex.jakarta.android.utillities.enums.BannerType
import com.zenronex.jakarta.android.utillities.enums.BannerViewType
import com.zenronex.jakarta.android.utillities.enums.EntertainmentType
import com.zenronex.jakarta.android.utillities.enums.TermsAndConditionType
import com.zenbevex.utils.exts.toLongOrDefault
import io.reactivex.Single
import timber.log.Timber

/**
 * Callers depend on ContentUseCase; this class holds no state of its own, so calls can come in any
 * order.
 */
class ContentInteractor(private val repository: ContentRepository) :
    ContentUseCase {
    /**
     * The active card providers, up to 100.
     */
    override fun getCardProviders(): Single<List<CardProvider>> =
        repository.getCardProviders(
            0,
            100,
            "",
            1
        ).map { list -> list.map { it.toCardProvider() } }

    /**
     * News is filtered by the caller's partnerId. getMovies below makes the same call with a
     * fixed partner code instead, so the two differ only in type and partner.
     */
    override fun getNews(partnerId: String) =
        repository.getEntertainments(0, 100, "sort-asc", 1, EntertainmentType.NEWS.id, null, partnerId)
            .map { list -> list.map { it.toEntertainment() } }

    /**
     * Up to 20 lifestyle tiles as a flat list; getLifestyleCategory groups up to 100 of them by
     * category.
     */
    override fun getLifestyleMenu() =
        repository.getLifestyle(20, 0, 1).map { list -> list.map { it.toLifestyle() } }

    /**
     * Null text fields become empty strings and a missing title language becomes an empty
     * Language, so a Banner's fields are never null.
     */
    override fun getBanners(limit: Int, bannerType: BannerType): Single<List<Banner>> =
        repository.getBanner(0, limit, bannerType.id).map { data ->
            if (Timber.treeCount > 0) {
                // The string template, which includes the whole response list, is built before
                // Timber.d runs, so the treeCount check skips that work when no tree is planted.
                Timber.d("GET BANNER WITH TYPE $bannerType with result $data")
            }
            data.map {
                Banner(
                    imageUrl = it.image?.url.orEmpty(),
                    url = it.url.orEmpty(),
                    name = it.title.orEmpty(),
                    nameLang = it.titleLang?.toLanguage() ?: Language(),
                    tenantName = it.tenant?.name.orEmpty(),
                    desc = it.description.orEmpty(),
                    viewType = when (it.viewType?.id) {
                        // The view type id picks how a banner opens. A missing viewType or an id
                        // such as 4 falls to OTHER, so an unknown id never fails the mapping.
                        1 -> BannerViewType.APPLICATION
                        2 -> BannerViewType.WEB_VIEW
                        3 -> BannerViewType.BROWSER
                        else -> BannerViewType.OTHER
                    },
                    createdAt = it.createdAt.toLongOrDefault()
                )
            }
        }

    /**
     * Passed straight through without mapping, so the caller gets whatever type the repository
     * returns.
     */
    override fun deleteCard(cardId: String) =
        repository.deleteCard(cardId)

    /**
     * The whole category response is mapped in one call rather than per item.
     */
    override fun getNearbyCategory() =
        repository.getNearbyCategory(0, 1000).map { it.toNearbyCategories() }

    /**
     * The 1000 comes before the 0 here, the reverse of getNearbyCategory's (0, 1000), so the
     * argument order must follow each repository signature.
     */
    override fun getNearbyContent(stationId: String, categoryId: String) =
        repository.getNearby(stationId, 1000, 0, categoryId)
            .map { it.toNearbyContents() }

    /**
     * Same query shape as getNews. The partner argument is hard-coded, so the caller cannot choose
     * it.
     */
    override fun getMovies() =
        repository.getEntertainments(
            0,
            100,
            "sort-asc",
            1,
            EntertainmentType.MOVIE.id,
            null,
            "IF39"
        ).map { list -> list.map { it.toEntertainment() } }

    /**
     * A missing banner, title or content is replaced with an empty Image or Language, so the
     * result never carries nulls.
     */
    override fun getBusinessAccountInformation(): Single<BusinessAccountInformation> {
        return repository.getBusinessAccountInformation().map {
            BusinessAccountInformation(
                banner = it.banner?.toDomain() ?: Image(),
                title = it.title?.toLanguage() ?: Language(),
                content = it.content?.toLanguage() ?: Language()
            )
        }
    }

    /**
     * The caller's skip and limit go through unchanged, and GetCulinaryRecommendationsMapper is
     * invoked on the whole response.
     */
    override fun getCulinaryRecommendations(skip: Int, limit: Int) =
        repository.getCulinaryRecommendations(skip, limit).map { GetCulinaryRecommendationsMapper(it) }

    /**
     * The type string is passed through as given.
     */
    override fun getSsoTokenUrl(type: String) =
        repository.getSsoTokenUrl(type).map { it.toSso() }

    /**
     * The result holds a count of unread notifications rather than the notifications themselves.
     */
    override fun getUnreadNotification() =
        repository.getUnreadNotification().map { it.toCountNotification() }

    /**
     * Lists up to 100 tenants for one station, sorted "latest".
     */
    override fun getTenant(stationId: String) =
        repository.getTenant(0, 100, "latest", 1, stationId).map { it.toTenant() }

    /**
     * Sorted "name-asc" with no partner filter, unlike getNews, which sorts "sort-asc" and filters
     * by partner.
     */
    override fun getNewsPartners() =
        repository.getEntertainmentPartners(
            0,
            100,
            "name-asc",
            EntertainmentType.NEWS.id
        ).map { list -> list.map { it.toPartner() } }

    /**
     * Uses the enum's xid, while the other enum arguments in this class use id.
     */
    override fun getTermsAndConditions(type: TermsAndConditionType) =
        repository.getTermsAndConditions(type.xid).map { it.toTermsAndCondition() }

    /**
     * Only the items list is returned, so any other fields of the mapped notification response are
     * dropped.
     */
    override fun getListNotification(skip: Int, limit: Int) =
        repository.getListNotification(
            skip, limit, "latest", 1
        ).map { it.toNotification().items }

    /**
     * No mapping, so the result type is the repository's.
     */
    override fun readNotification(id: Int) =
        repository.postReadNotification(id)

    // Each residential partner comes with its own banners (ResidentialMapper)
    override fun getResidential() =
        repository.getResidentialPartner(0, 10, "latest").flatMap { ResidentialMapper(repository)(it) }

    /**
     * The provider id is wrapped in a CardProviderRequest nested inside the CardRequest body. The
     * created card is mapped back with the same mapper as getUserCards.
     */
    override fun createCard(
        cardProviderId: Int,
        cardNumber: String
    ) =
        repository.createCards(
            CardRequest(
                cardNumber, CardProviderRequest(cardProviderId)
            )
        ).map { it.toUserCard() }

    /**
     * The user's saved cards, up to 100.
     */
    override fun getUserCards() =
        repository.getUserCards(
            0,
            100
        ).map { list -> list.map { it.toUserCard() } }

    /**
     * Mapped as a single object, not a list.
     */
    override fun getUltraVoucher() =
        repository.getUltraVoucherUrl().map { it.toUltraVoucher() }

    /**
     * Passes 100 first, in the same argument order as getLifestyle.
     */
    override fun getLifestyleBanners() =
        repository.getLifestyleBanners(100, 0, 1).map { list -> list.map { it.toLifestyleBanner() } }

    /**
     * Up to 1000 events, with every text filter left empty and the boolean flag set to true.
     */
    override fun getListEvent() =
        repository.getListEvent(1000, 0, "", true, "", "", "", "")
            .map { it.toEvents() }

    /**
     * Same repository call as getLifestyleMenu except for the first argument, 100 instead of 20.
     */
    override fun getLifestyleCategory() =
        repository.getLifestyle(100, 0, 1).map { GetLifestyleCategoryMapper(it) }
}
