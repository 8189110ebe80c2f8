/*
 * Parcelable set of a subscription's four localized texts: name, description, promotion and long
 * description, each held as a Language value.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models

import android.os.Parcelable
import com.zenronex.jakarta.android.feature.content.domain.model.response.Language
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubscriptionContent(
    val name: Language,
    val description: Language,
    val promotion: Language,
    val longDescription: Language
) : Parcelable
