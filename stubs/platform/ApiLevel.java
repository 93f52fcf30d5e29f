/*
 * Stand-in for the Android SDK level that Kotlin's JDK7 platform implementations read
 * reflectively: current is android.os.Build.VERSION.SDK_INT, or null off Android.
 */
package platform;

public final class ApiLevel {
    public static final Integer current = read();

    private static Integer read() {
        try {
            Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            return value instanceof Integer ? (Integer) value : null;
        } catch (Throwable e) {
            return null;
        }
    }
}
