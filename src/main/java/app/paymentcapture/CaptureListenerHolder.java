/*
 * Holds the one listener that capture code notifies with capturesChanged events; while it is null,
 * no event is sent.
 */
package app.paymentcapture;

import app.capture.JsonActionFunction;

public final class CaptureListenerHolder {
    public static final CaptureListenerHolder INSTANCE = new CaptureListenerHolder();
    // Guards reads and writes of listener.
    public static final Object lock = new Object();
    public static JsonActionFunction listener;
}
