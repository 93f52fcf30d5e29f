/*
 * Stand-in for the shrunk name of CameraX's ImageAnalysisAbstractAnalyzer (b = the relative
 * rotation, e = whether rotation is applied to the output image, s = attached).
 */
package x;

public abstract class D_2 {
    public volatile int b;
    public volatile boolean e;
    public volatile boolean s;
}
