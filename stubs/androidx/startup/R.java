/*
 * Stands in for the R class an Android build generates for the startup-runtime library (AAR
 * resources are not merged here): the string InitializationProvider's meta-data values are compared
 * with points at the app's copy (src/main/res/values/androidx_work.xml).
 */
package androidx.startup;

public final class R {
    public static final class string {
        public static int androidx_startup = com.draradex.app.R.string.androidx_startup;
    }
}
