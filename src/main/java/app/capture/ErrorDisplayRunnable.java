/*
 * Shows a failure on the day widget activity, chosen by kind. Kind 0 handles a failed initial
 * load: some client errors schedule a retry, and the rest show a header, a no-response message and
 * a retry button. Other kinds handle a failed action: they clear the busy flag, show the error
 * text, and then reload, verify a saved pending action or offer a reload button.
 */
package app.capture;

import app.state.StateHolder;

import android.widget.TextView;

import com.draradex.app.daywidget.DayWidgetActionActivity;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorDisplayRunnable implements Runnable {

    public final int kind;
    public final DayWidgetActionActivity activity;
    public final Exception error;

    public ErrorDisplayRunnable(DayWidgetActionActivity activity, Exception error, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        String message;
        // The generic no-response message is used whenever the error carries no server message.
        String noResponseMessage = "Нет ответа сервера. Проверьте подключение и повторите.";
        switch (this.kind) {
            case 0:
                // Nothing is shown unless the activity can still interact and is still loading.
                if (activity.canInteract() && activity.loading) {
                    boolean clientError = error instanceof WidgetLeaseException;
                    if (clientError &&
                            400 <= ((WidgetLeaseException) error).code &&
                            ((WidgetLeaseException) error).code < 500 &&
                            !ArraysKt.asList(new Integer[]{Integer.valueOf(408), Integer.valueOf(429)}).contains(Integer.valueOf(((WidgetLeaseException) error).code))) {
                        // A 4xx other than 408 or 429, such as 401, goes back to scheduleRetry
                        // instead of showing the message.
                        activity.scheduleRetry();
                        return;
                    }
                    // Loading is turned off first, so a later kind 0 or kind 2 run does nothing.
                    activity.loading = false;
                    activity.addHeader("Быстрые действия");
                    activity.addInfoText(16, "Нет ответа сервера. Проверьте подключение и повторите.");
                    // The retry button runs ActivityActionTask kind 2, which resets the retry
                    // count and loads again.
                    activity.addActionButton("Повторить", true, new ActivityActionTask(activity, 2));
                    return;
                }
                return;
            default:
                // busy is cleared even when the activity can no longer interact.
                activity.busy = false;
                if (activity.canInteract()) {
                    TextView errorView = activity.error;
                    if (errorView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("error");
                        throw null;
                    }
                    if (error instanceof WidgetLeaseException) {
                        // Only WidgetLeaseException messages are shown as they are; any other
                        // exception shows the generic text.
                        message = error.getMessage();
                    } else {
                        message = noResponseMessage;
                    }
                    errorView.setText(message);

                    if ((error instanceof WidgetLeaseException) && ((WidgetLeaseException) error).code == 401) {
                        // A 401 reloads the screen instead of checking for a saved action.
                        activity.loadWhenReady();

                    } else {
                        StateHolder actionStore = DayWidgetHub.INSTANCE.obtainActionStore(activity);
                        WidgetLease lease = activity.lease;
                        if (lease == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("lease");
                            throw null;
                        }
                        if (actionStore.getPendingCommand(lease) != null) {
                            // A pending action stored for this lease may have been saved despite
                            // the error, so it is verified instead of offering a retry.
                            activity.verifySaved();

                        } else if (activity.widgetData.length() == 0) {
                            // With no widget data loaded, the button runs ActivityActionTask kind
                            // 6, which loads the session again.
                            activity.addActionButton("Повторить", true, new ActivityActionTask(activity, 6));
                        }
                    }
                }
                return;
        }
    }
}
