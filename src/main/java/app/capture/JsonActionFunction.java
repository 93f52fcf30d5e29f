/*
 * Implements one-argument callbacks whose behaviour is picked by kind; target and extra are
 * captured at construction and value comes from the caller. Day-widget cases close an action
 * screen or update a ui JSON object from an intent's action. Payment-capture cases run an
 * exclusive task, post an event to a handler, or queue a pending capture id. Other cases edit JSON
 * state or run database work on a connection. Every case returns Unit except 2, 3, 5 and 15.
 */
package app.capture;

import util.StringHelpers;

import app.paymentcapture.CaptureController;
import app.paymentcapture.CaptureJobRunner;
import app.paymentcapture.LifecycleStatus;
import app.paymentcapture.PaymentCapture;
import app.paymentcapture.PaymentCaptureChannel;
import app.paymentcapture.PaymentCaptureDatabase;
import app.payments.support.PaymentCaptureQueries;
import app.state.StateHolder;

import planner.offline.OfflinePlanner;

import android.content.Intent;
import android.os.Handler;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkTypeConverters;

import com.draradex.app.daywidget.DayWidgetActionActivity;
import com.draradex.app.daywidget.DayWidgetProvider;

import io.flutter.plugin.common.EventChannel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ProducerScope;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonActionFunction implements Function1 {
    public final int kind;
    public final Object target;
    public final Object extra;

    public JsonActionFunction(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object value) {
        // Any throwable from a case, including the checked JSONException from org.json getters, is
        // passed on unchanged through rethrow.
        try {
            switch (this.kind) {
                case 0: {
                    DayWidgetActionActivity activity = (DayWidgetActionActivity) this.target;
                    JSONObject command = (JSONObject) this.extra;
                    JSONObject applied = (JSONObject) value;
                    Intrinsics.checkNotNullParameter(applied, "applied");
                    // getString throws JSONException when the command has no command_id, so
                    // saveAndClose is never reached without an id.
                    String commandId = command.getString("command_id");
                    Intrinsics.checkNotNullExpressionValue(commandId, "getString(...)");
                    activity.saveAndClose(commandId);
                    return Unit.INSTANCE;
                }
                case 1: {
                    Intent intent = (Intent) this.target;
                    JSONObject data = (JSONObject) this.extra;
                    JSONObject ui = (JSONObject) value;
                    WidgetRefresher widgetRefresher = DayWidgetProvider.widgetHelper;
                    Intrinsics.checkNotNullParameter(ui, "ui");
                    final String stringExtra = intent.getStringExtra("action");
                    // A missing action is switched on as the empty string, which matches no case
                    // and leaves ui unchanged.
                    switch (stringExtra != null ? stringExtra : "") {
                        case "expand":
                            ui.put("view", "planner");
                            break;
                        case "back":
                            ui.put("view", "overview");
                            break;
                        case "habits":
                            ui.put("view", "habits");
                            break;
                        case "activities":
                            // Both mode cases store the action name itself, so mode ends up as
                            // either activities or tasks.
                            ui.put("mode", stringExtra);
                            break;
                        case "tasks":
                            ui.put("mode", stringExtra);
                            break;
                        case "list-prev":
                        case "list-next":
                            JSONArray lists = data.optJSONArray("lists");
                            // The index cycles through one more slot than there are lists, and
                            // floorMod keeps it non-negative. With 3 lists the modulus is 4, so
                            // list-prev from 0 gives 3 and list-next from 3 gives 0. A missing
                            // lists array gives modulus 1, which pins the index at 0.
                            ui.put("list_index", Math.floorMod(ui.optInt("list_index") + (stringExtra.equals("list-next") ? 1 : -1), (lists != null ? lists.length() : 0) + 1));
                            break;
                        case "habit-prev":
                        case "habit-next":
                            JSONArray habits = data.optJSONArray("habits");
                            // The page count is the habit count divided by 4 and rounded up, with
                            // a minimum of 1. For example, 9 habits give (9+3)/4 = 3 pages, so
                            // habit-next from page 2 wraps to 0. With 0 habits there is 1 page and
                            // the page stays 0.
                            ui.put("habit_page", Math.floorMod(ui.optInt("habit_page") + (stringExtra.equals("habit-next") ? 1 : -1), Math.max(1, ((habits != null ? habits.length() : 0) + 3) / 4)));
                            break;
                        default:
                            // Any other action is applied only when StringsKt.startsWith accepts it with the
                            // day: prefix and the string StringsKt.removePrefix derives from it matches four,
                            // two and two hyphen-separated digits. Only that shape is checked, and
                            // anything else leaves ui untouched.
                            if (stringExtra != null && StringsKt.startsWith(stringExtra, "day:", false)) {
                                String day = StringsKt.removePrefix(stringExtra, "day:");
                                Pattern pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
                                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                                if (pattern.matcher(day).matches()) {
                                    ui.put("day", StringsKt.removePrefix(stringExtra, "day:"));
                                    break;
                                }
                            }
                            break;
                    }
                    return Unit.INSTANCE;
                }
                case 2:
                    // Reads the field named by value as a BigDecimal and rounds it to a whole
                    // number with HALF_UP, so 12.5 becomes 13 and 12.49 becomes 12. The result is
                    // formatted with the target NumberFormat and passed to StringHelpers.join with a space
                    // and the field name. A missing field throws JSONException and a non-numeric
                    // one throws NumberFormatException.
                    return StringHelpers.join(((NumberFormat) this.target).format(new BigDecimal(((JSONObject) this.extra).getString((String) value)).setScale(0, RoundingMode.HALF_UP)), " ", (String) value);
                case 3: {
                    String captureId = (String) this.target;
                    D2.w_2 captureRequest = (D2.w_2) this.extra;
                    String ownerUserId = (String) value;
                    Intrinsics.checkNotNullParameter(ownerUserId, "ownerUserId");
                    // runUnderPaymentLock is keyed by captureId and runs a CaptureTask for this owner.
                    // The callback in e receives the id only when the run was accepted, and the
                    // Boolean is returned either way.
                    boolean accepted = PaymentCaptureQueries.runUnderPaymentLock(captureId, (CaptureJobRunner) captureRequest.d, () -> new CaptureTask(captureRequest, ownerUserId, captureId, 2).invoke(ownerUserId));
                    if (accepted) {
                        ((Function1) captureRequest.e).invoke(captureId);
                    }
                    return accepted;
                }
                case 4: {
                    PaymentCaptureChannel paymentCaptureChannel = (PaymentCaptureChannel) this.target;
                    EventChannel.EventSink eventSink = (EventChannel.EventSink) this.extra;
                    Map map = (Map) value;
                    Intrinsics.checkNotNullParameter(map, "event");
                    ((Handler) paymentCaptureChannel.guard).post(new D2.h_2(10, eventSink, map));
                    return Unit.INSTANCE;
                }
                case 5: {
                    StateHolder stateHolder = (StateHolder) this.target;
                    String captureId = (String) this.extra;
                    String ownerUserId = (String) value;
                    Intrinsics.checkNotNullParameter(ownerUserId, "ownerUserId");
                    PaymentCapture capture = ((PaymentCaptureDatabase) stateHolder.primary).getCapture(ownerUserId, captureId);
                    boolean queued = false;
                    // Only a capture that exists for this owner and is still PENDING gets queued.
                    // Otherwise the result is false and the id check is skipped.
                    if (capture != null && capture.lifecycleStatus == LifecycleStatus.PENDING) {
                        CaptureController captureController = (CaptureController) stateHolder.secondary;
                        // A malformed id throws IllegalArgumentException rather than
                        // returning false.
                        if (!app.paymentcapture.CaptureIntents.CAPTURE_ID_PATTERN.matches(captureId)) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        // The read, append, trim and write all happen under
                        // captureController.lock, so callers holding the same lock can't
                        // interleave and lose an id.
                        synchronized (captureController.lock) {
                            List queuedIds = CollectionsKt.toMutableList((Collection) captureController.getQueuedIds());
                            // A duplicate id leaves the list alone and skips setQueuedIds, yet the
                            // result is still true.
                            if (!queuedIds.contains(captureId)) {
                                queuedIds.add(captureId);
                                // Keep only the 32 most recent ids
                                while (queuedIds.size() > 32) {
                                    // The oldest ids sit at index 0. With 32 queued, a new one
                                    // makes 33 and a single pass removes the first.
                                    queuedIds.remove(0);
                                }
                                captureController.setQueuedIds(queuedIds);
                            }
                            queued = true;
                        }
                    }
                    return queued;
                }
                case 6: {
                    OfflinePlanner offlinePlanner = (OfflinePlanner) this.target;
                    String commandId = (String) this.extra;
                    JSONObject next = (JSONObject) value;
                    Intrinsics.checkNotNullParameter(next, "next");
                    // Every element of the planner's commands array is read by index, so each must
                    // be a JSON object or getJSONObject throws.
                    IntRange range = RangesKt.until(0, offlinePlanner.commands().length());
                    ArrayList commands = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
                    IntIterator iterator = (IntIterator) range.iterator();
                    while (iterator.hasNext()) {
                        commands.add(offlinePlanner.commands().getJSONObject(iterator.nextInt()));
                    }
                    ArrayList remaining = new ArrayList();
                    for (Object command : commands) {
                        // Every command whose command_id equals commandId is dropped, duplicates
                        // included. A command lacking command_id makes getString throw.
                        if (!Intrinsics.areEqual(((JSONObject) command).getString("command_id"), commandId)) {
                            remaining.add(command);
                        }
                    }
                    // The filtered list replaces commands in next; the array read from the planner
                    // is not edited here.
                    next.put("commands", new JSONArray((Collection) remaining));
                    return Unit.INSTANCE;
                }
                case 7: {
                    List keys = (List) this.target;
                    Set shownKeys = (Set) this.extra;
                    JSONObject next = (JSONObject) value;
                    Intrinsics.checkNotNullParameter(next, "next");
                    // next must hold a ledger object or getJSONObject throws. Only keys listed in
                    // keys are touched.
                    JSONObject ledger = next.getJSONObject("ledger");
                    Iterator it = keys.iterator();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        // A listed key that is also in shownKeys must map to an object, whose kind
                        // becomes shown. Any other listed key is removed from the ledger.
                        if (shownKeys.contains(key)) {
                            ledger.getJSONObject(key).put("kind", "shown");
                        } else {
                            ledger.remove(key);
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 8: {
                    ArrayList posted = (ArrayList) this.target;
                    String receipt = (String) this.extra;
                    JSONObject record = (JSONObject) value;
                    Intrinsics.checkNotNullParameter(record, "it");
                    // posted is rebuilt from the posted list with receipt added, through CollectionsKt.plus,
                    // then CollectionsKt.takeLast with 256, then CollectionsKt.joinToString with a comma separator.
                    record.put("posted", CollectionsKt.joinToString((Iterable) CollectionsKt.takeLast(CollectionsKt.plus(posted, receipt), 256), ",", "", "", -1, "...", null));
                    // optString returns an empty string when receipts is absent, so a first
                    // receipt still goes through the split below.
                    String receipts = record.optString("receipts");
                    Intrinsics.checkNotNullExpressionValue(receipts, "optString(...)");
                    Iterable parts = (Iterable) StringsKt.split(receipts, new char[]{','}, false, 0);
                    ArrayList nonBlankParts = new ArrayList();
                    for (Object part : parts) {
                        // Parts for which StringsKt.isBlank returns true are dropped. Receipts is then
                        // rebuilt like posted, with an extra CollectionsKt.distinct step.
                        if (!StringsKt.isBlank((String) part)) {
                            nonBlankParts.add(part);
                        }
                    }
                    record.put("receipts", CollectionsKt.joinToString((Iterable) CollectionsKt.takeLast(CollectionsKt.distinct(CollectionsKt.plus(nonBlankParts, receipt)), 256), ",", "", "", -1, "...", null));
                    return Unit.INSTANCE;
                }
                case 9: {
                    R4.d_2 handlerContext = (R4.d_2) this.target;
                    D2.h_2 block = (D2.h_2) this.extra;
                    Throwable cause = (Throwable) value;
                    // removeCallbacks only cancels block if it is still waiting on the Handler c.
                    // A block that has already run is unaffected.
                    handlerContext.c.removeCallbacks(block);
                    return Unit.INSTANCE;
                }
                case 10: {
                    Job job = (Job) this.target;
                    ProducerScope channel = (ProducerScope) this.extra;
                    X0.c_2 element = (X0.c_2) value;
                    job.cancel((CancellationException) null);
                    ChannelsKt.trySendBlocking(channel, element);
                    return Unit.INSTANCE;
                }
                case 11: {
                    b1.c_2 dao = (b1.c_2) this.target;
                    b1.a_2 entity = (b1.a_2) this.extra;
                    B0.a_2 connection = (B0.a_2) value;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // Cases 11 to 14, 17 and the default share one shape: the entity and the
                    // connection go to c on the dao's b field, and only the casts differ.
                    dao.b.c(connection, entity);
                    return Unit.INSTANCE;
                }
                case 12: {
                    b1.e_2 dao = (b1.e_2) this.target;
                    b1.d_2 entity = (b1.d_2) this.extra;
                    B0.a_2 connection = (B0.a_2) value;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    dao.b.c(connection, entity);
                    return Unit.INSTANCE;
                }
                case 13: {
                    b1.i_2 dao = (b1.i_2) this.target;
                    b1.g_2 entity = (b1.g_2) this.extra;
                    B0.a_2 connection = (B0.a_2) value;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    dao.b.c(connection, entity);
                    return Unit.INSTANCE;
                }
                case 14: {
                    b1.l_2 dao = (b1.l_2) this.target;
                    b1.k_2 entity = (b1.k_2) this.extra;
                    B0.a_2 connection = (B0.a_2) value;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    dao.b.c(connection, entity);
                    return Unit.INSTANCE;
                }
                case 15: {
                    WorkInfo.State state = (WorkInfo.State) this.target;
                    String workSpecId = (String) this.extra;
                    B0.a_2 connection = (B0.a_2) value;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // SQL placeholders are numbered from 1, so the value from stateToInt binds at 1 and
                    // the id at 2. Note that e takes the value first, while z takes the index
                    // first.
                    B0.c_2 statement = connection.L("UPDATE workspec SET state=? WHERE id=?");
                    try {
                        statement.e(WorkTypeConverters.stateToInt(state), 1);
                        statement.z(2, workSpecId);
                        statement.I();
                        return Integer.valueOf(Z1.z_2.a(connection));
                    } finally {
                        statement.close();
                    }
                }
                case 16: {
                    Data output = (Data) this.target;
                    String workSpecId = (String) this.extra;
                    B0.a_2 connection = (B0.a_2) value;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    B0.c_2 statement = connection.L("UPDATE workspec SET output=? WHERE id=?");
                    try {
                        // The bytes produced by toByteArrayInternal from output are bound at position 1 by f.
                        // Unlike the state update, this case returns Unit.
                        byte[] bytes = Data.toByteArrayInternal(output);
                        statement.f(bytes, 1);
                        statement.z(2, workSpecId);
                        statement.I();
                        return Unit.INSTANCE;
                    } finally {
                        statement.close();
                    }
                }
                case 17: {
                    b1.s_2 dao = (b1.s_2) this.target;
                    b1.o_2 entity = (b1.o_2) this.extra;
                    B0.a_2 connection = (B0.a_2) value;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    dao.b.c(connection, entity);
                    return Unit.INSTANCE;
                }
                default: {
                    b1.u_2 dao = (b1.u_2) this.target;
                    b1.t_2 entity = (b1.t_2) this.extra;
                    B0.a_2 connection = (B0.a_2) value;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    dao.b.c(connection, entity);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Erasure makes the cast to T unchecked, so the original throwable leaves unchanged even when
     * it is a checked exception invoke can't declare. The RuntimeException return type only lets
     * callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
