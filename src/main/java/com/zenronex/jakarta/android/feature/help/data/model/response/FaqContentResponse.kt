/*
 * Holds the question and answer text of one FAQ entry, each left null when absent from the JSON.
 */
package com.zenronex.jakarta.android.feature.help.data.model.response

import com.google.gson.annotations.SerializedName

data class FaqContentResponse(
    @SerializedName("question")
    val question: String?,
    @SerializedName("answer")
    val answer: String?
)
