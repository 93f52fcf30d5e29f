/*
 * Stand-in for the shrunk name of Play services' GoogleApiAvailabilityLight (a = the client
 * library version code, b = the instance, c = isGooglePlayServicesAvailable). c looks the Play
 * services package up with the package manager: 0 when it is installed, enabled and at least the
 * given version, 1 when it is missing, 2 when it is older, 3 when it is disabled.
 */
package F1;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class e_2 {
    public static final int a = 12451000;
    public static final e_2 b = new e_2();

    e_2() {
    }

    public int c(Context context, int minVersionCode) {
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
