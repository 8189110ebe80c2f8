/*
 * Holds the analytics fields for one cue, serialized by Gson under the listed JSON keys.
 * Identifying values are required constructor arguments, and the runtime counters start at zero
 * and stay mutable so they can be changed after creation. channel is declared in the class body,
 * so the data class equals, hashCode, copy and toString ignore it, and it is always "Android". The
 * nested Builder only mirrors the constructor values as nullable vars.
 */
package com.sylatix.sonic.analytics.mixpanel.model

import com.google.gson.annotations.SerializedName

/**
 * MixPanel properties model.
 */
data class Properties(
    // Received
    @SerializedName("token") val token: String,
    @SerializedName("time") var time: Long,
    @SerializedName("distinct_id") val distinctId: String,
    @SerializedName("insert_id") var insertId: String,
    @SerializedName("startTime") val startTime: String,
    @SerializedName("endTime") var endTime: String,
    @SerializedName("sdkVersion") val sdkVersion: String,
    @SerializedName("applicationId") val applicationId: String,
    @SerializedName("merchantName") val merchantName: String,
    @SerializedName("merchantId") val merchantId: String,
    @SerializedName("mcc") val merchantCategoryCode: Array<String>,
    @SerializedName("country") val country: String,
    @SerializedName("city") val city: String?,
    @SerializedName("cueName") val cueName: String,
    @SerializedName("cueVersion") var cueVersion: String,

    // Runtime - default to 0
    @SerializedName("failure") var failure: Int = 0,
    @SerializedName("success") var success: Int = 0,
    @SerializedName("total") var total: Int = 0,
    @SerializedName("animationOnly") var animationOnly: Int = 0,
    @SerializedName("soundOnly") var soundOnly: Int = 0,
    @SerializedName("animationAndSound") var animationAndSound: Int = 0,
    @SerializedName("animationFailure") var animationFailure: Int = 0,
    @SerializedName("soundFailure") var soundFailure: Int = 0,
    @SerializedName("animationAndSoundFailure") var animationAndSoundFailure: Int = 0,
    @SerializedName("unknownFailure") var unknownFailure: Int = 0,
    @SerializedName("mutedPlay") var mutedPlay: Int = 0
)
{
    // Compile time
    @SerializedName("channel") val channel: String = "Android"

    // Mirrors each constructor parameter that has no default as a nullable var starting at null,
    // so values can be collected one at a time. The counters and channel have no field here.
    class Builder {
        var token: String? = null
        /**
         * Boxed Long? so an unset time stays distinguishable from a time of zero.
         */
        var time: Long? = null
        var distinctId: String? = null
        var insertId: String? = null
        var startTime: String? = null
        var endTime: String? = null
        var sdkVersion: String? = null
        var applicationId: String? = null
        var merchantName: String? = null
        var merchantId: String? = null
        var merchantCategoryCode: Array<String>? = null
        var country: String? = null
        /**
         * city is also nullable in Properties, so null is a valid final value here, unlike the
         * other fields, which Properties requires to be non-null.
         */
        var city: String? = null
        var cueName: String? = null
        var cueVersion: String? = null
    }
}
