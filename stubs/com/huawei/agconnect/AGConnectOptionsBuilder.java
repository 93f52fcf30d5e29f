/*
 * Stand-in for AGConnect's AGConnectOptionsBuilder (setAppId, build).
 */
package com.huawei.agconnect;

import android.content.Context;

public final class AGConnectOptionsBuilder {
    private String appId;

    public AGConnectOptionsBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public AGConnectOptions build(Context context) {
        return new AGConnectOptions(appId);
    }
}
