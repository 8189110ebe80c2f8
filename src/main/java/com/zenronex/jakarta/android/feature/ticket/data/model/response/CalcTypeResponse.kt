/*
 * Gson fills this name-and-id pair from JSON, and either field may be null.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName

data class CalcTypeResponse(
    @SerializedName("name")
    var name : String?,
    @SerializedName("id")
    var id : Int?
)
