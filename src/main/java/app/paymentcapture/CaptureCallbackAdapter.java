/*
 * Routes one-argument calls to a receiver chosen by the kind given at construction. The receiver
 * sits in the inherited field b and is cast to the type each kind needs. Kinds 0 and 1 mark a
 * capture claimed and then claim it through a CaptureJobRunner. Kind 2 cancels a capture's
 * notification, kind 3 tests set membership, kind 4 advances a session generation, and the other
 * kinds pass their argument on to other receivers. Callers must pass the argument type the kind
 * expects.
 */
package app.paymentcapture;

import android.app.NotificationManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import kotlinx.coroutines.CompletableDeferred;

import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;

import org.json.JSONObject;

import app.push.SessionStore;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class CaptureCallbackAdapter extends FunctionReferenceImpl implements Function1 {
    public final int kind;

    public CaptureCallbackAdapter(int arity, Object receiver, Class ownerClass, String name, String signature, int flags, int extraFlags, int kind) {
        super(arity, receiver, ownerClass, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                String captureId = (String) obj;
                Intrinsics.checkNotNullParameter(captureId, "p0");
                CaptureJobRunner captureJobRunner = (CaptureJobRunner) this.receiver;
                CaptureController controller = captureJobRunner.store;
                controller.getClass();
                // The capture is marked in the runner's prefs before the claim, so the mark stays
                // recorded even if claiming then fails.
                controller.addPendingIds((Collection) CollectionsKt.listOf(captureId));
                return captureJobRunner.claimCapture(captureId);
            case 1:
                String otherCaptureId = (String) obj;
                Intrinsics.checkNotNullParameter(otherCaptureId, "p0");
                CaptureJobRunner otherRunner = (CaptureJobRunner) this.receiver;
                CaptureController otherController = otherRunner.store;
                otherController.getClass();
                otherController.addPendingIds((Collection) CollectionsKt.listOf(otherCaptureId));
                return otherRunner.claimCapture(otherCaptureId);
            case 2:
                String notificationCaptureId = (String) obj;
                Intrinsics.checkNotNullParameter(notificationCaptureId, "p0");
                ((PaymentCaptureNotifier) this.receiver).getClass();
                // Cancels the notification tagged payment-capture- followed by the capture id,
                // with id 1. A runtime failure yields false instead of throwing.
                try {
                    ((NotificationManager) ((PaymentCaptureNotifier) this.receiver).notificationManager).cancel("payment-capture-".concat(notificationCaptureId), 1);
                    return Boolean.TRUE;
                } catch (RuntimeException unused) {
                    return Boolean.FALSE;
                }
            case 3:
                Intrinsics.checkNotNullParameter((String) obj, "p0");
                // Returns true only for strings contained in the receiver HashSet.
                return Boolean.valueOf(((HashSet) this.receiver).contains(obj));
            case 4:
                JSONObject jSONObject = (JSONObject) obj;
                Intrinsics.checkNotNullParameter(jSONObject, "p0");
                ((SessionStore) this.receiver).getClass();
                SessionStore.advanceGeneration(jSONObject);
                return Unit.INSTANCE;
            case 5:
                Throwable throwable = (Throwable) obj;
                ((CompletableDeferred) this.receiver).completeExceptionally(throwable);
                return Unit.INSTANCE;
            case 6:
                BarcodeScannerOptions source = (BarcodeScannerOptions) obj;
                Y3.g_2 receiver = (Y3.g_2) this.receiver;
                receiver.getClass();
                // A null source is replaced by s3.a_2.g before the lookup.
                return source == null ? MlKitContext.getInstance().get(s3.d_2.class).a(s3.a_2.g) : MlKitContext.getInstance().get(s3.d_2.class).a(source);
            case 7:
                n4.t_2 event = (n4.t_2) obj;
                Intrinsics.checkNotNullParameter(event, "p0");
                ((k4.b_2) this.receiver).b(event);
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter((Set) obj, "p0");
                t0.g_2 registry = (t0.g_2) this.receiver;
                ReentrantLock reentrantLock = registry.d;
                reentrantLock.lock();
                List snapshot;
                // The registry's values are read while holding its lock, and the lock is released
                // before the result is iterated.
                try {
                    snapshot = CollectionsKt.toList((Iterable) registry.c.values());
                } finally {
                    reentrantLock.unlock();
                }
                Iterator it = snapshot.iterator();
                if (it.hasNext()) {
                    ((t0.l_2) it.next()).getClass();
                    throw null;
                }
                return Unit.INSTANCE;
        }
    }
}
