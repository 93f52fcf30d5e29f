/*
 * Stand-in for CameraX's ImageAnalysis, here only its Analyzer (analyze).
 */
package androidx.camera.core;

public final class ImageAnalysis {
    public interface Analyzer {
        void analyze(ImageProxy image);
    }
}
