/*
 * Converts the content feature's nullable response objects into domain models and into the generic
 * ContentData. Each missing value becomes an empty string, a zero, a default-constructed object or
 * an UNKNOWN enum, so the results carry no null fields. Nested blocks go through the smaller
 * converters here: tenant detail and residential partner both reuse toTenantCategory,
 * entertainment reuses toPartner, and lifestyle reuses the lifestyle image, category and
 * modified-by converters. Numeric ids for display group and entertainment type are translated into
 * enum values. The one-line functions at the end pass whole responses to mapper classes or
 * callables in the domain package and return their results unchanged.
 */
package com.zenronex.jakarta.android.feature.content.domain.mapper

import com.zenronex.jakarta.android.core.data.lib.model.toDomain
import com.zenronex.jakarta.android.feature.content.data.model.response.CountNotificationResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.EventResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.LifeStyleBannerResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.NearbyCategoryResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.NearbyResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.NotificationResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.SsoResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.TenantResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.TermsAndConditionResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.UltraVoucherResponse
import com.zenronex.jakarta.android.feature.content.domain.ContentInteractorGetTenant1
import com.zenronex.jakarta.android.feature.content.domain.ContentInteractorGetTermsAndConditions1
import com.zenronex.jakarta.android.feature.content.domain.ContentInteractorGetUltraVoucher1
import com.zenronex.jakarta.android.feature.content.domain.ContentInteractorGetUnreadNotification1
import com.zenronex.jakarta.android.feature.content.domain.EventListMapper
import com.zenronex.jakarta.android.feature.content.domain.GetLifestyleBannersMapper
import com.zenronex.jakarta.android.feature.content.domain.NearbyCategoryMapper
import com.zenronex.jakarta.android.feature.content.domain.NearbyContentByCategoryMapper
import com.zenronex.jakarta.android.feature.content.domain.NotificationListMapper
import com.zenronex.jakarta.android.feature.content.domain.SsoTokenUrlMapper
import com.zenronex.jakarta.android.feature.content.data.model.response.CardResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.EntertainmentPartnerResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.EntertainmentResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.EventModifiedByResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.EventStatusResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.LanguageResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.LifestyleCategoryResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.LifestyleImageResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.LifestyleModifiedByResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.LifestyleResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.NearbyCategoryItemResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.ResidentialPartnerResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.TenantCategoryResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.TenantDetailResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.UserCardResponse
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenronex.jakarta.android.feature.content.domain.model.response.Card
import com.zenronex.jakarta.android.feature.content.domain.model.response.CardProvider
import com.zenronex.jakarta.android.feature.content.domain.model.response.Entertainment
import com.zenronex.jakarta.android.feature.content.domain.model.response.EventModifiedBy
import com.zenronex.jakarta.android.feature.content.domain.model.response.EventStatus
import com.zenronex.jakarta.android.feature.content.domain.model.response.Language
import com.zenronex.jakarta.android.feature.content.domain.model.response.Lifestyle
import com.zenronex.jakarta.android.feature.content.domain.model.response.LifestyleCategory
import com.zenronex.jakarta.android.feature.content.domain.model.response.LifestyleImage
import com.zenronex.jakarta.android.feature.content.domain.model.response.LifestyleModifiedBy
import com.zenronex.jakarta.android.feature.content.domain.model.response.LifestyleOptions
import com.zenronex.jakarta.android.feature.content.domain.model.response.NearbyCategoryItem
import com.zenronex.jakarta.android.feature.content.domain.model.response.NearbyCategoryModifiedBy
import com.zenronex.jakarta.android.feature.content.domain.model.response.NearbyCategoryStatus
import com.zenronex.jakarta.android.feature.content.domain.model.response.Partner
import com.zenronex.jakarta.android.feature.content.domain.model.response.ResidentialPartner
import com.zenronex.jakarta.android.feature.content.domain.model.response.TenantCategory
import com.zenronex.jakarta.android.feature.content.domain.model.response.TenantDetail
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenronex.jakarta.android.library.model.Image
import com.zenronex.jakarta.android.library.model.ModifiedBy
import com.zenronex.jakarta.android.library.model.Status
import com.zenronex.jakarta.android.utillities.enums.BannerViewType
import com.zenronex.jakarta.android.utillities.enums.DisplayGroupType
import com.zenronex.jakarta.android.utillities.enums.EntertainmentType
import com.zenronex.jakarta.android.utillities.utils.formatMillis
import com.zenbevex.utils.exts.orZero
import com.zenbevex.utils.exts.toIntOrZero
import com.zenbevex.utils.exts.toLongOrZero

// TenantDetailResponse to Domain Model
fun TenantDetailResponse.toTenantDetail(): TenantDetail = TenantDetail(
    name = this.name.orEmpty(),
    version = this.version.orEmpty(),
    logo = this.logo?.toDomain() ?: Image(),
    description = this.description.orEmpty(),
    category = this.category.toTenantCategory(),
    updatedAt = this.updatedAt.orEmpty(),
    xid = this.xid.orEmpty(),
    createdAt = this.createdAt.orEmpty(),
    status = this.status?.toDomain() ?: Status(),
    modifiedBy = this.modifiedBy?.toDomain() ?: ModifiedBy()
)

/**
 * The receiver is nullable, so callers such as toTenantDetail and toResidentialPartner can pass
 * category without a safe call. A null category yields TenantCategory() with that class's own
 * defaults rather than throwing.
 */
fun TenantCategoryResponse?.toTenantCategory(): TenantCategory = this?.let {
    // Each absent string becomes empty, and a missing status or modifiedBy becomes a default
    // Status or ModifiedBy, matching how the tenant detail converter treats the same fields.
    TenantCategory(
        xid = it.xid.orEmpty(),
        status = it.status?.toDomain() ?: Status(),
        name = it.name.orEmpty(),
        modifiedBy = it.modifiedBy?.toDomain() ?: ModifiedBy(),
        updatedAt = it.updatedAt.orEmpty(),
        createdAt = it.createdAt.orEmpty(),
        version = it.version.orEmpty(),
        description = it.description.orEmpty()
    )
} ?: TenantCategory()

// EntertainmentResponse to Domain Model
fun EntertainmentResponse.toEntertainment(): Entertainment = Entertainment(
    xid = this.xid.orEmpty(),
    version = this.version.toIntOrZero(),
    partner = this.partner?.toPartner() ?: Partner(
        xid = "",
        version = 0,
        entertainmentType = EntertainmentType.UNKNOWN,
        name = "",
        createdAt = 0L,
        updatedAt = 0L,
        icon = Image()
    ),
    title = this.title.orEmpty(),
    description = this.content?.description.orEmpty(),
    url = this.content?.url.orEmpty(),
    icon = this.content?.icon?.toDomain() ?: Image(),
    displayGroupType = when (this.displayGroup?.id) {
        // A display group id of 1 maps to BANNER, so an entertainment with displayGroup id 1
        // becomes a banner item. Any id outside 1 to 3 falls to UNKNOWN, and so does a missing
        // displayGroup block, because the safe call gives null.
        1 -> DisplayGroupType.BANNER
        2 -> DisplayGroupType.GRID
        // 3 is the last known group id; adding a new group means adding a branch here, or that
        // group is reported as UNKNOWN.
        3 -> DisplayGroupType.BOTTOM_BANNER
        else -> DisplayGroupType.UNKNOWN
    },
    sort = this.sort.toIntOrZero(),
    createdAt = this.createdAt.toLongOrZero(),
    updatedAt = this.updatedAt.toLongOrZero()
)

// Domain Model to Generic Model
fun Entertainment.toEntertainmentContentData(): ContentData = ContentData(
    id = this.xid,
    name = this.title,
    webViewUrl = this.url,
    imageUrl = this.icon.url,
    description = this.description,
    viewType = BannerViewType.WEB_VIEW,
    partnerName = this.partner.name,
    date = formatMillis(this.createdAt.times(1000), "EEEE, dd MMMM yyyy")
)

/**
 * Only six fields are set, so id and partnerName keep ContentData's own defaults. viewType is
 * copied from the banner, whereas the entertainment converter always sets WEB_VIEW. Like that
 * converter, it multiplies createdAt by 1000 before calling formatMillis with the same pattern, so
 * a createdAt of 1,700,000,000 is passed as 1,700,000,000,000.
 */
fun Banner.toBannerContentData(): ContentData = ContentData(
    name = this.name,
    webViewUrl = this.url,
    imageUrl = this.imageUrl,
    description = this.desc,
    viewType = this.viewType,
    date = formatMillis(this.createdAt.times(1000), "EEEE, dd MMMM yyyy")
)

// Lifestyle converters
fun LifestyleCategoryResponse.toLifestyleCategory(): LifestyleCategory = LifestyleCategory(
    id = this.id.orEmpty(),
    version = this.version.orEmpty(),
    nameId = this.nameId.orEmpty(),
    nameEn = this.nameEn.orEmpty(),
    createdAt = this.createdAt.orEmpty(),
    updatedAt = this.updatedAt.orEmpty(),
    modifiedBy = this.modifiedBy?.toLifestyleModifiedBy() ?: LifestyleModifiedBy(),
    lifestyles = emptyList()
)

/**
 * All three fields are plain strings, and each null becomes an empty string. toLifestyle uses this
 * converter for both background and logo.
 */
fun LifestyleImageResponse.toLifestyleImage(): LifestyleImage = LifestyleImage(
    fileName = this.fileName.orEmpty(),
    url = this.url.orEmpty(),
    signature = this.signature.orEmpty()
)

/**
 * Absent values become empty strings.
 */
fun LifestyleModifiedByResponse.toLifestyleModifiedBy(): LifestyleModifiedBy = LifestyleModifiedBy(
    id = this.id.orEmpty(),
    fullName = this.fullName.orEmpty(),
    role = this.role.orEmpty()
)

/**
 * When the category block is missing, the fallback category is built field by field with empty
 * strings and an empty lifestyles list. This matches toLifestyleCategory, which also always sets
 * lifestyles to empty, so a converted category never holds lifestyles of its own. isDarkTheme is
 * true only when theme equals 2; a theme of 1, of 0, of any other value or of null gives false.
 * sort stays a string and is not parsed.
 */
fun LifestyleResponse.toLifestyle(): Lifestyle = Lifestyle(
    xid = this.xid.orEmpty(),
    version = this.version.orEmpty(),
    category = this.category?.toLifestyleCategory() ?: LifestyleCategory(
        id = "",
        version = "",
        nameId = "",
        nameEn = "",
        createdAt = "",
        updatedAt = "",
        modifiedBy = LifestyleModifiedBy(),
        lifestyles = emptyList()
    ),
    name = this.name.orEmpty(),
    code = this.code.orEmpty(),
    tagLineId = this.tagLineId.orEmpty(),
    tagLineEn = this.tagLineEn.orEmpty(),
    sort = this.sort.orEmpty(),
    background = this.background?.toLifestyleImage() ?: LifestyleImage(),
    logo = this.logo?.toLifestyleImage() ?: LifestyleImage(),
    status = this.status.toDomain(),
    options = this.options?.let {
        // A missing hasIntegrated becomes false and missing URIs become empty. When the whole
        // options block is absent, the same values are built positionally, so both paths give
        // (false, "", "").
        LifestyleOptions(
            hasIntegrated = it.hasIntegrated ?: false,
            uri = it.uri.orEmpty(),
            customUri = it.customUri.orEmpty()
        )
    } ?: LifestyleOptions(false, "", ""),
    createdAt = this.createdAt.orEmpty(),
    updatedAt = this.updatedAt.orEmpty(),
    isDarkTheme = this.theme == 2,
    modifiedBy = this.modifiedBy?.toLifestyleModifiedBy() ?: LifestyleModifiedBy()
)

// NearbyCategoryItem converters
fun NearbyCategoryItemResponse.toNearbyCategoryItem(): NearbyCategoryItem = NearbyCategoryItem(
    createdAt = this.createdAt.orEmpty(),
    xid = this.xid.orEmpty(),
    code = this.code.orEmpty(),
    name = this.name.orEmpty(),
    modifiedBy = this.modifiedBy?.let {
        // Null parts become empty strings, and a missing block uses the class defaults.
        NearbyCategoryModifiedBy(
            role = it.role.orEmpty(),
            fullName = it.fullName.orEmpty(),
            id = it.id.orEmpty()
        )
    } ?: NearbyCategoryModifiedBy(),
    version = this.version.orEmpty(),
    status = this.status?.let {
        // id goes through orZero while name becomes empty. A missing status block uses
        // NearbyCategoryStatus() defaults, as modifiedBy does above.
        NearbyCategoryStatus(
            name = it.name.orEmpty(),
            id = it.id.orZero()
        )
    } ?: NearbyCategoryStatus(),
    updatedAt = this.updatedAt.orEmpty()
)

// Card converters
fun UserCardResponse.toUserCard(): Card = Card(
    xid = this.xid.orEmpty(),
    cardNumber = this.cardNumber.orEmpty(),
    cardProvider = this.cardProvider?.toCardProvider() ?: CardProvider(
        id = 0,
        name = "",
        logo = Image()
    )
)

fun CardResponse.toCardProvider(): CardProvider = CardProvider(
    id = this.id.orZero(),
    name = this.name.orEmpty(),
    logo = this.logo.toDomain()
)

// LanguageResponse converter
fun LanguageResponse.toLanguage(): Language = Language(
    id = this.id.orEmpty(),
    en = this.en.orEmpty()
)

// ResidentialPartnerResponse converter
fun ResidentialPartnerResponse.toResidentialPartner(): ResidentialPartner = ResidentialPartner(
    xid = xid.orEmpty(),
    version = version.orEmpty(),
    name = name.orEmpty(),
    description = description.orEmpty(),
    logo = logo.toDomain(),
    category = category.toTenantCategory(),
    status = status.toDomain(),
    createdAt = createdAt.orEmpty(),
    updatedAt = updatedAt.orEmpty(),
    modifiedBy = modifiedBy?.let { it.toDomain() } ?: ModifiedBy()
)

/**
 * Converts an entertainment partner. version goes through toIntOrZero and both timestamps through
 * toLongOrZero, which keeps them in the same types that the fallback Partner in toEntertainment
 * uses: 0 and 0L. The response's logo becomes the partner's icon.
 */
fun EntertainmentPartnerResponse.toPartner(): Partner = Partner(
    xid = this.xid.orEmpty(),
    version = this.version.toIntOrZero(),
    entertainmentType = when (this.entertainmentType?.id) {
        // An entertainment type id of 1 gives NEWS and 2 gives MOVIE. Any other id, or a missing
        // entertainmentType block, gives UNKNOWN.
        1 -> EntertainmentType.NEWS
        2 -> EntertainmentType.MOVIE
        else -> EntertainmentType.UNKNOWN
    },
    name = this.name.orEmpty(),
    createdAt = this.createdAt.toLongOrZero(),
    updatedAt = this.updatedAt.toLongOrZero(),
    icon = this.logo.toDomain()
)

/**
 * Converts an event status: a null name becomes empty and id goes through orZero.
 */
fun EventStatusResponse.toEventStatus(): EventStatus {
    return EventStatus(
        name = this.name.orEmpty(),
        id = this.id.orZero()
    )
}

/**
 * Converts an event's modifiedBy: each of the three strings falls back to empty. It has the same
 * shape as the lifestyle and nearby modified-by mappings, but each feature keeps its own type.
 */
fun EventModifiedByResponse.toEventModifiedBy(): EventModifiedBy {
    return EventModifiedBy(
        role = this.role.orEmpty(),
        fullName = this.fullName.orEmpty(),
        id = this.id.orEmpty()
    )
}

// The mappers the interactor calls, each joined to its list or object mapper in the domain package.
fun EventResponse.toEvents() = EventListMapper()(this)
/**
 * Wraps the single response in a one-element list for the list mapper, then returns the first
 * element of the result. This relies on the mapper producing at least one element for that one
 * input.
 */
fun LifeStyleBannerResponse.toLifestyleBanner() = GetLifestyleBannersMapper(listOf(this)).first()
/**
 * A new NearbyCategoryMapper is created on each call and invoked directly on the response, and its
 * result is returned as is.
 */
fun NearbyCategoryResponse.toNearbyCategories() = NearbyCategoryMapper()(this)
/**
 * A fresh NearbyContentByCategoryMapper instance is invoked with the response. The return type is
 * whatever that mapper produces.
 */
fun NearbyResponse.toNearbyContents() = NearbyContentByCategoryMapper()(this)
/**
 * A fresh NotificationListMapper instance is invoked with the whole notification response.
 */
fun NotificationResponse.toNotification() = NotificationListMapper()(this)
/**
 * A fresh SsoTokenUrlMapper instance is invoked with the SSO response.
 */
fun SsoResponse.toSso() = SsoTokenUrlMapper()(this)
/**
 * The response is passed straight to ContentInteractorGetTenant1, and the return type is inferred
 * from that call.
 */
fun TenantResponse.toTenant() = ContentInteractorGetTenant1(this)
/**
 * The response is passed straight to ContentInteractorGetTermsAndConditions1, and its result is
 * returned unchanged.
 */
fun TermsAndConditionResponse.toTermsAndCondition() = ContentInteractorGetTermsAndConditions1(this)
/**
 * The response is passed straight to ContentInteractorGetUltraVoucher1, and its result is returned
 * unchanged.
 */
fun UltraVoucherResponse.toUltraVoucher() = ContentInteractorGetUltraVoucher1(this)
/**
 * The count response is passed straight to ContentInteractorGetUnreadNotification1, and its result
 * is returned unchanged.
 */
fun CountNotificationResponse.toCountNotification() = ContentInteractorGetUnreadNotification1(this)
