/*
 * Stand-in for Play services' RemoteCall (accept = run the call on a connected client, settling
 * the task completion source).
 */
package com.google.android.gms.common.api.internal;

public interface RemoteCall {
    void accept(Object client, Object taskCompletionSource);
}
