/*
 * Converts a list of nullable culinary recommendation responses into ContentData items for
 * display. Each entry is first built into a CulinaryRecommendation, with every missing text set to
 * an empty string. It is then flattened into ContentData, where the publish date becomes formatted
 * text and the view type code picks a BannerViewType.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.core.data.lib.model.toDomain
import com.zenronex.jakarta.android.feature.content.data.model.response.CulinaryRecommendationResponse
import com.zenronex.jakarta.android.feature.content.domain.model.response.CulinaryRecommendation
import com.zenronex.jakarta.android.feature.content.domain.model.response.CulinaryRecommendationContent
import com.zenronex.jakarta.android.feature.content.domain.model.response.CulinaryRecommendationImage
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenronex.jakarta.android.utillities.enums.BannerViewType
import com.zenronex.jakarta.android.utillities.utils.formatMillis
import com.zenbevex.utils.exts.toLongOrZero

/**
 * Used as a plain function value and holds no state, so the single instance can be shared by every
 * caller.
 */
object GetCulinaryRecommendationsMapper :
    (List<CulinaryRecommendationResponse?>) -> List<ContentData> {
    override fun invoke(responses: List<CulinaryRecommendationResponse?>): List<ContentData> {
        return responses.map {
            // A null entry is not skipped: it yields a recommendation of empty strings with
            // useButton false, so the output always has as many items as the input.
            CulinaryRecommendation(
                xid = it?.xid.orEmpty(),
                version = it?.version.orEmpty(),
                title = it?.title.orEmpty(),
                content = CulinaryRecommendationContent(
                        priceText = it?.content?.priceText.orEmpty(),
                        description = it?.content?.description.orEmpty(),
                        location = it?.content?.location.orEmpty(),
                        image = CulinaryRecommendationImage(
                            fileName = it?.content?.image?.fileName.orEmpty(),
                            url = it?.content?.image?.url.orEmpty(),
                            signature = it?.content?.image?.signature.orEmpty()
                        ),
                        useButton = it?.content?.useButton ?: false,
                        url = it?.content?.url.orEmpty()
                    ),
            sort = it?.sort.orEmpty(),
                publishDate = it?.publishDate.orEmpty(),
                viewType = it?.viewType.toDomain(),
                bannerType = it?.bannerType.toDomain(),
                url = it?.url.orEmpty(),
                createdAt = it?.createdAt.orEmpty(),
                updatedAt = it?.updatedAt.orEmpty(),
                modifiedBy = it?.modifiedBy.toDomain(),
                status = it?.status.toDomain()
            )
        }.map {
            // publishDate is in seconds
            val date = formatMillis(it.publishDate.toLongOrZero() * 1000, "EEEE, dd MMMM yyyy")
            // Only some fields carry over: version, sort, bannerType, createdAt, updatedAt,
            // modifiedBy, status, useButton, and the image file name and signature are dropped
            // here.
            ContentData(
                id = it.xid,
                name = it.title,
                address = it.content.location,
                priceText = it.content.priceText,
                imageUrl = it.content.image.url,
                contentUrl = it.url,
                webViewUrl = it.content.url,
                date = date,
                description = it.content.description,
                viewType = when (it.viewType.code) {
                    // Codes 1, 2 and 3 map to APPLICATION, WEB_VIEW and BROWSER, and every other
                    // code falls to OTHER, the same table GetLifestyleBannersMapper applies to its
                    // id.
                    1 -> BannerViewType.APPLICATION
                    2 -> BannerViewType.WEB_VIEW
                    3 -> BannerViewType.BROWSER
                    else -> BannerViewType.OTHER
                }
            )
        }
    }
}
