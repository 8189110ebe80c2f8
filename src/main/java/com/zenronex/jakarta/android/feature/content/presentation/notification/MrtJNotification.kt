/*
 * Holds a notification payload mapped by Gson from the listed JSON keys; every field is nullable,
 * so absent keys yield null.
 */
package com.zenronex.jakarta.android.feature.content.presentation.notification

import com.google.gson.annotations.SerializedName

data class MrtJNotification(
    @SerializedName("title")
    val title: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("imageUrl")
    val imageUrl: String?,
    @SerializedName("type")
    val type: String?
)
