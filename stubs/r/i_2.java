/*
 * Stand-in for the shrunk name of CameraX's initialisation Runnable (new(cameraX, context,
 * executor, completer, start time, case)). There is no camera hardware or CameraX engine here,
 * so initialisation fails the completer.
 */
package r;

import android.content.Context;

import java.util.concurrent.Executor;

public final class i_2 implements Runnable {
    private final androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer;

    public i_2(androidx.camera.core.CameraX cameraX, Context context, Executor executor, androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer, long startTimeMillis, int caseId) {
        this.completer = completer;
    }

    @Override
    public void run() {
        completer.setException(new IllegalStateException("CameraX cannot be initialised: no camera is available"));
    }
}
