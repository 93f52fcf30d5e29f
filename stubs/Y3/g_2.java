/*
 * Stand-in for the shrunk name of a mobile_scanner plugin object, the receiver of its
 * barcode-scanner factory; only a type here.
 */
package Y3;

public final class g_2 {
}
