package com.google.android.gms.location;

/**
 * Stand-in for LocationRequest of play-services-location: a request of a priority and an
 * interval, which the stand-in settings check accepts as it is.
 */
public class LocationRequest {
    LocationRequest() {
    }

    public static final class Builder {
        public Builder(int priority, long intervalMillis) {
        }

        public LocationRequest build() {
            return new LocationRequest();
        }
    }
}
