/*
 * Names a subscription period by a numeric id and a display name.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Both fields have defaults, so calling SubscriptionPeriod() with no arguments gives id 0.
 */
@Parcelize
data class SubscriptionPeriod(
    val id : Int = 0,
    val name : String = ""
) : Parcelable
