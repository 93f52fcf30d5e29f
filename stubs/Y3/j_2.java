/*
 * Stand-in for the shrunk name of the mobile_scanner plugin's scanner object, only the fields the
 * merged scanner branches read and write: a = activity, c = barcode callback, g = bound camera,
 * h = preview callback, i = Flutter texture entry, k = last barcode values, l = a busy flag,
 * n = scan window, o = detection speed, q = whether frames go out with the barcodes.
 */
package Y3;

import android.app.Activity;
import android.graphics.SurfaceTexture;

import java.util.List;

public final class j_2 {
    public Activity a;
    public BarcodeCallback c;
    public J.b_2 g;
    public Object h;
    public TextureEntry i;
    public List k;
    public boolean l;
    public List n;
    public Z3.c_2 o;
    public boolean q;

    public interface BarcodeCallback {
        void c(List barcodes, byte[] image, Integer width, Integer height);
    }

    /** Flutter's texture entry, b = the wrapper of its SurfaceTexture. */
    public static final class TextureEntry {
        public final TextureWrapper b;

        public TextureEntry(TextureWrapper b) {
            this.b = b;
        }
    }

    public static final class TextureWrapper {
        private final SurfaceTexture texture;

        public TextureWrapper(SurfaceTexture texture) {
            this.texture = texture;
        }

        public SurfaceTexture surfaceTexture() {
            return texture;
        }
    }
}
