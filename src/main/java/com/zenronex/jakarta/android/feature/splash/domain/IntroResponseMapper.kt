/*
 * Turns a network intro response, where any field may be null, into a domain Intro with no nulls,
 * putting an empty string or empty list in place of each missing value.
 */
package com.zenronex.jakarta.android.feature.splash.domain

import com.zenronex.jakarta.android.feature.splash.data.model.response.IntroResponse
import com.zenronex.jakarta.android.feature.splash.domain.model.response.Intro
import com.zenronex.jakarta.android.feature.splash.domain.model.response.IntroImage
import com.zenronex.jakarta.android.feature.splash.domain.model.response.IntroItem
import com.zenronex.jakarta.android.feature.splash.domain.model.response.PagingMetadata

internal object IntroResponseMapper: (IntroResponse) -> Intro {
    override fun invoke(from: IntroResponse): Intro {
        // A null items list gives an empty list, and a null image gives an IntroImage of three
        // empty strings.
        val items = from.items?.map {
            IntroItem(
                image = it.image?.let { img ->
                    IntroImage(img.fileName ?: "", img.signature ?: "", img.url ?: "")
                } ?: IntroImage("", "", ""),
                name = it.name ?: "",
                xid = it.xid ?: ""
            )
        } ?: emptyList()

        // Missing metadata becomes four empty strings; the paging values stay as strings.
        val metadata = from.metadata?.let { meta ->
            PagingMetadata(meta.limit ?: "", meta.skip ?: "", meta.count ?: "", meta.sortBy ?: "")
        } ?: PagingMetadata("", "", "", "")

        return Intro(
            items = items,
            metadata = metadata
        )
    }

}
