/*
 * Stand-in for a shrunk mobile_scanner plugin callback handed to CameraX's
 * SurfaceRequest.provideSurface; the plugin does nothing with the result.
 */
package Y3;

import androidx.core.util.Consumer;

public final class e_2 implements Consumer<Object> {
    @Override
    public void accept(Object result) {
    }
}
