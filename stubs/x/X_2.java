/*
 * Stand-in for the shrunk name of CameraX's SettableImageProxy: an image with its own image info
 * and size (f = width, g = height, d = its lock, e = its crop rectangle); a null size takes the
 * image's.
 */
package x;

import android.graphics.Rect;
import android.util.Size;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImmutableImageInfo;

public final class X_2 implements ImageProxy {
    public final Object d = new Object();
    public Rect e;
    public final int f;
    public final int g;
    private final ImmutableImageInfo imageInfo;

    public X_2(ImageProxy image, Size size, ImmutableImageInfo imageInfo) {
        this.imageInfo = imageInfo;
        this.f = size != null ? size.getWidth() : image.getWidth();
        this.g = size != null ? size.getHeight() : image.getHeight();
    }

    @Override
    public ImmutableImageInfo getImageInfo() {
        return imageInfo;
    }

    @Override
    public int getWidth() {
        return f;
    }

    @Override
    public int getHeight() {
        return g;
    }
}
