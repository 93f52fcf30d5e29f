/*
 * Stand-in for the shrunk name of datatransport's EncodedPayload (a = encoding, b = bytes).
 */
package r1;

import o1.c_2;

public final class m_2 {
    public final c_2 a;
    public final byte[] b;

    public m_2(c_2 encoding, byte[] bytes) {
        if (encoding == null) throw new NullPointerException("encoding is null");
        if (bytes == null) throw new NullPointerException("bytes is null");
        this.a = encoding;
        this.b = bytes;
    }
}
