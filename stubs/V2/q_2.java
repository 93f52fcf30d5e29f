/*
 * Stand-in for the shrunk name of firebase-messaging's Metadata, read from the package manager:
 * a() = the app's version code, c() = Google Play services' version code (0 when absent),
 * f() = fills c, the app's version name.
 */
package V2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class q_2 {
    private final Context context;
    public String c;

    public q_2(Context context) {
        this.context = context;
    }

    public synchronized String a() {
        PackageInfo info = packageInfo(context.getPackageName());
        return info == null ? null : Long.toString(info.getLongVersionCode());
    }

    public synchronized int c() {
        PackageInfo info = packageInfo("com.google.android.gms");
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    public synchronized void f() {
        PackageInfo info = packageInfo(context.getPackageName());
        if (info != null) c = info.versionName;
    }

    private PackageInfo packageInfo(String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException notFound) {
            return null;
        }
    }
}
