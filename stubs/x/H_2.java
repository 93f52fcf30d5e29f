/*
 * Stand-in for the shrunk name of CameraX's ImageAnalysisNonBlockingAnalyzer (u = its lock,
 * v = the cached image waiting, w = the image being analysed, f = analyse an image).
 */
package x;

import androidx.camera.core.ImageProxy;

public abstract class H_2 extends D_2 {
    public final Object u = new Object();
    public ImageProxy v;
    public Object w;

    public abstract void f(ImageProxy image);
}
