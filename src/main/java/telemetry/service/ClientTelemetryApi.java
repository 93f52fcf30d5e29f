/*
 * Declares two API handles, each pairing a name, a TelemetryClientBuilder variant and its own
 * fresh key object, and exposes one call that sends a notification through the base-class request
 * path.
 */
package telemetry.service;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;

import android.content.Context;

import d4.k_2;

import com.google.android.gms.tasks.Task;

public final class ClientTelemetryApi extends GoogleApi {
    public static final Api CLIENT_NOTIFICATION_API;
    public static final Api CLIENT_TELEMETRY_API;

    static {
        Api.ClientKey notificationKey = new Api.ClientKey();
        TelemetryClientBuilder notificationBuilder = new TelemetryClientBuilder(0);
        CLIENT_NOTIFICATION_API = new Api("ClientNotification.API", notificationBuilder, notificationKey);
        Api.ClientKey telemetryKey = new Api.ClientKey();
        TelemetryClientBuilder telemetryBuilder = new TelemetryClientBuilder(1);
        CLIENT_TELEMETRY_API = new Api("ClientTelemetry.API", telemetryBuilder, telemetryKey);
    }

    public ClientTelemetryApi(Context context, Api api, Api.ApiOptions options, GoogleApi.Settings settings) {
        super(context, api, options, settings);
    }

    public Task sendNotification(TelemetryData notification) {
        // The request carries the feature list T1.d_2.a, does not auto-resolve missing features,
        // and has a k_2 built from 6 and the notification as its remote call; c(2, ...) submits
        // it and returns the Task result.
        TaskApiCall.Builder requestBuilder = TaskApiCall.builder();
        requestBuilder.features = new Feature[]{T1.d_2.a};
        requestBuilder.autoResolveMissingFeatures = false;
        requestBuilder.remoteCall = new k_2(6, notification);
        return c(2, requestBuilder.build());
    }
}
