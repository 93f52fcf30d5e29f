/*
 * Stand-in for firebase-encoders-proto's ProtobufImpl under an app name: a ProtoMarker value made
 * at run time from a tag and an int encoding.
 */
package app.payments.support;

import java.lang.annotation.Annotation;

public final class RegistrationKey implements ProtoMarker {
    private final int tag;
    private final DefaultOption intEncoding;

    public RegistrationKey(int tag, DefaultOption intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    @Override
    public int tag() {
        return tag;
    }

    @Override
    public DefaultOption intEncoding() {
        return intEncoding;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return ProtoMarker.class;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ProtoMarker && ((ProtoMarker) other).tag() == tag
                && ((ProtoMarker) other).intEncoding() == intEncoding;
    }

    @Override
    public int hashCode() {
        // As the Annotation contract asks: the sum of (127 * name hash) ^ value hash per member.
        return ((127 * "tag".hashCode()) ^ tag) + ((127 * "intEncoding".hashCode()) ^ intEncoding.hashCode());
    }

    @Override
    public String toString() {
        return "@" + ProtoMarker.class.getName() + "(tag=" + tag + ", intEncoding=" + intEncoding + ")";
    }
}
