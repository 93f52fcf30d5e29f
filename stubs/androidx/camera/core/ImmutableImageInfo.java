/*
 * Stand-in for CameraX's ImmutableImageInfo (tag bundle, timestamp, rotation degrees,
 * sensor-to-buffer matrix; only the tag bundle and the timestamp are read back).
 */
package androidx.camera.core;

import android.graphics.Matrix;

public final class ImmutableImageInfo {
    private final Object tagBundle;
    private final long timestamp;

    private ImmutableImageInfo(Object tagBundle, long timestamp) {
        this.tagBundle = tagBundle;
        this.timestamp = timestamp;
    }

    public static ImmutableImageInfo create(Object tagBundle, long timestamp, int rotationDegrees, Matrix sensorToBufferTransform) {
        return new ImmutableImageInfo(tagBundle, timestamp);
    }

    public Object getTagBundle() {
        return tagBundle;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
