/*
 * Stand-in for the shrunk name of datatransport's CctTransportBackend: d = the default endpoint,
 * e = uptime clock, f = wall clock; a(event) = the event with the device's details added to its
 * metadata; b(text) = an endpoint URL, refusing a malformed one.
 */
package p1;

import android.os.Build;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import r1.i_2;

public final class c_2 implements s1.f_2 {
    public final URL d;
    public final A1.a_2 e;
    public final A1.a_2 f;

    public c_2(URL endpoint, A1.a_2 uptimeClock, A1.a_2 wallClock) {
        this.d = endpoint;
        this.e = uptimeClock;
        this.f = wallClock;
    }

    public static URL b(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException malformed) {
            throw new IllegalArgumentException("Invalid url: " + url, malformed);
        }
    }

    public i_2 a(i_2 event) {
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
        metadata.put("tz-offset", Long.toString(TimeZone.getDefault().getOffset(f.i()) / 1000L));
        return new i_2(event.a, event.b, event.c, event.d, event.e, metadata, event.g, event.h,
                event.i, event.j, event.k, event.l);
    }
}
