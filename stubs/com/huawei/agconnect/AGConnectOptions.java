/*
 * Stand-in for AGConnect's AGConnectOptions: the settings AGConnect is set up with (made
 * from the app id; nothing reads them back).
 */
package com.huawei.agconnect;

public final class AGConnectOptions {
    AGConnectOptions(String appId) {
    }
}
