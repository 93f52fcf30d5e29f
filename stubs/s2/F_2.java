/*
 * Stand-in for the shrunk name of an R8-merged CameraX FutureCallback lambda
 * (new(completer, cameraX, case, flag)): settles the completer from the future's outcome.
 */
package s2;

public final class F_2 implements androidx.camera.core.impl.utils.futures.FutureCallback {
    private final androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer;

    public F_2(androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer, Object cameraX, int caseId, boolean flag) {
        this.completer = completer;
    }

    @Override
    public void onSuccess(Object result) {
        completer.set(null);
    }

    @Override
    public void onFailure(Throwable error) {
        completer.setException(error);
    }
}
