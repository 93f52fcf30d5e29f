/*
 * Applies a follow-up action chosen by kind. A nonzero value cancels a server push
 * notification by its ID. Zero reacts to a ProcessResult by posting a capture notification and
 * signalling that the captures changed.
 */
package app.paymentcapture;

import android.app.NotificationManager;
import android.content.Context;

import app.capture.WidgetCoroutineAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ResultAction implements Function1 {
    public final Context context;
    public final int kind;

    public ResultAction(Context context, int kind) {
        super();
        this.kind = kind;
        this.context = context;
    }

    /**
     * Mode 0 branches on the outcome ordinals 0, 1 and 2, so reordering ProcessOutcome changes
     * which branch runs. An ordinal above 2 throws NoWhenBranchMatchedException.
     */
    @Override
    public final Object invoke(Object obj) {
        final Context context = this.context;
        if (this.kind != 0) {
            String id = (String) obj;
            Intrinsics.checkNotNullParameter(id, "it");
            Intrinsics.checkNotNullParameter(context, "context");
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            StringBuilder tag = new StringBuilder();
            // Example: ID "42" cancels the notification with tag "draradex-server-push:42" and ID
            // 1. Both the tag and the ID must match the values used when it was posted.
            tag.append("draradex-server-push:");
            tag.append(id);
            manager.cancel(tag.toString(), 1);
        } else {
            ProcessResult result = (ProcessResult) obj;
            Intrinsics.checkNotNullParameter(result, "result");
            final PaymentCaptureNotifier notifier = PaymentCaptureRegistry.createNotifier(context);
            final WidgetCoroutineAction onCapturesChanged = new WidgetCoroutineAction(0, CaptureListenerHolder.INSTANCE, CaptureListenerHolder.class, "capturesChanged", "capturesChanged()V", 0, 0, 2);
            final int outcomeIndex = result.outcome.ordinal();
            if (outcomeIndex == 0) {
                if (result.capture != null) {
                    try {
                        notifier.postCaptureNotification(result.capture);
                    } finally {
                        onCapturesChanged.invoke();
                    }
                }
            } else if (outcomeIndex == 1) {
                onCapturesChanged.invoke();
            } else if (outcomeIndex != 2) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
        }
        return Unit.INSTANCE;
    }
}
