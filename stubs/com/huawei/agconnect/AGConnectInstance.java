/*
 * Stand-in for AGConnect's AGConnectInstance: initialize sets up the process's one instance from
 * the application context and options; a later call replaces it, as for a changed app id.
 */
package com.huawei.agconnect;

import android.content.Context;

public final class AGConnectInstance {
    private static AGConnectInstance current;

    private final Context context;
    private final AGConnectOptions options;

    private AGConnectInstance(Context context, AGConnectOptions options) {
        this.context = context;
        this.options = options;
    }

    public static synchronized void initialize(Context context, AGConnectOptions options) {
        Context applicationContext = context.getApplicationContext();
        current = new AGConnectInstance(applicationContext != null ? applicationContext : context, options);
    }
}
