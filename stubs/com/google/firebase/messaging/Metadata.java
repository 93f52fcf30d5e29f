/*
 * Stand-in for firebase-messaging's Metadata, read from the package manager: getAppVersionCode,
 * getGmsVersionCode (Google Play services' version code, 0 when absent), populateAppVersionInfo
 * (fills appVersionName).
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class Metadata {
    private final Context context;
    public String appVersionName;

    public Metadata(Context context) {
        this.context = context;
    }

    public synchronized String getAppVersionCode() {
        PackageInfo info = packageInfo(context.getPackageName());
        return info == null ? null : Long.toString(info.getLongVersionCode());
    }

    public synchronized int getGmsVersionCode() {
        PackageInfo info = packageInfo("com.google.android.gms");
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    public synchronized void populateAppVersionInfo() {
        PackageInfo info = packageInfo(context.getPackageName());
        if (info != null) appVersionName = info.versionName;
    }

    private PackageInfo packageInfo(String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException notFound) {
            return null;
        }
    }
}
