/*
 * Stand-in for AGConnect's AGConnectInstance: initialize takes the set-up; nothing here reads it
 * back, so it keeps nothing.
 */
package com.huawei.agconnect;

import android.content.Context;

public final class AGConnectInstance {
    public static synchronized void initialize(Context context, AGConnectOptions options) {
    }
}
