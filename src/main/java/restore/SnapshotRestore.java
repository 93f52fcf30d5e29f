/*
 * A planner state edit for OfflinePlanner.finishSequence's rollback: the state becomes the snapshot
 * taken by clearWithSnapshot, with its sequence moved on past the rolled-back one, so a fetch begun
 * before the rollback is refused like one begun before a commit.
 */
package restore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SnapshotRestore implements Function1 {
    public final JSONObject snapshot;
    public final long sequence;

    public SnapshotRestore(JSONObject snapshot, long sequence) {
        this.snapshot = snapshot;
        this.sequence = sequence;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            JSONObject next = (JSONObject) obj;
            List<String> keys = new ArrayList<>();
            for (Iterator<String> iterator = next.keys(); iterator.hasNext(); ) {
                keys.add(iterator.next());
            }
            for (String key : keys) {
                next.remove(key);
            }
            for (Iterator<String> iterator = snapshot.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                next.put(key, snapshot.get(key));
            }
            next.put("sequence", Math.addExact(sequence, 1L));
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
