/*
 * Stand-in for firebase-encoders-proto's AtProtobuf, of which only ProtobufImpl is used: a Protobuf
 * value made at run time from a tag and an int encoding.
 */
package com.google.firebase.encoders.proto;

import java.lang.annotation.Annotation;

public final class AtProtobuf {
    private AtProtobuf() {
    }

    public static final class ProtobufImpl implements Protobuf {
        private final int tag;
        private final IntEncoding intEncoding;

        public ProtobufImpl(int tag, IntEncoding intEncoding) {
            this.tag = tag;
            this.intEncoding = intEncoding;
        }

        @Override
        public int tag() {
            return tag;
        }

        @Override
        public IntEncoding intEncoding() {
            return intEncoding;
        }

        @Override
        public Class<? extends Annotation> annotationType() {
            return Protobuf.class;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Protobuf && ((Protobuf) other).tag() == tag
                    && ((Protobuf) other).intEncoding() == intEncoding;
        }

        @Override
        public int hashCode() {
            // As the Annotation contract asks: the sum of (127 * name hash) ^ value hash per member.
            return ((127 * "tag".hashCode()) ^ tag) + ((127 * "intEncoding".hashCode()) ^ intEncoding.hashCode());
        }

        @Override
        public String toString() {
            return "@" + Protobuf.class.getName() + "(tag=" + tag + ", intEncoding=" + intEncoding + ")";
        }
    }
}
