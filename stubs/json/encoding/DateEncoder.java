/*
 * Stand-in for firebase-encoders-json's default Date encoder: writes a Date as an ISO 8601 UTC
 * string with milliseconds, e.g. "2024-05-01T08:30:00.000Z".
 */
package json.encoding;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateEncoder implements ValueEncoder {
    @Override
    public void encode(Object value, Object context) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        ((ValueEncoderContext) context).add(format.format((Date) value));
    }
}
