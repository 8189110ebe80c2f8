/*
 * Gson parses one history page into paging metadata and its transaction items.
 */
package com.zenronex.jakarta.android.feature.martipay.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.feature.splash.data.model.response.PagingMetadataResponse

/**
 * Gson sets fields reflectively and does not enforce these non-null types, so a missing key still
 * leaves null.
 */
data class HistoryTransactionResponse(
    @SerializedName("metadata")
    var metadata: PagingMetadataResponse,
    @SerializedName("items")
    var items: List<HistoryTransactionItemResponse>
)
