/*
 * Domain contract for uploading a file: one call that emits either a single UploadUrl or an error.
 */
package com.zenronex.jakarta.android.feature.asset.domain

import com.zenronex.jakarta.android.feature.asset.domain.model.response.UploadUrl
import io.reactivex.Single
import okhttp3.RequestBody

interface AssetUseCase {
    fun uploadFile(assetType: Int, requestBody: RequestBody, fileName: String): Single<UploadUrl>
}
