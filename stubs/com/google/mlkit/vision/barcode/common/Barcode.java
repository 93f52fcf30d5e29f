/*
 * Stand-in for ML Kit's Barcode (getRawValue = the detected barcode's raw value; getBoundingBox,
 * null when unknown).
 */
package com.google.mlkit.vision.barcode.common;

import android.graphics.Rect;

public class Barcode {
    private final Detected barcode;
    private final Rect boundingBox;

    public Barcode(Detected barcode, Rect boundingBox) {
        this.barcode = barcode;
        this.boundingBox = boundingBox;
    }

    public String getRawValue() {
        return barcode.getRawValue();
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public interface Detected {
        String getRawValue();
    }
}
