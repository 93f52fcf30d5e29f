/*
 * Stand-in for the shrunk name of Flutter's io.flutter.plugin.common.BinaryMessenger, which
 * extends it; only a type here.
 */
package X2;

public interface c_2 {
}
