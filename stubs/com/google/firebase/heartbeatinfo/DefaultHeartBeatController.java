/*
 * Stand-in for Firebase's DefaultHeartBeatController (storageProvider = the provider of its
 * heartbeat storage, a HeartBeatInfoStorage).
 */
package com.google.firebase.heartbeatinfo;

import com.google.firebase.inject.Provider;

public final class DefaultHeartBeatController implements HeartBeatInfo {
    public final Provider storageProvider;

    public DefaultHeartBeatController(Provider storage) {
        this.storageProvider = storage;
    }
}
