/*
 * Defines the asset upload contract on top of BaseRepository: one call takes the body, file name
 * and asset type and yields the upload URL details.
 */
package com.zenronex.jakarta.android.feature.asset.data

import com.zenronex.jakarta.android.feature.asset.data.model.response.UploadUrlResponse
import com.zenbevex.nucleo.data.BaseRepository
import io.reactivex.Single
import okhttp3.RequestBody

interface AssetRepository: BaseRepository {

    fun uploadFile(assetType: Int, requestBody: RequestBody, fileName: String):
            Single<UploadUrlResponse>
}
