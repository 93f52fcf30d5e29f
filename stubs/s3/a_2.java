/*
 * Stand-in for the shrunk name of the holder of ML Kit's default BarcodeScannerOptions (g: all
 * formats).
 */
package s3;

public final class a_2 {
    public static final o3.b_2 g = new o3.b_2(0);
}
