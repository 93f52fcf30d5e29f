/*
 * Stand-in for the shrunk name of CameraX's ImmutableImageInfo (tag bundle, timestamp, rotation
 * degrees, sensor-to-buffer matrix; c = the tag bundle, d = the timestamp).
 */
package x;

import android.graphics.Matrix;

public final class f_2 {
    private final Object tagBundle;
    private final long timestamp;

    public f_2(Object tagBundle, long timestamp, int rotationDegrees, Matrix sensorToBufferTransform) {
        this.tagBundle = tagBundle;
        this.timestamp = timestamp;
    }

    public Object c() {
        return tagBundle;
    }

    public long d() {
        return timestamp;
    }
}
