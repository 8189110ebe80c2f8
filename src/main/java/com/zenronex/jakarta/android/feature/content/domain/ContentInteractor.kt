package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.core.data.lib.model.toDomain
import com.zenronex.jakarta.android.feature.content.data.ContentRepository
import com.zenronex.jakarta.android.feature.content.data.model.request.CardProviderRequest
import com.zenronex.jakarta.android.feature.content.data.model.request.CardRequest
import com.zenronex.jakarta.android.feature.content.domain.mapper.toCardProvider
import com.zenronex.jakarta.android.feature.content.domain.mapper.toCountNotification
import com.zenronex.jakarta.android.feature.content.domain.mapper.toCulinaryRecommendation
import com.zenronex.jakarta.android.feature.content.domain.mapper.toEntertainment
import com.zenronex.jakarta.android.feature.content.domain.mapper.toEntertainmentPartner
import com.zenronex.jakarta.android.feature.content.domain.mapper.toEvents
import com.zenronex.jakarta.android.feature.content.domain.mapper.toLanguage
import com.zenronex.jakarta.android.feature.content.domain.mapper.toLifestyle
import com.zenronex.jakarta.android.feature.content.domain.mapper.toLifestyleBanner
import com.zenronex.jakarta.android.feature.content.domain.mapper.toNearbyCategories
import com.zenronex.jakarta.android.feature.content.domain.mapper.toNearbyContents
import com.zenronex.jakarta.android.feature.content.domain.mapper.toNotification
import com.zenronex.jakarta.android.feature.content.domain.mapper.toResidentialPartner
import com.zenronex.jakarta.android.feature.content.domain.mapper.toSso
import com.zenronex.jakarta.android.feature.content.domain.mapper.toTenant
import com.zenronex.jakarta.android.feature.content.domain.mapper.toTermsAndCondition
import com.zenronex.jakarta.android.feature.content.domain.mapper.toUltraVoucher
import com.zenronex.jakarta.android.feature.content.domain.mapper.toUserCard
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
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

class ContentInteractor(private val repository: ContentRepository) :
    ContentUseCase {
    /**
     * getResidential reuses this list, so changing its arguments or mapping also changes what
     * every residential partner is built with.
     */
    override fun getCardProviders() =
        repository.getCardProviders(
            0,
            100,
            "",
            1
        ).map { list -> list.map { toCardProvider(it) } }

    /**
     * News is filtered by the caller's partnerId. getMovieContent below makes the same call with a
     * fixed partner code instead, so the two differ only in type and partner.
     */
    override fun getNewsContent(partnerId: String) =
        repository.getEntertainments(0, 100, "sort-asc", 1, EntertainmentType.NEWS.id, null, partnerId)
            .map { list -> list.map { it.toEntertainment() } }

    /**
     * This differs from getLifestyleCategory only in the first argument, 20 here against 100
     * there, and both use the same mapping.
     */
    override fun getLifestyleMenu() =
        repository.getLifestyle(20, 0, 1).map { list -> list.map { it.toLifestyle() } }

    override fun getBanner(quota: Int, bannerType: BannerType): Single<List<Banner>> =
        repository.getBanner(0, quota, bannerType.id).map { data ->
            if (Timber.treeCount() > 0) {
                Timber.a("GET BANNER WITH TYPE $bannerType with result $data")
            }
            data.map {
                // Every nullable response field falls back to an empty string or an empty
                // Language, so a Banner never carries a null even when the response omits fields.
                Banner(
                    bannerImage = it.image?.url.orEmpty(),
                    bannerUrl = it.url.orEmpty(),
                    bannerName = it.title.orEmpty(),
                    bannerTitle = it.titleLang?.toLanguage() ?: Language(),
                    bannerTenantName = it.tenant?.name.orEmpty(),
                    bannerDescription = it.description.orEmpty(),
                    bannerPageType = when (it.viewType?.id) {
                        // Only view type ids 1, 2 and 3 have their own page type. A missing view
                        // type or any other id becomes OTHER, so new ids show up as OTHER rather
                        // than failing.
                        1 -> BannerViewType.APPLICATION
                        2 -> BannerViewType.WEB_VIEW
                        3 -> BannerViewType.BROWSER
                        else -> BannerViewType.OTHER
                    },
                    createAt = it.createdAt.toLongOrDefault()
                )
            }
        }

    override fun deleteCard(cardId: String) =
        repository.deleteCard(cardId)

    override fun getNearbyCategory() =
        repository.getNearbyCategory(0, 1000).map { it.toNearbyCategories() }

    override fun getNearbyContentByCategory(stationId: String, categoryId: String) =
        repository.getNearby(stationId, 1000, 0, categoryId)
            .map { it.toNearbyContents() }

    override fun getMovieContent() =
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
     * Any missing banner, title or content is replaced with an empty Image or Language, so the
     * result is always complete even for a sparse response.
     */
    override fun getBusinessAccountInformation(): Single<BusinessAccountInformation> {
        return repository.businessAccountInformation.map {
            BusinessAccountInformation(
                banner = it.banner?.toDomain() ?: Image(),
                title = it.title?.toLanguage() ?: Language(),
                content = it.content?.toLanguage() ?: Language()
            )
        }
    }

    override fun getCulinaryRecommendations(page: Int, size: Int) =
        repository.getCulinaryRecommendations(page, size)
            .map { list -> list.map { it.toCulinaryRecommendation() } }

    override fun getSsoTokenUrl(type: String) =
        repository.getSsoTokenUrl(type).map { it.toSso() }

    override fun getUnreadNotification() =
        repository.unreadNotification.map { it.toCountNotification() }

    override fun getTenant(stationId: String) =
        repository.getTenant(0, 100, "latest", 1, stationId).map { it.toTenant() }

    override fun getNewsPartner() =
        repository.getEntertainmentPartners(
            0,
            100,
            "name-asc",
            EntertainmentType.NEWS.id
        ).map { list -> list.map { it.toEntertainmentPartner() } }

    override fun getTermsAndConditions(type: TermsAndConditionType) =
        repository.getTermsAndConditions(type.xid).map { it.toTermsAndCondition() }

    override fun getListNotification(page: Int, skip: Int) =
        repository.getListNotification(
            page, skip, "latest", 1
        ).map { it.toNotification() }

    /**
     * Only the id is passed through, and the repository's response is returned unmapped.
     */
    override fun postReadNotification(idRead: Int) =
        repository.postReadNotification(idRead)

    // Residential partners are combined with the card providers and the user's saved cards
    override fun getResidential() =
        repository.getResidentialPartner(0, 10, "latest").flatMap { partners ->
            getCardProviders().flatMap { providers ->
                getUserCards().map { userCards ->
                    partners.map { partner -> partner.toResidentialPartner(providers, userCards) }
                }
            }
        }

    /**
     * The provider is sent by id alone inside the request. The single created card in the response
     * is mapped the same way as the entries of getUserCards.
     */
    override fun createCard(
        selectedCardProviderId: Int,
        cardNumber: String
    ) =
        repository.createCards(
            CardRequest(
                cardNumber, CardProviderRequest(selectedCardProviderId)
            )
        ).map { toUserCard(it) }

    /**
     * getResidential passes this list to every partner as well, so the same applies to changes
     * here.
     */
    override fun getUserCards() =
        repository.getUserCards(
            0,
            100
        ).map { list -> list.map { toUserCard(it) } }

    override fun getUltraVoucher() =
        repository.ultraVoucherUrl.map { it.toUltraVoucher() }

    override fun getLifestyleBanners() =
        repository.getLifestyleBanners(100, 0, 1).map { list -> list.map { it.toLifestyleBanner() } }

    override fun getListEvent() =
        repository.getListEvent(1000, 0, "", true, "", "", "", "")
            .map { it.toEvents() }

    override fun getLifestyleCategory() =
        repository.getLifestyle(100, 0, 1).map { list -> list.map { it.toLifestyle() } }
}
