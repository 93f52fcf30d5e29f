/*
 * Stand-in for datatransport CCT's ClientInfo and its ClientType.
 */
package com.google.android.datatransport.cct.internal;

public final class ClientInfo {
    public ClientInfo(ClientType clientType, AndroidClientInfo androidClientInfo) {
    }

    public enum ClientType {
        ANDROID_FIREBASE
    }
}
