package com.zenronex.jakarta.android.base

import timber.log.Timber

class CheckRemoteConfigFailure : (String) -> Unit {
    override fun invoke(p1: String) {
        // Logs only when a Timber tree is planted.
        if (Timber.treeCount > 0) {
            Timber.e("Failed to fetch remote configs : $p1")
        }
    }
}
