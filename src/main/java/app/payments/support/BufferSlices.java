/*
 * R8 outline: the part of a buffer that starts at an offset and runs for a length, as a buffer of
 * its own sharing the same bytes.
 */
package app.payments.support;

import java.nio.ByteBuffer;

public final class BufferSlices {
    private BufferSlices() {
    }

    public static ByteBuffer slice(int offset, ByteBuffer buffer, int length) {
        ByteBuffer view = buffer.duplicate();
        view.position(offset);
        view.limit(offset + length);
        return view.slice();
    }
}
