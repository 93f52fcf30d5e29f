/*
 * Stand-in for the share_plus plugin's ShareSuccessManager: callback = the pending share's
 * method-call result, isCalledBack = whether the share slot is free.
 */
package dev.fluttercommunity.plus.share;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ShareSuccessManager {
    public MethodChannel.Result callback;
    public final AtomicBoolean isCalledBack = new AtomicBoolean(true);
}
