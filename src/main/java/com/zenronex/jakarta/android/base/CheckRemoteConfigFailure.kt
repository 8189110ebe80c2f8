package com.zenronex.jakarta.android.base

import timber.log.Timber

class CheckRemoteConfigFailure : (String) -> Unit {
    override fun invoke(p1: String) {
        // Logs only when Timber.b() is above zero.
        if (Timber.b() > 0) {
            Timber.a("Failed to fetch remote configs : $p1")
        }
    }
}
