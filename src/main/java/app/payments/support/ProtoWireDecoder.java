/*
 * Decodes protocol buffer wire format straight from a byte array. Each reader takes an offset and
 * returns the offset just past what it consumed. Decoded values go through the shared d_2
 * argument: a receives 32-bit varints and lengths, b receives 64-bit varints, and c receives the
 * last byte slice or message. d counts open nested messages and groups, and reaching 100 fails.
 * Callers chain reads by passing each returned offset into the next call.
 */
package app.payments.support;

import com.google.crypto.tink.shaded.protobuf.A_2;
import com.google.crypto.tink.shaded.protobuf.D_2;
import com.google.crypto.tink.shaded.protobuf.G_2;
import com.google.crypto.tink.shaded.protobuf.W_2;
import com.google.crypto.tink.shaded.protobuf.d_2;
import com.google.crypto.tink.shaded.protobuf.f0_2;
import com.google.crypto.tink.shaded.protobuf.i0_2;
import com.google.crypto.tink.shaded.protobuf.i_2;

public abstract class ProtoWireDecoder {

    /**
     * The length is checked against the whole array, not a limit. A zero length stores i_2.b
     * without slicing. For bytes {3, x, y, z} at offset 0, the slice covers indexes 1 to 3 and 4
     * is returned.
     */
    public static int readBytes(byte[] arr, int offset, d_2 extensionRegistryLite) throws G_2 {
        int varint32 = readVarint32(arr, offset, extensionRegistryLite);
        int size = extensionRegistryLite.a;
        if (size < 0) {
            throw G_2.e();
        } else if (size > arr.length - varint32) {
            throw G_2.g();
        } else if (size == 0) {
            extensionRegistryLite.c = i_2.b;
            return varint32;
        } else {
            extensionRegistryLite.c = i_2.f(arr, varint32, size);
            return varint32 + size;
        }
    }

    /**
     * Little-endian, with each byte masked by 255 to undo sign extension, so 0x01 0x02 0x00 0x00
     * gives 513. There is no bounds check beyond array indexing.
     */
    public static int readFixed32(byte[] arr, int offset) {
        return (arr[offset] & 255) | ((arr[offset + 1] & 255) << 8) | ((arr[offset + 2] & 255) << 16) | ((arr[offset + 3] & 255) << 24);
    }

    /**
     * The masks are long (255L) because an int shift count of 32 or more is taken modulo 32 and
     * would corrupt the upper bytes.
     */
    public static long readFixed64(byte[] arr, int offset) {
        return (arr[offset] & 255L) | ((arr[offset + 1] & 255L) << 8) | ((arr[offset + 2] & 255L) << 16) | ((arr[offset + 3] & 255L) << 24) | ((arr[offset + 4] & 255L) << 32) | ((arr[offset + 5] & 255L) << 40) | ((arr[offset + 6] & 255L) << 48) | ((arr[offset + 7] & 255L) << 56);
    }

    /**
     * Expects offset just past the first element's tag. Each message from schema.d() is parsed,
     * passed to schema.b, stored in c and appended. When the next tag differs, the offset before
     * it is returned so the caller reads it again.
     */
    public static int readRepeatedMessage(f0_2 schema, int tag, byte[] arr, int offset, int limit, D_2 repeatedFieldCount, d_2 extensionRegistryLite) throws G_2 {
        Object ftMessageLite = schema.d();
        int lengthPrefixedMessage = readLengthPrefixedMessage(ftMessageLite, schema, arr, offset, limit, extensionRegistryLite);
        schema.b(ftMessageLite);
        extensionRegistryLite.c = ftMessageLite;
        repeatedFieldCount.add(ftMessageLite);
        while (lengthPrefixedMessage < limit) {
            int varint32 = readVarint32(arr, lengthPrefixedMessage, extensionRegistryLite);
            if (tag != extensionRegistryLite.a) {
                return lengthPrefixedMessage;
            }
            Object ftMessageLite2 = schema.d();
            lengthPrefixedMessage = readLengthPrefixedMessage(ftMessageLite2, schema, arr, varint32, limit, extensionRegistryLite);
            schema.b(ftMessageLite2);
            extensionRegistryLite.c = ftMessageLite2;
            repeatedFieldCount.add(ftMessageLite2);
        }
        return lengthPrefixedMessage;
    }

    /**
     * Each skipped field is stored in unknownFields under its tag. A field number of 0 is
     * rejected, as are wire types 4, 6 and 7, so an end-group tag is accepted only inside the
     * group branch.
     */
    public static int skipField(int tag, byte[] arr, int offset, int limit, i0_2 unknownFields, d_2 extensionRegistryLite) throws G_2 {
        if (tag >>> 3 == 0) {
            throw G_2.a();
        }
        int wireType = tag & 7;
        if (wireType == 0) {
            offset = readVarint64(arr, offset, extensionRegistryLite);
            unknownFields.d(tag, (Long) extensionRegistryLite.b);
            return offset;
        } else if (wireType == 1) {
            unknownFields.d(tag, (Long) readFixed64(arr, offset));
            return offset + 8;
        } else if (wireType == 2) {
            offset = readVarint32(arr, offset, extensionRegistryLite);
            int i = extensionRegistryLite.a;
            if (i < 0) {
                throw G_2.e();
            } else if (i > arr.length - offset) {
                throw G_2.g();
            } else {
                if (i == 0) {
                    unknownFields.d(tag, i_2.b);
                } else {
                    unknownFields.d(tag, i_2.f(arr, offset, i));
                }
                return offset + i;
            }
        } else if (wireType == 3) {
            i0_2 groupFields = i0_2.c();
            // Clearing the low three bits and setting 4 gives the matching end-group tag, so tag
            // 11 (field 1, type 3) expects 12. Nested fields are skipped recursively into
            // groupFields. Reaching limit without the end tag throws.
            int i2 = (tag & -8) | 4;
            if (++extensionRegistryLite.d >= 100) {
                throw new G_2("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
            }
            int lastTag = 0;
            while (offset < limit) {
                offset = readVarint32(arr, offset, extensionRegistryLite);
                lastTag = extensionRegistryLite.a;
                if (lastTag == i2) {
                    break;
                }
                offset = skipField(lastTag, arr, offset, limit, groupFields, extensionRegistryLite);
            }
            extensionRegistryLite.d--;
            if (offset <= limit && lastTag == i2) {
                unknownFields.d(tag, groupFields);
                return offset;
            }
            throw G_2.f();
        } else if (wireType != 5) {
            throw G_2.a();
        } else {
            unknownFields.d(tag, readFixed32(arr, offset));
            return offset + 4;
        }
    }

    /**
     * Called once the first byte, passed as i, has its high bit set. Each later byte adds 7 bits,
     * so 0xAC 0x02 gives 44 | 2 << 7 = 300. After five bytes, further continuation bytes are
     * skipped and only the low 32 bits are kept.
     */
    public static int readVarint32Slow(int i, byte[] arr, int offset, d_2 extensionRegistryLite) {
        int i2 = i & 127;
        int i3 = offset + 1;
        byte b = arr[offset];
        if (b >= 0) {
            extensionRegistryLite.a = i2 | (b << 7);
            return i3;
        }
        int i4 = i2 | ((b & Byte.MAX_VALUE) << 7);
        offset = i3 + 1;
        byte b2 = arr[i3];
        if (b2 >= 0) {
            extensionRegistryLite.a = i4 | (b2 << 14);
            return offset;
        }
        i3 = i4 | ((b2 & Byte.MAX_VALUE) << 14);
        i4 = offset + 1;
        byte b3 = arr[offset];
        if (b3 >= 0) {
            extensionRegistryLite.a = i3 | (b3 << 21);
            return i4;
        }
        i3 |= (b3 & Byte.MAX_VALUE) << 21;
        offset = i4 + 1;
        byte b4 = arr[i4];
        if (b4 >= 0) {
            extensionRegistryLite.a = i3 | (b4 << 28);
            return offset;
        }
        int i5 = i3 | ((b4 & Byte.MAX_VALUE) << 28);
        while (true) {
            i = offset + 1;
            if (arr[offset] >= 0) {
                extensionRegistryLite.a = i5;
                return i;
            }
            offset = i;
        }
    }

    /**
     * Values 0 to 127 fit in one byte and take the fast path.
     */
    public static int readVarint32(byte[] arr, int offset, d_2 extensionRegistryLite) {
        int i = offset + 1;
        byte b = arr[offset];
        if (b >= 0) {
            extensionRegistryLite.a = b;
            return i;
        }
        return readVarint32Slow(b, arr, i, extensionRegistryLite);
    }

    /**
     * Reads the varint at offset, then keeps adding values while the following tag equals tag. It
     * returns the offset of the first different tag.
     */
    public static int readPackedVarint32List(int tag, byte[] arr, int offset, int limit, D_2 intArrayList, d_2 extensionRegistryLite) {
        A_2 ftIntArrayList = (A_2) intArrayList;
        offset = readVarint32(arr, offset, extensionRegistryLite);
        ftIntArrayList.e(extensionRegistryLite.a);
        while (offset < limit) {
            int varint32 = readVarint32(arr, offset, extensionRegistryLite);
            if (tag != extensionRegistryLite.a) {
                break;
            }
            offset = readVarint32(arr, varint32, extensionRegistryLite);
            ftIntArrayList.e(extensionRegistryLite.a);
        }
        return offset;
    }

    /**
     * Uses the same 7-bit scheme but keeps all 64 bits in b. Bytes 0x96 0x01 give 22 | 1 << 7 =
     * 150, and offset + 2 is returned.
     */
    public static int readVarint64(byte[] arr, int offset, d_2 extensionRegistryLite) {
        int i = offset + 1;
        long j = arr[offset];
        if (j >= 0) {
            extensionRegistryLite.b = j;
            return i;
        }
        int i2 = offset + 2;
        byte b = arr[i];
        j = (j & 127) | (((long) (b & 127)) << 7);
        int shift = 7;
        while (b < 0) {
            b = arr[i2];
            shift += 7;
            j |= ((long) (b & 127)) << shift;
            i2++;
        }
        extensionRegistryLite.b = j;
        return i2;
    }

    /**
     * The depth counter is raised around W_2.E, so overly nested groups fail before recursing
     * further.
     */
    public static int readGroupMessage(Object ftMessageLite, f0_2 schema, byte[] arr, int offset, int limit, int tag, d_2 extensionRegistryLite) throws G_2 {
        W_2 messageSchema = (W_2) schema;
        if (++extensionRegistryLite.d >= 100) {
            throw new G_2("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
        }
        int i = messageSchema.E(ftMessageLite, arr, offset, limit, tag, extensionRegistryLite);
        extensionRegistryLite.d--;
        extensionRegistryLite.c = ftMessageLite;
        return i;
    }

    /**
     * The one-byte length case is handled inline, and the length must fit before limit. Length 5
     * at offset 10 gives position 11; the body is parsed over [11, 16) and 16 is returned.
     */
    public static int readLengthPrefixedMessage(Object ftMessageLite, f0_2 schema, byte[] arr, int offset, int limit, d_2 extensionRegistryLite) throws G_2 {
        int position = offset + 1;
        int i = arr[offset];
        if (i < 0) {
            position = readVarint32Slow(i, arr, position, extensionRegistryLite);
            i = extensionRegistryLite.a;
        }
        if (i < 0 || i > limit - position) {
            throw G_2.g();
        }
        if (++extensionRegistryLite.d >= 100) {
            throw new G_2("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
        }
        int end = position + i;
        schema.f(ftMessageLite, arr, position, end, extensionRegistryLite);
        extensionRegistryLite.d--;
        extensionRegistryLite.c = ftMessageLite;
        return end;
    }
}
