/*
 * Holds the two encoder registries and the fallback used when JSON output is built. The
 * constructor seeds value encoders for String, Boolean and Date, and registerEncoder registers an
 * object encoder for a class. Each registration removes the class from the other map, so a class sits in at most
 * one registry and the latest registration wins.
 */
package json.encoding;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.config.EncoderConfig;

import java.util.Date;
import java.util.HashMap;

public final class JsonDataEncoderBuilder implements EncoderConfig {
    public static final EncoderDispatch THROWING_ENCODER;
    public static final DateEncoder DATE_ENCODER;
    public static final ValueKindEncoder BOOLEAN_ENCODER;
    public static final ValueKindEncoder STRING_ENCODER;
    public final HashMap objectEncoders;
    public final EncoderDispatch fallbackEncoder;
    public boolean ignoreNullValues;
    public final HashMap valueEncoders;

    static {
        THROWING_ENCODER = new EncoderDispatch(0);
        STRING_ENCODER = new ValueKindEncoder(0);
        BOOLEAN_ENCODER = new ValueKindEncoder(1);
        DATE_ENCODER = new DateEncoder();
    }

    public JsonDataEncoderBuilder() {
        HashMap objectEncoders = new HashMap();
        this.objectEncoders = objectEncoders;
        HashMap valueEncoders = new HashMap();
        this.valueEncoders = valueEncoders;
        // Types that are not null, numbers, arrays, collections, maps or enums, and have no
        // registered encoder, reach this fallback, so encoding them fails.
        this.fallbackEncoder = THROWING_ENCODER;
        this.ignoreNullValues = false;
        valueEncoders.put(String.class, STRING_ENCODER);
        objectEncoders.remove(String.class);
        valueEncoders.put(Boolean.class, BOOLEAN_ENCODER);
        objectEncoders.remove(Boolean.class);
        valueEncoders.put(Date.class, DATE_ENCODER);
        objectEncoders.remove(Date.class);
    }

    @Override
    public final EncoderConfig registerEncoder(Class classOfT, ObjectEncoder objectEncoder) {
        this.objectEncoders.put(classOfT, objectEncoder);
        this.valueEncoders.remove(classOfT);
        return this;
    }
}
