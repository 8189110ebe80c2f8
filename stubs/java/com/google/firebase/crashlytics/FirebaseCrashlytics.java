package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for FirebaseCrashlytics (a cloud crash-report service no registry serves): a recorded
 * exception is written to the log instead of being sent.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", "recorded exception", throwable);
    }
}
