/*
 * Stand-in for the shrunk name of the holder of ML Kit's default BarcodeScannerOptions (g: all
 * formats).
 */
package s3;

import com.google.mlkit.vision.barcode.BarcodeScannerOptions;

public final class a_2 {
    public static final BarcodeScannerOptions g = new BarcodeScannerOptions(0);
}
