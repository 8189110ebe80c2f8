/*
 * Uploads a file in two network steps: AssetApi first asks the server for an upload URL for the
 * file name and asset type, then UploadApi sends the request body to that URL with PUT. The caller
 * receives the server's URL details only after the body upload has finished.
 */
package com.zenronex.jakarta.android.feature.asset.data

import com.zenronex.jakarta.android.core.data.lib.getSingleApiError
import com.zenronex.jakarta.android.feature.asset.data.model.response.UploadUrlResponse
import com.zenronex.jakarta.android.feature.asset.data.remote.AssetApi
import com.zenronex.jakarta.android.feature.asset.data.remote.UploadApi
import io.reactivex.Single
import okhttp3.RequestBody

internal class AssetDataStore(
    private val api: AssetApi,
    private val uploadApi: UploadApi
): AssetRepository {
    /** Remote only: the upload-url API; there is no local store. */
    override val webService: AssetApi = api
    override val dbService: Nothing? = null

    override fun uploadFile(
        assetType: Int,
        requestBody: RequestBody,
        fileName: String
    ): Single<UploadUrlResponse> {
        // The PUT cannot start until this first call returns its URL, so both requests run one
        // after the other inside a single Single chain.
        return api.uploadUrl(fileName, assetType)
            .lift(getSingleApiError())
            .map { it.data!! }
            .flatMap {
                // The returned response carries the upload URL without its query string
                val theUrl = it.url?.split("?")?.first()?: ""
                val response = it.copy(url = theUrl)
                // The PUT goes to the full URL, query string included; andThen emits the trimmed
                // response only after the Completable completes, so a failed upload fails the
                // whole Single.
                uploadApi.uploadFile(it.url.orEmpty(), requestBody).andThen(Single.just(response))
            }
    }
}
