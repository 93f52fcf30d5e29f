/*
 * Stand-in for Play services' cloud-messaging Rpc (send = send a request bundle, giving a task of
 * the reply bundle).
 */
package com.google.android.gms.cloudmessaging;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;

public interface Rpc {
    Task send(Bundle data);
}
