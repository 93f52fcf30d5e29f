/*
 * Stand-in for the shrunk name of ML Kit's Barcode (a = the detected barcode, whose n() is its raw
 * value; b = its bounding box, null when unknown).
 */
package q3;

import android.graphics.Rect;

public class f_2 {
    public final Detected a;
    public final Rect b;

    public f_2(Detected barcode, Rect boundingBox) {
        this.a = barcode;
        this.b = boundingBox;
    }

    public interface Detected {
        String n();
    }
}
