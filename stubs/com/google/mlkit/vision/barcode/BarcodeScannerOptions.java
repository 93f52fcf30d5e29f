/*
 * Stand-in for ML Kit's BarcodeScannerOptions (the barcode formats to detect, as ML Kit's format
 * bits; 0 means all).
 */
package com.google.mlkit.vision.barcode;

public class BarcodeScannerOptions {
    public BarcodeScannerOptions(int formats) {
    }
}
