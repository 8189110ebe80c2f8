/*
 * Thin delegate over the Retrofit upload client: it forwards the destination URL and body
 * untouched and reports only completion or failure.
 */
package com.zenronex.jakarta.android.feature.asset.data.remote

import com.zenbevex.nucleo.data.WebApi
import io.reactivex.Completable
import okhttp3.RequestBody

internal class UploadApi(private val apiClient: UploadApiClient) : WebApi, UploadApiClient {

    override fun uploadFile(
        url: String,
        file: RequestBody
    ): Completable{
        return apiClient.uploadFile(url, file)
    }
}
