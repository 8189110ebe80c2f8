/*
 * Upload inputs with every field nullable, unlike the non-null uploadFile parameters.
 */
package com.zenronex.jakarta.android.feature.asset.domain.model.request

import okhttp3.RequestBody

data class UploadUrlParam(
    val assetType: Int?,
    val requestBody: RequestBody?,
    val dataName: String?
)
