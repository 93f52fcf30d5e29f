/*
 * Stands in for the R class an Android build generates for the work-runtime library (AAR resources
 * are not merged here): its one field that WorkManager reads points at the app's copy of the
 * resource (src/main/res/values/androidx_work.xml).
 */
package androidx.work;

public final class R {
    public static final class bool {
        public static int workmanager_test_configuration = com.draradex.app.R.bool.workmanager_test_configuration;
    }
}
