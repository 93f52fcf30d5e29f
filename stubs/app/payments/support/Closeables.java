/*
 * Stand-in for Kotlin's kotlin.io.CloseableKt.closeFinally under another name.
 */
package app.payments.support;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class Closeables {
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
