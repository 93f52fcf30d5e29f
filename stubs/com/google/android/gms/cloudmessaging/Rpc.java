/*
 * Stand-in for Play services' cloud-messaging Rpc (send = send a request bundle, giving a task of
 * the reply bundle).
 */
package com.google.android.gms.cloudmessaging;

import android.os.Bundle;

public interface Rpc {
    g2.m_2 send(Bundle data);
}
