/*
 * Stand-in for androidx.work.Data.fromByteArray under the renamed name of WorkManager DAO code
 * that R8 merged into the app's lambda classes; it hands on to the real Data.
 */
package app.payments.support;

import androidx.work.Data;

public final class DataCodec {
    public static Data fromBytes(byte[] bytes) {
        return Data.fromByteArray(bytes);
    }
}
