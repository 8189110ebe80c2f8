/*
 * Upload target returned to callers; AssetInteractor fills any absent field with an empty string.
 */
package com.zenronex.jakarta.android.feature.asset.domain.model.response

data class UploadUrl(val httpMethod: String, val url: String, val fileName: String)
