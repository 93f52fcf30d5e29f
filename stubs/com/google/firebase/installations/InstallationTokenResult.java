/*
 * Stand-in for Firebase Installations' InstallationTokenResult (getToken).
 */
package com.google.firebase.installations;

public final class InstallationTokenResult {
    private final String token;

    public InstallationTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
