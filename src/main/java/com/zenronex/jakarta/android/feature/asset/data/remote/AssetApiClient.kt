/*
 * Retrofit definition of the GET request that asks the server where a file should be uploaded;
 * both arguments travel as query parameters.
 */
package com.zenronex.jakarta.android.feature.asset.data.remote

import com.zenronex.jakarta.android.core.data.lib.model.BaseResponse
import com.zenronex.jakarta.android.feature.asset.data.model.response.UploadUrlResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface AssetApiClient {

    /**
     * Returning Response rather than the bare body lets callers inspect non-2xx statuses instead
     * of receiving them as stream errors.
     */
    @GET("assets/upload-url")
    fun uploadUrl(@Query("fileName") fileName: String,
                  @Query("assetType") assetType: Int): Single<Response<BaseResponse<UploadUrlResponse>>>
}
