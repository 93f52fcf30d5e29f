/*
 * Stand-in for the shrunk name of CameraX's ImageAnalysisNonBlockingAnalyzer (u = its lock,
 * v = the cached image waiting, w = the image being analysed, f = analyse an image).
 */
package x;

public abstract class H_2 extends D_2 {
    public final Object u = new Object();
    public O_2 v;
    public Object w;

    public abstract void f(O_2 image);
}
