/*
 * Declares two API handles, each pairing a name, a TelemetryClientBuilder variant and its own
 * fresh key object, and exposes one call that sends a notification through the base-class request
 * path.
 */
package telemetry.service;

import G1.h_2;
import G1.i_2;

import I1.o_2;

import android.content.Context;

import d4.k_2;

import g2.m_2;

import app.state.F_2;

public final class ClientTelemetryApi extends i_2 {
    public static final F_2 CLIENT_NOTIFICATION_API;
    public static final F_2 CLIENT_TELEMETRY_API;

    static {
        G1.d_2 notificationKey = new G1.d_2();
        TelemetryClientBuilder notificationBuilder = new TelemetryClientBuilder(0);
        CLIENT_NOTIFICATION_API = new F_2("ClientNotification.API", notificationBuilder, notificationKey);
        G1.d_2 telemetryKey = new G1.d_2();
        TelemetryClientBuilder telemetryBuilder = new TelemetryClientBuilder(1);
        CLIENT_TELEMETRY_API = new F_2("ClientTelemetry.API", telemetryBuilder, telemetryKey);
    }

    public ClientTelemetryApi(Context context, F_2 api, G1.b_2 options, h_2 settings) {
        super(context, api, options, settings);
    }

    public m_2 sendNotification(o_2 notification) {
        // The request carries the feature list T1.d_2.a, has flag b cleared, and has a k_2 built
        // from 6 and the notification as its body; c(2, ...) submits it and returns the m_2
        // result.
        H1.m_2 requestBuilder = H1.m_2.b();
        requestBuilder.e = new F1.c_2[]{T1.d_2.a};
        requestBuilder.b = false;
        requestBuilder.d = new k_2(6, notification);
        return c(2, requestBuilder.a());
    }
}
