/*
 * Stand-in for Play services' GoogleApiAvailabilityLight. isGooglePlayServicesAvailable looks the
 * Play services package up with the package manager: 0 when it is installed, enabled and at least
 * the given version, 1 when it is missing, 2 when it is older, 3 when it is disabled.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class GoogleApiAvailabilityLight {
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;
    private static final GoogleApiAvailabilityLight INSTANCE = new GoogleApiAvailabilityLight();

    protected GoogleApiAvailabilityLight() {
    }

    public static GoogleApiAvailabilityLight getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context, int minVersionCode) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
        } catch (PackageManager.NameNotFoundException missing) {
            return 1;
        }
        if (info.applicationInfo != null && !info.applicationInfo.enabled)
            return 3;
        return info.getLongVersionCode() < minVersionCode ? 2 : 0;
    }
}
