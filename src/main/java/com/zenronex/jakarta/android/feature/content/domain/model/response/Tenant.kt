/*
 * Wraps a list of TenantDetail items alongside one MetadataContent value.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import com.zenronex.jakarta.android.library.model.MetadataContent

data class Tenant (
    val items: List<TenantDetail>,
    val metadata: MetadataContent
)
