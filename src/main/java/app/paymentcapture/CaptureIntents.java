/*
 * Builds and checks the URIs that mark capture intents. A capture id is accepted from an intent
 * only when its action, extras and data all agree.
 */
package app.paymentcapture;

import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public abstract class CaptureIntents {
    public static final Regex CAPTURE_ID_PATTERN = new Regex("[A-Za-z0-9_-]{1,128}");

    public static Uri buildUri(String action, String captureId) {
        // Any action other than the open action gets the ignore path segment.
        Uri build = new Uri.Builder().scheme("draradex").authority("payment-capture").appendPath(action.equals("com.draradex.app.paymentcapture.OPEN_CAPTURE") ? "open" : "ignore").appendPath(captureId).build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");
        return build;
    }

    public static String captureIdFromIntent(Intent intent, String action) {
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, action)) {
            BaseBundle extras = intent.getExtras();
            // The extras' key set must equal the set built from captureId, and the data must equal
            // the URI rebuilt from action and id; otherwise null is returned.
            if (Intrinsics.areEqual(extras != null ? extras.keySet() : null, SetsKt.setOf("captureId"))) {
                String stringExtra = intent.getStringExtra("captureId");
                if (stringExtra != null && CAPTURE_ID_PATTERN.matches(stringExtra) && Intrinsics.areEqual(intent.getData(), buildUri(action, stringExtra))) {
                    return stringExtra;
                }
            }
        }
        return null;
    }
}
