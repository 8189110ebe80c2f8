package com.google.android.gms.location;

/**
 * Stand-in for LocationSettingsRequest of play-services-location: the requests are accepted; the
 * stand-in {@link SettingsClient} answers from the device's location switch whatever they ask.
 */
public class LocationSettingsRequest {
    LocationSettingsRequest() {
    }

    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
