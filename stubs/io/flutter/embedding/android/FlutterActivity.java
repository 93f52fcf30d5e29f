/*
 * Stand-in for Flutter's io.flutter.embedding.android.FlutterActivity (MainActivity's base): a
 * plain Activity that creates its FlutterEngine stand-in in onCreate and hands it to
 * configureFlutterEngine there, as the real one does. It shows no Flutter view.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine();
        configureFlutterEngine(flutterEngine);
    }

    /** Subclasses register their channels on the engine here; there are no generated plugins. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
