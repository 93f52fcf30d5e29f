/*
 * Stand-in for Play services' TelemetryLoggingOptions (api = the API name).
 */
package com.google.android.gms.common.internal;

public final class TelemetryLoggingOptions implements com.google.android.gms.common.api.Api.ApiOptions {
    public final String api;

    public TelemetryLoggingOptions(String api) {
        this.api = api;
    }
}
