/*
 * Stand-in for CameraX's SurfaceRequest (getResolution, provideSurface; c = the future cancelled
 * when the request is dropped, d = the completer of the surface).
 * With no camera here nothing ever releases the surface, so the result consumer is not called.
 */
package androidx.camera.core;

import android.util.Size;
import android.view.Surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class SurfaceRequest {
    private final Size resolution;
    public final B.l_2 c;
    public final CallbackToFutureAdapter.Completer d;

    public SurfaceRequest(Size resolution, B.l_2 cancellation, CallbackToFutureAdapter.Completer surfaceCompleter) {
        this.resolution = resolution;
        this.c = cancellation;
        this.d = surfaceCompleter;
    }

    public Size getResolution() {
        return resolution;
    }

    public void provideSurface(Surface surface, Executor executor, Consumer<?> resultListener) {
        d.set(surface);
    }
}
