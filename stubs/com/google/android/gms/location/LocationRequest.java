/*
 * Stand-in for Play services' com.google.android.gms.location.LocationRequest, which the merged
 * location branch of StateHolder only passes on. It carries no settings here.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

public final class LocationRequest implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
