/*
 * Decodes protocol buffer wire format straight from a byte array. Each reader takes an offset and
 * returns the offset just past what it consumed. Decoded values go through the shared registers:
 * int1 receives 32-bit varints and lengths, long1 receives 64-bit varints, and object1 receives
 * the last byte slice or message. recursionDepth counts open nested messages and groups, and
 * reaching 100 fails.
 * Callers chain reads by passing each returned offset into the next call.
 */
package app.payments.support;

import com.google.crypto.tink.shaded.protobuf.ArrayDecoders;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.IntArrayList;
import com.google.crypto.tink.shaded.protobuf.Internal;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageSchema;
import com.google.crypto.tink.shaded.protobuf.Schema;
import com.google.crypto.tink.shaded.protobuf.UnknownFieldSetLite;

public abstract class ProtoWireDecoder {

    /**
     * The length is checked against the whole array, not a limit. A zero length stores
     * ByteString.EMPTY without slicing. For bytes {3, x, y, z} at offset 0, the slice covers indexes 1 to 3 and 4
     * is returned.
     */
    public static int readBytes(byte[] bytes, int offset, ArrayDecoders.Registers registers) throws InvalidProtocolBufferException {
        int varint32 = readVarint32(bytes, offset, registers);
        int size = registers.int1;
        if (size < 0) {
            throw InvalidProtocolBufferException.negativeSize();
        } else if (size > bytes.length - varint32) {
            throw InvalidProtocolBufferException.truncatedMessage();
        } else if (size == 0) {
            registers.object1 = ByteString.EMPTY;
            return varint32;
        } else {
            registers.object1 = ByteString.copyFrom(bytes, varint32, size);
            return varint32 + size;
        }
    }

    /**
     * Little-endian, with each byte masked by 255 to undo sign extension, so 0x01 0x02 0x00 0x00
     * gives 513. There is no bounds check beyond array indexing.
     */
    public static int readFixed32(byte[] bytes, int offset) {
        return (bytes[offset] & 255) | ((bytes[offset + 1] & 255) << 8) | ((bytes[offset + 2] & 255) << 16) | ((bytes[offset + 3] & 255) << 24);
    }

    /**
     * The masks are long (255L) because an int shift count of 32 or more is taken modulo 32 and
     * would corrupt the upper bytes.
     */
    public static long readFixed64(byte[] bytes, int offset) {
        return (bytes[offset] & 255L) | ((bytes[offset + 1] & 255L) << 8) | ((bytes[offset + 2] & 255L) << 16) | ((bytes[offset + 3] & 255L) << 24) | ((bytes[offset + 4] & 255L) << 32) | ((bytes[offset + 5] & 255L) << 40) | ((bytes[offset + 6] & 255L) << 48) | ((bytes[offset + 7] & 255L) << 56);
    }

    /**
     * Expects offset just past the first element's tag. Each message from schema.newInstance() is
     * parsed, passed to schema.makeImmutable, stored in object1 and appended. When the next tag differs, the offset before
     * it is returned so the caller reads it again.
     */
    public static int readRepeatedMessage(Schema schema, int tag, byte[] bytes, int offset, int limit, Internal.ProtobufList list, ArrayDecoders.Registers registers) throws InvalidProtocolBufferException {
        Object message = schema.newInstance();
        int lengthPrefixedMessage = readLengthPrefixedMessage(message, schema, bytes, offset, limit, registers);
        schema.makeImmutable(message);
        registers.object1 = message;
        list.add(message);
        while (lengthPrefixedMessage < limit) {
            int varint32 = readVarint32(bytes, lengthPrefixedMessage, registers);
            if (tag != registers.int1) {
                return lengthPrefixedMessage;
            }
            Object nextMessage = schema.newInstance();
            lengthPrefixedMessage = readLengthPrefixedMessage(nextMessage, schema, bytes, varint32, limit, registers);
            schema.makeImmutable(nextMessage);
            registers.object1 = nextMessage;
            list.add(nextMessage);
        }
        return lengthPrefixedMessage;
    }

    /**
     * Each skipped field is stored in unknownFields under its tag. A field number of 0 is
     * rejected, as are wire types 4, 6 and 7, so an end-group tag is accepted only inside the
     * group branch.
     */
    public static int skipField(int tag, byte[] bytes, int offset, int limit, UnknownFieldSetLite unknownFields, ArrayDecoders.Registers registers) throws InvalidProtocolBufferException {
        if (tag >>> 3 == 0) {
            throw InvalidProtocolBufferException.invalidTag();
        }
        int wireType = tag & 7;
        if (wireType == 0) {
            offset = readVarint64(bytes, offset, registers);
            unknownFields.storeField(tag, (Long) registers.long1);
            return offset;
        } else if (wireType == 1) {
            unknownFields.storeField(tag, (Long) readFixed64(bytes, offset));
            return offset + 8;
        } else if (wireType == 2) {
            offset = readVarint32(bytes, offset, registers);
            int i = registers.int1;
            if (i < 0) {
                throw InvalidProtocolBufferException.negativeSize();
            } else if (i > bytes.length - offset) {
                throw InvalidProtocolBufferException.truncatedMessage();
            } else {
                if (i == 0) {
                    unknownFields.storeField(tag, ByteString.EMPTY);
                } else {
                    unknownFields.storeField(tag, ByteString.copyFrom(bytes, offset, i));
                }
                return offset + i;
            }
        } else if (wireType == 3) {
            UnknownFieldSetLite groupFields = UnknownFieldSetLite.newInstance();
            // Clearing the low three bits and setting 4 gives the matching end-group tag, so tag
            // 11 (field 1, type 3) expects 12. Nested fields are skipped recursively into
            // groupFields. Reaching limit without the end tag throws.
            int i2 = (tag & -8) | 4;
            if (++registers.recursionDepth >= 100) {
                throw new InvalidProtocolBufferException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
            }
            int lastTag = 0;
            while (offset < limit) {
                offset = readVarint32(bytes, offset, registers);
                lastTag = registers.int1;
                if (lastTag == i2) {
                    break;
                }
                offset = skipField(lastTag, bytes, offset, limit, groupFields, registers);
            }
            registers.recursionDepth--;
            if (offset <= limit && lastTag == i2) {
                unknownFields.storeField(tag, groupFields);
                return offset;
            }
            throw InvalidProtocolBufferException.parseFailure();
        } else if (wireType != 5) {
            throw InvalidProtocolBufferException.invalidTag();
        } else {
            unknownFields.storeField(tag, readFixed32(bytes, offset));
            return offset + 4;
        }
    }

    /**
     * Called once the first byte, passed as i, has its high bit set. Each later byte adds 7 bits,
     * so 0xAC 0x02 gives 44 | 2 << 7 = 300. After five bytes, further continuation bytes are
     * skipped and only the low 32 bits are kept.
     */
    public static int readVarint32Slow(int i, byte[] bytes, int offset, ArrayDecoders.Registers registers) {
        int i2 = i & 127;
        int i3 = offset + 1;
        byte b = bytes[offset];
        if (b >= 0) {
            registers.int1 = i2 | (b << 7);
            return i3;
        }
        int i4 = i2 | ((b & Byte.MAX_VALUE) << 7);
        offset = i3 + 1;
        byte b2 = bytes[i3];
        if (b2 >= 0) {
            registers.int1 = i4 | (b2 << 14);
            return offset;
        }
        i3 = i4 | ((b2 & Byte.MAX_VALUE) << 14);
        i4 = offset + 1;
        byte b3 = bytes[offset];
        if (b3 >= 0) {
            registers.int1 = i3 | (b3 << 21);
            return i4;
        }
        i3 |= (b3 & Byte.MAX_VALUE) << 21;
        offset = i4 + 1;
        byte b4 = bytes[i4];
        if (b4 >= 0) {
            registers.int1 = i3 | (b4 << 28);
            return offset;
        }
        int i5 = i3 | ((b4 & Byte.MAX_VALUE) << 28);
        while (true) {
            i = offset + 1;
            if (bytes[offset] >= 0) {
                registers.int1 = i5;
                return i;
            }
            offset = i;
        }
    }

    /**
     * Values 0 to 127 fit in one byte and take the fast path.
     */
    public static int readVarint32(byte[] bytes, int offset, ArrayDecoders.Registers registers) {
        int i = offset + 1;
        byte b = bytes[offset];
        if (b >= 0) {
            registers.int1 = b;
            return i;
        }
        return readVarint32Slow(b, bytes, i, registers);
    }

    /**
     * Reads the varint at offset, then keeps adding values while the following tag equals tag. It
     * returns the offset of the first different tag.
     */
    public static int readPackedVarint32List(int tag, byte[] bytes, int offset, int limit, Internal.ProtobufList list, ArrayDecoders.Registers registers) {
        IntArrayList intList = (IntArrayList) list;
        offset = readVarint32(bytes, offset, registers);
        intList.addInt(registers.int1);
        while (offset < limit) {
            int varint32 = readVarint32(bytes, offset, registers);
            if (tag != registers.int1) {
                break;
            }
            offset = readVarint32(bytes, varint32, registers);
            intList.addInt(registers.int1);
        }
        return offset;
    }

    /**
     * Uses the same 7-bit scheme but keeps all 64 bits in long1. Bytes 0x96 0x01 give 22 | 1 << 7 =
     * 150, and offset + 2 is returned.
     */
    public static int readVarint64(byte[] bytes, int offset, ArrayDecoders.Registers registers) {
        int i = offset + 1;
        long j = bytes[offset];
        if (j >= 0) {
            registers.long1 = j;
            return i;
        }
        int i2 = offset + 2;
        byte b = bytes[i];
        j = (j & 127) | (((long) (b & 127)) << 7);
        int shift = 7;
        while (b < 0) {
            b = bytes[i2];
            shift += 7;
            j |= ((long) (b & 127)) << shift;
            i2++;
        }
        registers.long1 = j;
        return i2;
    }

    /**
     * The depth counter is raised around MessageSchema.parseMessage, so overly nested groups fail
     * before recursing further.
     */
    public static int readGroupMessage(Object message, Schema schema, byte[] bytes, int offset, int limit, int tag, ArrayDecoders.Registers registers) throws InvalidProtocolBufferException {
        MessageSchema messageSchema = (MessageSchema) schema;
        if (++registers.recursionDepth >= 100) {
            throw new InvalidProtocolBufferException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
        }
        int i = messageSchema.parseMessage(message, bytes, offset, limit, tag, registers);
        registers.recursionDepth--;
        registers.object1 = message;
        return i;
    }

    /**
     * The one-byte length case is handled inline, and the length must fit before limit. Length 5
     * at offset 10 gives position 11; the body is parsed over [11, 16) and 16 is returned.
     */
    public static int readLengthPrefixedMessage(Object message, Schema schema, byte[] bytes, int offset, int limit, ArrayDecoders.Registers registers) throws InvalidProtocolBufferException {
        int position = offset + 1;
        int i = bytes[offset];
        if (i < 0) {
            position = readVarint32Slow(i, bytes, position, registers);
            i = registers.int1;
        }
        if (i < 0 || i > limit - position) {
            throw InvalidProtocolBufferException.truncatedMessage();
        }
        if (++registers.recursionDepth >= 100) {
            throw new InvalidProtocolBufferException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
        }
        int end = position + i;
        schema.mergeFrom(message, bytes, position, end, registers);
        registers.recursionDepth--;
        registers.object1 = message;
        return end;
    }
}
