/*
 * Edits JSON payloads in place before they are sent on. Each call writes bindingId and then checks
 * the session's widget-sync flag again. When the flag is on, it attaches a widget_binding object
 * pairing owner, the current session id, the binding id and generation; when it is off, it drops
 * that object.
 */
package app.push;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/** Writes the binding id into a JSON payload and adds the widget binding while widget sync is
 * active, removing it otherwise. */
public final class WidgetBindingMapper implements Function1 {
    public final String bindingId;
    public final SessionStore session;
    public final String owner;
    public final long generation;
    public WidgetBindingMapper(String bindingId, SessionStore session, String owner, long generation) {
        this.bindingId = bindingId; this.session = session; this.owner = owner;
        this.generation = generation;
    }
    /**
     * Changes the given JSONObject itself and always returns Unit.INSTANCE. Any failure, including a
     * ClassCastException on a non-JSON argument, is rethrown unchanged.
     */
    @Override public Object invoke(Object o) {
        try {
            JSONObject n = (JSONObject) o;
            Intrinsics.checkNotNullParameter(n, "it");
            n.put("binding_id", bindingId);
            // Because the flag is read on every call, one mapper may add widget_binding on one
            // payload and strip it from the next.
            if (session.isWidgetSyncActive()) {
                n.put("widget_binding",
                        new JSONObject()
                                .put("owner", owner)
                                .put("session_id", session.getSessionId())
                                .put("binding_id", bindingId)
                                .put("generation", generation));
            } else n.remove("widget_binding");
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as is and no
        // RuntimeException is ever returned.
        throw (T) thrown;
    }
}
