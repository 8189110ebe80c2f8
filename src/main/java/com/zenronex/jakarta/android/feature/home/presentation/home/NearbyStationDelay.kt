package com.zenronex.jakarta.android.feature.home.presentation.home

import kotlinx.coroutines.delay

/**
 * Waits one second before refreshing the nearby stations.
 */
internal suspend fun HomeFragment.fetchNearbyStationAfterDelay() {
    // delay is cancellable, so if the calling scope is cancelled within this second, the refresh
    // never runs.
    delay(1_000)
    fetchNearbyStation()
}
