/*
 * Stand-in for the shrunk name of the init task of Flutter's FlutterLoader.startInitialization
 * (an anonymous class), which holds its loader in c.
 */
package h4;

import io.flutter.embedding.engine.loader.FlutterLoader;

public final class a_2 {
    public FlutterLoader c;
}
