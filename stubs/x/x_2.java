/*
 * Stand-in for the shrunk name of CameraX's ImageAnalysis.Analyzer (c = analyze).
 */
package x;

public interface x_2 {
    void c(O_2 image);
}
