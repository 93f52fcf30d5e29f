/*
 * Stand-in for Flutter's io.flutter.embedding.engine.renderer.FlutterRenderer, only its texture
 * registry entry, whose textureWrapper holds the entry's SurfaceTexture. Nothing renders here.
 */
package io.flutter.embedding.engine.renderer;

public class FlutterRenderer {
    public static final class SurfaceTextureRegistryEntry {
        public final SurfaceTextureWrapper textureWrapper;

        public SurfaceTextureRegistryEntry(SurfaceTextureWrapper textureWrapper) {
            this.textureWrapper = textureWrapper;
        }
    }
}
