/*
 * Stand-in for the shrunk name of an R8-merged Runnable class of CameraX and androidx.core
 * (new(case, first, second)). Case 11 hands a retrieved typeface (second) to a font callback
 * (first); any other case is CameraX's future callback listener: once the future (first) is done,
 * its value or failure goes to the FutureCallback (second).
 */
package B;

import android.graphics.Typeface;

import androidx.camera.core.impl.utils.futures.FutureCallback;

public final class g_2 implements Runnable {
    private final int caseId;
    private final Object first;
    private final Object second;

    public g_2(int caseId, Object first, Object second) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (caseId == 11) {
            ((f_2) first).onTypefaceRetrieved((Typeface) second);
            return;
        }
        FutureCallback callback = (FutureCallback) second;
        Object value;
        try {
            value = ((java.util.concurrent.Future) first).get();
        } catch (Throwable error) {
            callback.onFailure(h_2.cause(error));
            return;
        }
        callback.onSuccess(value);
    }
}
