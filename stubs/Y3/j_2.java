/*
 * Stand-in for the shrunk name of the mobile_scanner plugin's scanner object, only the fields the
 * merged scanner branches read and write: a = activity, c = barcode callback, g = bound camera,
 * h = preview callback, i = Flutter texture entry, k = last barcode values, l = a busy flag,
 * n = scan window, o = detection speed, q = whether frames go out with the barcodes.
 */
package Y3;

import android.app.Activity;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

import java.util.List;

public final class j_2 {
    public Activity a;
    public BarcodeCallback c;
    public J.b_2 g;
    public Object h;
    public FlutterRenderer.SurfaceTextureRegistryEntry i;
    public List k;
    public boolean l;
    public List n;
    public dev.steenbakker.mobile_scanner.objects.DetectionSpeed o;
    public boolean q;

    public interface BarcodeCallback {
        void c(List barcodes, byte[] image, Integer width, Integer height);
    }
}
