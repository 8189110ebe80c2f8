/*
 * Gson request part that names a report station by its xid.
 */
package com.zenronex.jakarta.android.feature.help.data.model.request

import com.google.gson.annotations.SerializedName

data class StationRequest(
    @SerializedName("xid")
    private val xid: String
)
