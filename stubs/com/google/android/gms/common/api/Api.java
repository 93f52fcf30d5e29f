/*
 * Stand-in for Play services' com.google.android.gms.common.api.Api: a named API with the builder
 * of its client and the key that client is filed under; ApiOptions is the options it is made with,
 * Client a client of it (getMinApkVersion), ClientKey an identity key.
 */
package com.google.android.gms.common.api;

public final class Api {
    public final String name;

    public Api(String name, Object clientBuilder, ClientKey clientKey) {
        this.name = name;
    }

    public interface ApiOptions {
    }

    public interface Client {
        int getMinApkVersion();
    }

    public static final class ClientKey {
    }
}
