/*
 * Stand-in for firebase-encoders-json's default Date encoder: writes a Date as an ISO 8601 UTC
 * string with milliseconds, e.g. "2024-05-01T08:30:00.000Z".
 */
package json.encoding;

import I2.f_2;
import I2.g_2;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateEncoder implements f_2 {
    @Override
    public void a(Object value, Object context) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        ((g_2) context).c(format.format((Date) value));
    }
}
