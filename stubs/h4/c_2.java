/*
 * Stand-in for the shrunk name of Flutter's io.flutter.embedding.engine.loader.FlutterLoader
 * (f = its FlutterJNI).
 */
package h4;

import io.flutter.embedding.engine.FlutterJNI;

public final class c_2 {
    public FlutterJNI f;
}
