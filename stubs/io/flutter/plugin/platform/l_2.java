/*
 * Stand-in for a shrunk Flutter io.flutter.plugin.platform class (platform views) whose c(boolean)
 * a posted task calls; it keeps the flag. There are no platform views here.
 */
package io.flutter.plugin.platform;

public final class l_2 {
    public boolean flag;

    public void c(boolean enabled) {
        this.flag = enabled;
    }
}
