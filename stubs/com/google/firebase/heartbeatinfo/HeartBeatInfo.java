/*
 * Stand-in for Firebase's HeartBeatInfo (the controller's type) and its HeartBeat (getCode = the
 * code sent in the client log-type header).
 */
package com.google.firebase.heartbeatinfo;

public interface HeartBeatInfo {
    enum HeartBeat {
        NONE(0),
        GLOBAL(2);

        private final int code;

        HeartBeat(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
