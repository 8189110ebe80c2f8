package com.zenronex.jakarta.android.feature.help.domain.model.response

/**
 * Lists are untyped, so callers must cast elements to the report item types themselves.
 */
data class MasterDataReport(val itemsFacility: List<Any>, val itemsCategory: List<Any>, val itemsStation: List<Any>)
