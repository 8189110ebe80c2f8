package com.zenronex.jakarta.android.core.data.lib.model

import com.zenronex.jakarta.android.feature.help.domain.model.response.ParcelizeImages

/**
 * A null response maps to empty ParcelizeImages; missing fields become empty strings.
 */
fun ImageResponse?.toParcelizeDomain() = ParcelizeImages(
    url = this?.url.orEmpty(),
    fileName = this?.fileName.orEmpty(),
    signature = this?.signature.orEmpty()
)
