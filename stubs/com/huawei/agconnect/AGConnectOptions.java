/*
 * Stand-in for AGConnect's AGConnectOptions: the settings AGConnect is set up with (the app id).
 */
package com.huawei.agconnect;

public final class AGConnectOptions {
    final String appId;

    AGConnectOptions(String appId) {
        this.appId = appId;
    }
}
