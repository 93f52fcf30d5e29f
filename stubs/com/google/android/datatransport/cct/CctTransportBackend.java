/*
 * Stand-in for datatransport's CctTransportBackend: endPoint = the default endpoint, uptimeClock,
 * wallTimeClock; decorate(event) = the event with the device's details added to its metadata;
 * parseUrl(text) = an endpoint URL, refusing a malformed one. HttpResponse: the status code, the
 * server's wait before the next request, the redirect URL or null, the returned token or null.
 */
package com.google.android.datatransport.cct;

import android.os.Build;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.time.Clock;

import r1.i_2;

public final class CctTransportBackend implements TransportBackend {
    public final URL endPoint;
    public final Clock uptimeClock;
    public final Clock wallTimeClock;

    public CctTransportBackend(URL endpoint, Clock uptimeClock, Clock wallClock) {
        this.endPoint = endpoint;
        this.uptimeClock = uptimeClock;
        this.wallTimeClock = wallClock;
    }

    public static URL parseUrl(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException malformed) {
            throw new IllegalArgumentException("Invalid url: " + url, malformed);
        }
    }

    public i_2 decorate(i_2 event) {
        Map<String, String> metadata = new HashMap<>(event.f);
        metadata.put("sdk-version", Integer.toString(Build.VERSION.SDK_INT));
        metadata.put("model", Build.MODEL);
        metadata.put("hardware", Build.HARDWARE);
        metadata.put("device", Build.DEVICE);
        metadata.put("product", Build.PRODUCT);
        metadata.put("os-uild", Build.ID);
        metadata.put("manufacturer", Build.MANUFACTURER);
        metadata.put("fingerprint", Build.FINGERPRINT);
        metadata.put("locale", Locale.getDefault().getLanguage());
        metadata.put("country", Locale.getDefault().getCountry());
        metadata.put("tz-offset", Long.toString(TimeZone.getDefault().getOffset(wallTimeClock.getTime()) / 1000L));
        return new i_2(event.a, event.b, event.c, event.d, event.e, metadata, event.g, event.h,
                event.i, event.j, event.k, event.l);
    }

    public static final class HttpResponse {
        public final int code;
        public final long nextRequestMillis;
        public final URL redirectUrl;
        public final String token;

        public HttpResponse(int code, long nextRequestMillis, URL redirectUrl, String token) {
            this.code = code;
            this.nextRequestMillis = nextRequestMillis;
            this.redirectUrl = redirectUrl;
            this.token = token;
        }
    }
}
