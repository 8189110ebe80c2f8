/*
 * Unlike the Parcelable option classes, this class has no defaults and no Parcelable support, so
 * every field must be supplied.
 */
package com.zenronex.jakarta.android.feature.payment.domain.model.response

data class Linkage(
    val challengeId: String,
    val challenge: String,
    val isLinked: Boolean,
    val deviceId: String,
    val bluToken: BluToken,
)
