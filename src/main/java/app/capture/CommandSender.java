/*
 * Runs one command step against the day widget activity, chosen by kind. Kind 0 marks a command as
 * completed in the hub's action store for the activity's lease. Any other kind fetches the
 * command's state from the API and returns it only if the response echoes the same command id.
 */
package app.capture;

import app.api.ApiRequester;
import app.state.StateHolder;

import com.draradex.app.daywidget.DayWidgetActionActivity;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CommandSender implements Function0 {

    public final int kind;
    public final DayWidgetActionActivity activity;
    public final String commandId;

    public CommandSender(DayWidgetActionActivity activity, String commandId, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.commandId = commandId;
    }

    @Override
    public final Object invoke() {
        try {
            String commandId = this.commandId;
            DayWidgetActionActivity activity = this.activity;
            JSONObject sendJson;
            switch (this.kind) {
                case 0:
                    DayWidgetHub hub = DayWidgetHub.INSTANCE;
                    StateHolder stateHolder = hub.obtainActionStore(activity);

                    WidgetLease lease = activity.lease;
                    if (lease == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("lease");
                        throw null;
                    }
                    // Completion is recorded per lease, so the activity's lease must already be
                    // set.
                    stateHolder.removePendingCommand(lease, commandId);
                    return Unit.INSTANCE;
                default:
                    ApiRequester api = activity.api;
                    if (api == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("api");
                        throw null;
                    }

                    // The id is joined into the path as is; a null id becomes the text "null".
                    sendJson = ApiRequester.requestJson(api, "commands/" + commandId, 6);

                    // A response for a different command is treated as a failure, not returned,
                    // which keeps a mismatched reply from being taken as this command's state.
                    if (Intrinsics.areEqual(sendJson.getString("command_id"), commandId)) {
                        return sendJson;
                    }
                    throw new IllegalStateException("Check failed.");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
