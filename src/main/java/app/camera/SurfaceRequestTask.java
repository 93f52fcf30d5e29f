/*
 * Runnable that ends a surface request: caseId 0 completes request.d with an
 * OperationCanceledException saying the request will not complete, and any other caseId calls
 * cancel(true) on request.c.
 */
package app.camera;

import androidx.camera.core.CameraControl;
import androidx.camera.core.SurfaceRequest;

public final class SurfaceRequestTask implements Runnable {
    public final int caseId;
    public final SurfaceRequest request;

    public SurfaceRequestTask(SurfaceRequest request, int caseId) {
        this.caseId = caseId;
        this.request = request;
    }

    public final void run() {
        switch (this.caseId) {
            case 0:
                this.request.d.setException(new CameraControl.OperationCanceledException("Surface request will not complete."));
                return;
            default:
                this.request.c.cancel(true);
                return;
        }
    }
}
