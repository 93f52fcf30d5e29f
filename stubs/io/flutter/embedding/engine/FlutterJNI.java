/*
 * Stand-in for Flutter's io.flutter.embedding.engine.FlutterJNI: no native engine, so there is no
 * font manager to prefetch.
 */
package io.flutter.embedding.engine;

public class FlutterJNI {
    public void prefetchDefaultFontManager() {
    }
}
