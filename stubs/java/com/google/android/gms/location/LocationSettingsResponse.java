package com.google.android.gms.location;

/** Stand-in for LocationSettingsResponse of play-services-location: the answer of a check that the settings satisfy. */
public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
