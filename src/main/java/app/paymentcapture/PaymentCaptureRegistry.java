/*
 * Process-wide holder that lazily creates one PaymentCaptureDatabase and one CaptureController and
 * wires them into PaymentCaptureProcessor and CaptureJobRunner. Both single objects use
 * double-checked locking on the INSTANCE monitor with volatile fields, so concurrent first calls
 * build only one of each. They are built from the application context rather than the passed
 * context, so a short-lived context is not kept. Processors and receivers are new on each call but
 * share the same store and database.
 */
package app.paymentcapture;

import android.content.Context;

import app.capture.WidgetCoroutineAction;
import app.pool.BoundedExecutor;
import app.rules.RuleSet;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PaymentCaptureRegistry {
    public static final PaymentCaptureRegistry INSTANCE = new PaymentCaptureRegistry();
    /**
     * volatile lets a thread that reads without the lock see a fully built object once the field
     * is set.
     */
    public static volatile PaymentCaptureDatabase database;
    public static final BoundedExecutor pool = new BoundedExecutor(6);
    /** Runs the method channel's capture work; sessionExecutor runs owner binding apart from it. */
    public static final BoundedExecutor captureExecutor = new BoundedExecutor(64);
    public static final BoundedExecutor sessionExecutor = new BoundedExecutor(8, new ThreadFactoryImpl(1));
    public static volatile CaptureController controller;

    /**
     * Static, and it returns a new notifier on every call.
     */
    public static PaymentCaptureNotifier createNotifier(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        return new PaymentCaptureNotifier(applicationContext);
    }

    public final CaptureJobRunner createJobRunner(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNull(applicationContext);
        PaymentCaptureNotifier notifier = createNotifier(applicationContext);
        // The runner shares the single controller, and both cancel callbacks are bound to the
        // same notifier instance.
        return new CaptureJobRunner(getController(applicationContext), new CaptureCallbackAdapter(1, notifier, PaymentCaptureNotifier.class, "cancel", "cancel(Ljava/lang/String;)Z", 0, 0, 2), new WidgetCoroutineAction(0, notifier, PaymentCaptureNotifier.class, "cancelAllActiveCaptureNotifications", "cancelAllActiveCaptureNotifications()Z", 0, 0, 3), new ListenerRebindTask(applicationContext, 2));
    }

    public final CaptureController getController(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The fast path reads without locking. The field is read again inside the lock, so a store
        // another thread created in between is reused instead of replaced.
        CaptureController store = controller;
        if (store == null) {
            synchronized (this) {
                store = controller;
                if (store == null) {
                    Context applicationContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    store = new CaptureController(applicationContext);
                    controller = store;
                }
            }
        }
        return store;
    }

    public final PaymentCaptureProcessor createProcessor(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String packageName = context.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
        PaymentCaptureDatabase captureDatabase = getDatabase(context);
        CaptureController controller = getController(context);
        // Each processor gets a new RuleSet holding a single SmsTextParser, so process tries only
        // that one parser.
        return new PaymentCaptureProcessor(packageName, captureDatabase, controller, new RuleSet(7, CollectionsKt.listOf(new SmsTextParser())));
    }

    public final PaymentCaptureDatabase getDatabase(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        PaymentCaptureDatabase captureDatabase = database;
        if (captureDatabase != null) {
            return captureDatabase;
        }
        // Same check, lock, check pattern as getController, using the same monitor.
        synchronized (this) {
            captureDatabase = database;
            if (captureDatabase == null) {
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                Context applicationContext2 = applicationContext.getApplicationContext();
                captureDatabase = new PaymentCaptureDatabase(applicationContext2, "exampleapp_payment_capture.db", null, 2);
                database = captureDatabase;
            }
        }
        return captureDatabase;
    }
}
