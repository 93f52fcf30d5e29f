/*
 * Stand-in for HMS GRS's GrsApp (getBrand = the device brand's asset folder, lower case, followed
 * by the separator; empty when the device names no brand).
 */
package com.huawei.hms.framework.network.grs;

import android.os.Build;

import java.util.Locale;

public final class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    private GrsApp() {
    }

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    public String getBrand(String separator) {
        String brand = Build.BRAND;
        if (brand == null || brand.isEmpty()) return "";
        return brand.toLowerCase(Locale.ROOT) + separator;
    }
}
