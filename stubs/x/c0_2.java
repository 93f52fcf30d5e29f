/*
 * Stand-in for the shrunk name of CameraX's SurfaceRequest (b = the resolution, c = the future
 * cancelled when the request is dropped, d = the completer of the surface; a = provideSurface).
 * With no camera here nothing ever releases the surface, so the result consumer is not called.
 */
package x;

import android.util.Size;
import android.view.Surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class c0_2 {
    public final Size b;
    public final B.l_2 c;
    public final CallbackToFutureAdapter.Completer d;

    public c0_2(Size resolution, B.l_2 cancellation, CallbackToFutureAdapter.Completer surfaceCompleter) {
        this.b = resolution;
        this.c = cancellation;
        this.d = surfaceCompleter;
    }

    public void a(Surface surface, Executor executor, Consumer<?> resultListener) {
        d.set(surface);
    }
}
