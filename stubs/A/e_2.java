/*
 * Stand-in for a shrunk name that R8 gave two library classes: firebase-encoders-proto's
 * ProtobufEncoder (s = encode(value, stream)), used by the datatransport uploader branch in
 * PaymentCaptureChannel, and a CameraX holder whose field d is the output map that DispatchTask
 * case 3 tears down. One class carries both. No message encoders are registered in this
 * stand-in, so encoding anything but null fails like an unknown type does in the library.
 */
package A;

import java.io.IOException;
import java.io.OutputStream;

public class e_2 {
    /** The CameraX output map (an app.camera.OutputMap), or null when there is none. */
    public Object d;

    public void s(Object value, OutputStream stream) throws IOException {
        if (value == null)
            return;
        throw new IOException("No encoder is registered for " + value.getClass().getName());
    }
}
