package com.google.android.gms.location;

/** Stand-in for Priority of play-services-location: the accuracy a location request asks for. */
public final class Priority {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private Priority() {
    }
}
