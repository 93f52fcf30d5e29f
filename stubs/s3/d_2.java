/*
 * Stand-in for the shrunk name of ML Kit's barcode scanner factory (a = getClient(options)). The
 * ML Kit barcode model is not here, so no scanner can be made.
 */
package s3;

import com.google.mlkit.vision.barcode.BarcodeScannerOptions;

public class d_2 {
    public Object a(BarcodeScannerOptions options) {
        throw new UnsupportedOperationException("ML Kit barcode scanning is not available");
    }
}
