/*
 * Stand-in for datatransport CCT's NetworkConnectionInfo, with its NetworkType and MobileSubtype
 * (forNumber(number) = the value for a wire number; nothing reads the number back).
 */
package com.google.android.datatransport.cct.internal;

public final class NetworkConnectionInfo {
    public NetworkConnectionInfo(NetworkType networkType, MobileSubtype mobileSubtype) {
    }

    public static final class NetworkType {
        private NetworkType(int number) {
        }

        public static NetworkType forNumber(int number) {
            return new NetworkType(number);
        }
    }

    public static final class MobileSubtype {
        private MobileSubtype(int number) {
        }

        public static MobileSubtype forNumber(int number) {
            return new MobileSubtype(number);
        }
    }
}
