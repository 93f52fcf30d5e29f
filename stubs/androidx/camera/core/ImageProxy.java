/*
 * Stand-in for CameraX's ImageProxy (its image info and size).
 */
package androidx.camera.core;

public interface ImageProxy {
    ImmutableImageInfo getImageInfo();

    int getWidth();

    int getHeight();
}
