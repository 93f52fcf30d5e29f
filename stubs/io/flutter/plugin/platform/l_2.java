/*
 * Stand-in for a shrunk Flutter io.flutter.plugin.platform class (platform views) whose c(boolean)
 * a posted task calls. There are no platform views here, so nothing reads the flag.
 */
package io.flutter.plugin.platform;

public final class l_2 {
    public void c(boolean enabled) {
    }
}
