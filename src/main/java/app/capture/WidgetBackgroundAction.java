/*
 * Zero-argument callbacks that each carry a receiver and an argument, cast according to mode. Mode
 * 0 saves a new list from the widget form, mode 1 removes a pending capture from the controller's
 * stored ids, and mode 2 forwards a result to the processor's onResult. Mode 3 runs the receiver's
 * pattern over the input. The remaining modes update or enqueue the named push:maintenance entry,
 * tear down a shared network callback, remove a tracker listener, or run an IndexedAction through
 * the receiver's database. Only modes 1 and 3 return something other than Unit.
 */
package app.capture;

import app.api.IndexedAction;

import app.paymentcapture.CaptureController;
import app.paymentcapture.CaptureState;
import app.paymentcapture.PaymentCaptureChannel;
import app.paymentcapture.PaymentCaptureDatabase;
import app.paymentcapture.PendingCapture;
import app.paymentcapture.ProcessResult;

import app.state.StateHolder;

import android.net.ConnectivityManager;
import android.text.Editable;
import android.widget.EditText;

import U0.WorkDatabase;

import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkInfo;

import com.draradex.app.daywidget.DayWidgetActionActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class WidgetBackgroundAction implements Function0 {

    /**
     * Selects both how receiver and argument are cast and which branch runs; a mismatched pair
     * throws ClassCastException.
     */
    public final int mode;
    public final Object receiver;
    public final Object argument;

    public WidgetBackgroundAction(int mode, Object receiver, Object argument) {
        this.mode = mode;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        try {
            // removed starts true and is cleared only when the controller check fails; result
            // stays false unless the database owner check passes, so mode 1 returns false for an
            // unknown or reassigned capture.
            boolean removed = true;
            boolean result = false;
            switch (this.mode) {
                case 0: {
                    EditText titleField = (EditText) receiver;
                    DayWidgetActionActivity activity = (DayWidgetActionActivity) argument;
                    Editable text = titleField.getText();
                    Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                    // A blank or whitespace-only title sets an error on the field and sends
                    // nothing.
                    if (StringsKt.isBlank(text)) {
                        titleField.setError("Введите название");
                    } else {
                        // The list id in the path and the command_id are two separate random
                        // UUIDs; expected_version is always 0 and the title is trimmed before
                        // sending.
                        String path = "lists/" + UUID.randomUUID();
                        JSONObject body = new JSONObject().put("command_id", UUID.randomUUID().toString())
                                .put("expected_version", 0)
                                .put("title", StringsKt.trim((CharSequence) titleField.getText().toString()).toString());
                        Intrinsics.checkNotNullExpressionValue(body, "put(...)");
                        activity.sendCommand(path, body);
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    PaymentCaptureChannel channel = (PaymentCaptureChannel) receiver;
                    PendingCapture pendingCapture = (PendingCapture) argument;
                    StateHolder stateHolder = (StateHolder) channel.sourceExtension;
                    stateHolder.getClass();
                    // The database record is checked first: unless it names the pending capture's
                    // owner, nothing is touched and false is returned.
                    String strFindCaptureOwner = ((PaymentCaptureDatabase) stateHolder.primary).findCaptureOwner(pendingCapture.captureId);
                    if (strFindCaptureOwner != null && strFindCaptureOwner.equals(pendingCapture.ownerUserId)) {
                        CaptureController captureController = (CaptureController) stateHolder.secondary;
                        // Under the controller lock, removal needs three matches: the current
                        // owner, the owner_session_generation pref (default 0) and the id still
                        // being listed. Example: ids [a, b, c] with capture b saves [a, c] and
                        // returns true; a differing generation returns false and leaves the list
                        // unchanged.
                        synchronized (captureController.lock) {
                            List captureIds;
                            if (Intrinsics.areEqual(captureController.currentOwnerUserId(), pendingCapture.ownerUserId)
                                    && captureController.preferences.getLong("owner_session_generation", 0L) == pendingCapture.sessionGeneration
                                    && (captureIds = captureController.getQueuedIds()).contains(pendingCapture.captureId)) {
                                ArrayList remainingIds = new ArrayList<>();
                                // Every copy of the id is filtered out, so duplicates are removed
                                // together.
                                for (Object next : captureIds) {
                                    if (!Intrinsics.areEqual((String) next, pendingCapture.captureId)) {
                                        remainingIds.add(next);
                                    }
                                }
                                captureController.setQueuedIds(remainingIds);
                            } else {
                                removed = false;
                            }
                            result = removed;
                        }
                    }
                    return result;
                }
                case 2: {
                    CaptureState processor = (CaptureState) receiver;
                    ProcessResult processResult = (ProcessResult) argument;
                    // Mode 2 only hands the result to onResult on the thread that runs this
                    // action.
                    processor.onResult.invoke(processResult);
                    break;
                }
                case 3: {
                    Regex regex = (Regex) receiver;
                    CharSequence input = (CharSequence) argument;
                    regex.getClass();
                    Intrinsics.checkNotNullParameter(input, "input");
                    Matcher matcher = regex.toPattern().matcher(input);
                    Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
                    // find(0) resets the matcher and searches from the start of the input; no
                    // match returns null.
                    return matcher.find(0) ? new O4.f_2(matcher, input) : null;
                }
                case 4: {
                    // Updates the unique "push:maintenance" work, or enqueues it when it is missing or cancelled.
                    U0.s_2 workManager = (U0.s_2) receiver;
                    T0.J_2 request = (T0.G_2) argument;
                    b1.s_2 workSpecDao = workManager.c.w();
                    List idAndStates = workSpecDao.d("push:maintenance");
                    // More than one entry under the name is refused before anything changes.
                    if (idAndStates.size() > 1) {
                        throw new UnsupportedOperationException("Can't apply UPDATE policy to the chains of work.");
                    }
                    b1.n_2 idAndState = (b1.n_2) (!idAndStates.isEmpty() ? idAndStates.get(0) : null);
                    // No entry yet: a U0.m_2 built with the name, KEEP and the single request is
                    // passed to c1.d_2.a.
                    if (idAndState == null) {
                        List requests = CollectionsKt.listOf(request);
                        c1.d_2.a(new U0.m_2(workManager, "push:maintenance", ExistingWorkPolicy.KEEP, requests, 0));
                    } else {
                        String workSpecId = idAndState.a;
                        b1.o_2 existingSpec = workSpecDao.c(workSpecId);
                        if (existingSpec == null) {
                            throw new IllegalStateException("WorkSpec with " + workSpecId + ", that matches a name \"push:maintenance\", wasn't found");
                        }
                        // An existing entry whose c() is false is refused with the message about
                        // preserving the worker's type.
                        if (!existingSpec.c()) {
                            throw new UnsupportedOperationException("Can't update OneTimeWorker to Periodic Worker. Update operation must preserve worker's type.");
                        }
                        // A cancelled entry is removed through workSpecDao.a and the request is
                        // then enqueued as in the no-entry case.
                        if (idAndState.b == WorkInfo.State.CANCELLED) {
                            workSpecDao.a(workSpecId);
                            List requests = CollectionsKt.listOf(request);
                            c1.d_2.a(new U0.m_2(workManager, "push:maintenance", ExistingWorkPolicy.KEEP, requests, 0));
                        } else {
                            // Built from request.b with the existing entry's id passed in; its a
                            // is the id used for every later step.
                            b1.o_2 updatedSpec = b1.o_2.b(request.b, idAndState.a, null, null, null, 0, 0L, 0, 0, 0L, 0, 33554430);
                            U0.d_2 processor = workManager.f;
                            Intrinsics.checkNotNullExpressionValue(processor, "getProcessor(...)");
                            WorkDatabase workDatabase = workManager.c;
                            Intrinsics.checkNotNullExpressionValue(workDatabase, "getWorkDatabase(...)");
                            T0.b_2 configuration = workManager.b;
                            Intrinsics.checkNotNullExpressionValue(configuration, "<get-configuration>(...)");
                            List schedulers = workManager.e;
                            Intrinsics.checkNotNullExpressionValue(schedulers, "getSchedulers(...)");
                            Set tags = request.c;
                            String updatedId = updatedSpec.a;
                            b1.o_2 currentSpec = workDatabase.w().c(updatedId);
                            if (currentSpec == null) {
                                throw new IllegalArgumentException("Worker with " + updatedId + " doesn't exist");
                            }
                            // When currentSpec.b.isFinished() is true the update is skipped entirely and
                            // Unit is returned.
                            if (!currentSpec.b.isFinished()) {
                                // XOR: the update is refused when exactly one of the two specs has
                                // c() true.
                                if (currentSpec.c() ^ updatedSpec.c()) {
                                    throw new UnsupportedOperationException(new StringBuilder("Can't update ")
                                            .append(currentSpec.c() ? "Periodic" : "OneTime").append(" Worker to ")
                                            .append(updatedSpec.c() ? "Periodic" : "OneTime")
                                            .append(" Worker. Update operation must preserve worker's type.").toString());
                                }
                                boolean running;
                                // running is read under processor.k; when it is false, each
                                // scheduler's a is called with the id before the update and
                                // U0.h_2.b runs after it.
                                synchronized (processor.k) {
                                    running = processor.c(updatedId) != null;
                                }
                                if (!running) {
                                    for (U0.f_2 scheduler : (List<U0.f_2>) schedulers) {
                                        scheduler.a(updatedId);
                                    }
                                }
                                U0.u_2 update = new U0.u_2(workDatabase, currentSpec, updatedSpec, schedulers, updatedId, tags, running);
                                // U0.u_2 receives both specs, the schedulers, the tags and
                                // running, and is run through workDatabase.o.
                                workDatabase.o(update);
                                if (!running) {
                                    U0.h_2.b(configuration, workDatabase, schedulers);
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 5: {
                    kotlin.jvm.functions.Function1 widgetEvent = (kotlin.jvm.functions.Function1) receiver;
                    ConnectivityManager connectivityManager = (ConnectivityManager) argument;
                    // Mode 5 removes the event from the shared map under X0.h_2.b; only the last
                    // removal unregisters the shared network callback and resets the shared f, d
                    // and e fields.
                    synchronized (X0.h_2.b) {
                        Map map = X0.h_2.c;
                        map.remove(widgetEvent);
                        if (map.isEmpty()) {
                            androidx.work.Logger.get().debug(X0.l_2.a, "NetworkRequestConstraintController unregister shared callback");
                            connectivityManager.unregisterNetworkCallback(X0.h_2.a);
                            X0.h_2.f = null;
                            X0.h_2.d = null;
                            X0.h_2.e = false;
                        }
                        // break leaves the switch, so mode 5 returns Unit like the other branches
                        // that end this way.
                        break;
                    }
                }
                case 6: {
                    Y0.b_2 controller = (Y0.b_2) receiver;
                    Y0.a_2 listener = (Y0.a_2) argument;
                    Z0.f_2 tracker = controller.a;
                    synchronized (tracker.c) {
                        // remove is tested first, so tracker.d() runs only when this listener was
                        // present and was the last one.
                        if (tracker.d.remove(listener) && tracker.d.isEmpty()) {
                            tracker.d();
                        }
                        break;
                    }
                }
                default: {
                    U0.s_2 workManager = (U0.s_2) receiver;
                    UUID id = (UUID) argument;
                    t0.r_2 database = workManager.c;
                    Intrinsics.checkNotNullExpressionValue(database, "getWorkDatabase(...)");
                    // Default mode: IndexedAction 28 with the manager and id runs through
                    // database.o, then U0.h_2.b gets the manager's b, c and e, the same call that
                    // follows a non-running update in mode 4.
                    database.o(new IndexedAction(28, workManager, id));
                    U0.h_2.b(workManager.b, workManager.c, workManager.e);
                    break;
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the original exception leaves invoke as it is.
        throw (T) thrown;
    }
}
