/*
 * Stand-in for the shrunk name of ML Kit's barcode scanner factory (a = getClient(options)). The
 * ML Kit barcode model is not here, so no scanner can be made.
 */
package s3;

public class d_2 {
    public Object a(o3.b_2 options) {
        throw new UnsupportedOperationException("ML Kit barcode scanning is not available");
    }
}
