package com.google.android.gms.location;

import android.content.Context;

/**
 * Stand-in for LocationServices of play-services-location (the fused location provider needs
 * Google Play services, which the host lacks): its clients answer from the platform's
 * LocationManager.
 */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
