/*
 * Stand-in for Flutter's io.flutter.embedding.engine.loader.FlutterLoader, only its FlutterJNI,
 * whose default font manager its init task prefetches.
 */
package io.flutter.embedding.engine.loader;

import io.flutter.embedding.engine.FlutterJNI;

public final class FlutterLoader {
    public FlutterJNI flutterJNI;
}
