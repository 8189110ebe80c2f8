/*
 * Gson maps the JSON keys "name" and "id" here, and a missing key leaves null.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName

data class DiscountScenarioResponse(
    @SerializedName("name")
    var name : String?,
    @SerializedName("id")
    var id : Int?
)
