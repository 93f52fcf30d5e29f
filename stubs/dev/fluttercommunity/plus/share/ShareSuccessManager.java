/*
 * Stand-in for the shrunk name of the share_plus plugin's ShareSuccessManager: b = the pending
 * share's method-call result, c = whether the share slot is free.
 */
package P3;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicBoolean;

public final class d_2 {
    public MethodChannel.Result b;
    public final AtomicBoolean c = new AtomicBoolean(true);
}
