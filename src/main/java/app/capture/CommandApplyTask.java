/*
 * Sends a captured widget command to the API, chosen by kind. Kind 0 hands the activity two steps:
 * a CommandSender that fetches the command's state and a CaptureTask for the command. Any other
 * kind sends the command JSON to the path held in commandId and accepts only an "applied" reply
 * for the same command id. A command rejected with a client error is removed from the pending
 * commands before the error is rethrown.
 */
package app.capture;

import app.api.ApiRequester;
import app.state.StateHolder;

import com.draradex.app.daywidget.DayWidgetActionActivity;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CommandApplyTask implements Function0 {

    public final int kind;
    public final DayWidgetActionActivity activity;
    public final String commandId;
    public final JSONObject command;

    public CommandApplyTask(DayWidgetActionActivity activity, String commandId, JSONObject command, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.commandId = commandId;
        this.command = command;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    DayWidgetActionActivity activity = this.activity;
                    // CommandSender kind 1 fetches "commands/" plus this id; runAction receives it
                    // together with the CaptureTask.
                    CommandSender sender = new CommandSender(activity, this.commandId, 1);
                    CaptureTask executor = new CaptureTask(activity, this.commandId, this.command, 0);
                    activity.runAction(sender, executor);
                    return Unit.INSTANCE;
                default:
                    try {
                        DayWidgetActionActivity activity2 = this.activity;
                        ApiRequester apiRequester = activity2.api;
                        if (apiRequester == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("api");
                            throw null;
                        }
                        JSONObject command = this.command;
                        // In this kind the commandId field holds the request path, not an id; the
                        // id is read from the command JSON.
                        String path = this.commandId;
                        // POST is used for "money/confirm" and for any path containing
                        // "/habit-events", for example "habits/7/habit-events"; every other path,
                        // such as "money/expense", uses PUT.
                        String method = (!Intrinsics.areEqual(path, "money/confirm") && !StringsKt.contains(path, "/habit-events", false)) ? "PUT" : "POST";
                        JSONObject json = apiRequester.sendJson(command, path, method);
                        // Both the echoed command_id and an "applied" status are required; any
                        // other reply becomes an IllegalStateException, and the pending command is
                        // kept.
                        if (Intrinsics.areEqual(json.getString("command_id"), this.command.getString("command_id")) && Intrinsics.areEqual(json.getString("status"), "applied")) {
                            return json;
                        }
                        throw new IllegalStateException("Check failed.");

                    } catch (WidgetLeaseException e) {
                        WidgetLeaseException error = e;

                        // A rejected command (client error other than 401) is not retried.
                        if (400 <= error.code && error.code < 500 && error.code != 401) {
                            DayWidgetHub hub = DayWidgetHub.INSTANCE;
                            DayWidgetActionActivity activity3 = this.activity;
                            StateHolder stateHolder = hub.obtainActionStore(activity3);
                            WidgetLease lease = activity3.lease;
                            if (lease == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("lease");
                                throw null;
                            }
                            String commandId = this.command.getString("command_id");
                            Intrinsics.checkNotNullExpressionValue(commandId, "getString(...)");
                            // The pending entry is removed by the id inside the command JSON. 401
                            // and 5xx errors leave it stored for a later attempt.
                            stateHolder.removePendingCommand(lease, commandId);
                        }
                        // The error is rethrown after the removal, so the caller still sees the
                        // failure.
                        throw error;
                    }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
