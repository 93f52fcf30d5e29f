/*
 * Stand-in for the shrunk name of CameraX camera2's TorchControl (a = the camera control that
 * switches the torch, b = the torch state live data, c = has a flash unit, e = camera active,
 * f = the pending enableTorch completer, g = the target state; static a = publish a torch state).
 */
package q;

import android.os.Looper;

public class j0_2 {
    public final Control a;
    public final androidx.lifecycle.MutableLiveData b;
    public final boolean c;
    public boolean e;
    public androidx.concurrent.futures.CallbackToFutureAdapter.Completer f;
    public boolean g;

    public j0_2(Control control, androidx.lifecycle.MutableLiveData torchState, boolean hasFlashUnit) {
        this.a = control;
        this.b = torchState;
        this.c = hasFlashUnit;
    }

    /** Sets the value on the main thread, posts it from any other. */
    public static void a(androidx.lifecycle.MutableLiveData liveData, int state) {
        if (Looper.myLooper() == Looper.getMainLooper())
            liveData.setValue(state);
        else
            liveData.postValue(state);
    }

    public interface Control {
        void e(boolean torchOn);
    }
}
