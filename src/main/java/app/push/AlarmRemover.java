/*
 * A planner state edit (kind 0): when a task's queued command is replaced by a newer one, the
 * ledger entries of the replaced command's alarms are dropped, so an alarm id that the new command
 * uses again is scheduled afresh instead of counting as already handled.
 */
package app.push;

import org.json.JSONArray;
import org.json.JSONObject;

import planner.offline.OfflinePlanner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AlarmRemover implements Function1 {
    public final int kind;
    public final JSONArray alarms;
    public final OfflinePlanner planner;

    public AlarmRemover(int kind, JSONArray alarms, OfflinePlanner planner) {
        this.kind = kind;
        this.alarms = alarms;
        this.planner = planner;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            JSONObject ledger = ((JSONObject) obj).optJSONObject("ledger");
            if (ledger != null) {
                for (int index = 0; index < alarms.length(); index++) {
                    ledger.remove(alarms.getJSONObject(index).getString("id"));
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
