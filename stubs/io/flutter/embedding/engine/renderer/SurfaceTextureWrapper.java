/*
 * Stand-in for Flutter's io.flutter.embedding.engine.renderer.SurfaceTextureWrapper: the
 * SurfaceTexture behind a Flutter texture.
 */
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;

public class SurfaceTextureWrapper {
    private final SurfaceTexture texture;

    public SurfaceTextureWrapper(SurfaceTexture texture) {
        this.texture = texture;
    }

    public SurfaceTexture surfaceTexture() {
        return texture;
    }
}
