/*
 * Stand-in for the Kotlin file class that owns the local function doWork$current; the code only
 * names it as the owner of a function reference (J4.h_2.class).
 */
package J4;

public final class h_2 {
    private h_2() {
    }
}
