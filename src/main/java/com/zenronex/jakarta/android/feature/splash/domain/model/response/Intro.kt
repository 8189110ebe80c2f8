/*
 * Pairs the list of intro items with their paging metadata.
 */
package com.zenronex.jakarta.android.feature.splash.domain.model.response

data class Intro(
    val items: List<IntroItem>,
    val metadata: PagingMetadata
)
