/*
 * The program's own R8 outline helper: concat joins two strings.
 */
package app.camera;

public final class CaptureStatus {
    private CaptureStatus() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
