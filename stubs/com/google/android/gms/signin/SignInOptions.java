/*
 * Stand-in for Play services' SignInOptions (DEFAULT = the default options), which the client
 * settings merged into OfflinePlanner take.
 */
package com.google.android.gms.signin;

public final class SignInOptions {
    public static final SignInOptions DEFAULT = new SignInOptions();

    private SignInOptions() {
    }
}
