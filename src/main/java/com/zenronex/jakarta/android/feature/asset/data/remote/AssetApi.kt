/*
 * Wraps the Retrofit client for the upload-URL request by implementing the same interface and
 * delegating to it. Callers therefore get the raw Retrofit Response, with its BaseResponse
 * envelope and HTTP status, unchanged.
 */
package com.zenronex.jakarta.android.feature.asset.data.remote

import com.zenronex.jakarta.android.feature.asset.data.model.response.UploadUrlResponse
import com.zenbevex.nucleo.data.WebApi
import com.zenronex.jakarta.android.core.data.lib.model.BaseResponse
import io.reactivex.Single
import retrofit2.Response

internal class AssetApi(private val apiClient: AssetApiClient) : WebApi, AssetApiClient {

    override fun uploadUrl(fileName: String,
                           assetType: Int): Single<Response<BaseResponse<UploadUrlResponse>>> {
        return apiClient.uploadUrl(fileName, assetType)
    }
}
