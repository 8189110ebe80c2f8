/*
 * Turns the repository's upload response into a domain UploadUrl. Each missing field becomes an
 * empty string, so callers always get non-null values.
 */
package com.zenronex.jakarta.android.feature.asset.domain

import com.zenronex.jakarta.android.feature.asset.data.AssetRepository
import com.zenronex.jakarta.android.feature.asset.domain.model.response.UploadUrl
import io.reactivex.Single
import okhttp3.RequestBody

class AssetInteractor(val repository: AssetRepository) : AssetUseCase {
    override fun uploadFile(
        assetType: Int,
        requestBody: RequestBody,
        fileName: String
    ): Single<UploadUrl> {
        return repository.uploadFile(assetType, requestBody, fileName).map {
            // A null url from the repository shows up here as an empty url.
            UploadUrl(it.httpMethod ?: "", it.url ?: "", it.fileName ?: "")
        }
    }
}
