/*
 * Groups four Language texts (name, description, promotion, long description) with a
 * ParcelizeImages image in one Parcelable class.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models.response

import android.os.Parcelable
import com.zenronex.jakarta.android.feature.content.domain.model.response.Language
import com.zenronex.jakarta.android.feature.help.domain.model.response.ParcelizeImages
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubscriptionContent(
    val name: Language,
    val description: Language,
    val promotion: Language,
    val longDescription: Language,
    val image: ParcelizeImages,
) : Parcelable {
    /**
     * Fills every field with a default-constructed Language or ParcelizeImages, so an instance
     * exists without caller-supplied values.
     */
    constructor() : this(
        Language(),
        Language(),
        Language(),
        Language(),
        ParcelizeImages()
    )
}
