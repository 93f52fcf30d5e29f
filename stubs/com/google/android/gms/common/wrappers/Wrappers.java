/*
 * Stand-in for Play services' Wrappers (packageManager = the package manager wrapper of a context).
 */
package com.google.android.gms.common.wrappers;

import android.content.Context;

public final class Wrappers {
    public static PackageManagerWrapper packageManager(Context context) {
        Context applicationContext = context.getApplicationContext();
        return new PackageManagerWrapper(applicationContext != null ? applicationContext : context);
    }
}
