/*
 * Stand-in for HMS's HuaweiApiAvailability: HMS Core counts as available when its package
 * (com.huawei.hwid) is installed on the device, so a host without it gets SERVICE_MISSING.
 */
package com.huawei.hms.api;

import android.content.Context;
import android.content.pm.PackageManager;

public final class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    private HuaweiApiAvailability() {
    }

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException notInstalled) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
