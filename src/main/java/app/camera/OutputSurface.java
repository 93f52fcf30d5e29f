/*
 * Immutable value that holds an EGL surface with its width and height, and compares, hashes and
 * prints itself by all three fields.
 */
package app.camera;

import android.opengl.EGLSurface;

public final class OutputSurface {
    public final EGLSurface eglSurface;
    public final int height;
    public final int width;

    /**
     * A null surface is rejected with NullPointerException; width and height are stored without
     * any range check.
     */
    public OutputSurface(EGLSurface eglSurface, int width, int height) {
        if (eglSurface != null) {
            this.eglSurface = eglSurface;
            this.width = width;
            this.height = height;
            return;
        }
        throw new NullPointerException("Null eglSurface");
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OutputSurface)) {
            return false;
        }
        OutputSurface outputSurface = (OutputSurface) obj;
        // The surfaces are compared with EGLSurface.equals, so two wrappers match only when their
        // surfaces are equal under that method and both sizes agree.
        if (!this.eglSurface.equals(outputSurface.eglSurface) || this.width != outputSurface.width || this.height != outputSurface.height) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds the fields in with XOR and the multiplier 1000003, surface first and height last.
        // With the same surface and width, heights 1 and 2 give hashes that differ by 1 XOR 2,
        // which is 3, so only the two lowest bits change.
        return ((((this.eglSurface.hashCode() ^ 1000003) * 1000003) ^ this.width) * 1000003) ^ this.height;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("OutputSurface{eglSurface=");
        sb.append(this.eglSurface);
        sb.append(", width=");
        sb.append(this.width);
        sb.append(", height=");
        return StringBuilderUtil.appendAndBuild(sb, this.height, "}");
    }
}
