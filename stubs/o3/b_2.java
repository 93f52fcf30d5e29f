/*
 * Stand-in for the shrunk name of ML Kit's BarcodeScannerOptions (the barcode formats to detect,
 * as ML Kit's format bits; 0 means all).
 */
package o3;

public class b_2 {
    public b_2(int formats) {
    }
}
