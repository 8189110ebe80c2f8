/*
 * Retrofit definition of the raw PUT upload; an absolute URL passed through @Url replaces the
 * client's base URL.
 */
package com.zenronex.jakarta.android.feature.asset.data.remote

import io.reactivex.Completable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Url

interface UploadApiClient {

    @PUT
    fun uploadFile(@Url url: String,
                   @Body file: RequestBody
    ): Completable
}
