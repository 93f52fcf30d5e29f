/*
 * Stand-in for Play services' GoogleApiAvailability (getInstance = the instance).
 */
package com.google.android.gms.common;

public final class GoogleApiAvailability extends GoogleApiAvailabilityLight {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }
}
