/*
 * Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine: no native engine and no Dart
 * VM, only the DartExecutor whose in-process messenger the channels use.
 */
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
