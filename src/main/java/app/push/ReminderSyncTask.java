/*
 * Runs one incoming reminder through the local planner store and the session store before it is
 * displayed. Under the store's lock it first decides whether the reminder is a stored entry
 * flagged local, and such entries are then marked in the session. A ReminderShowTask is then
 * either run at once, when the session already records the id as delivered, or handed to
 * store.postSlot with the current time for the store to run.
 */
package app.push;

import com.draradex.app.push.ServerNotificationWorker;

import entries.EntryFunction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

import planner.offline.OfflinePlanner;

public final class ReminderSyncTask implements Function0<Unit> {
    public final OfflinePlanner store;
    public final PushLease lease;
    public final SessionStore session;
    public final String id;
    public final ServerNotificationWorker worker;
    public final String title;
    public final String body;

    public ReminderSyncTask(OfflinePlanner store, PushLease lease, SessionStore session, String id,
            ServerNotificationWorker worker, String title, String body) {
        this.store = store;
        this.lease = lease;
        this.session = session;
        this.id = id;
        this.worker = worker;
        this.title = title;
        this.body = body;
    }

    @Override
    public final Unit invoke() {
        String owner = lease.owner;
        String sessionId = session.getSessionId();
        boolean local;
        // Holding the store's lock keeps isShown and the ledger() lookup consistent with
        // each other; an id that is missing, or that has no local flag, counts as not local.
        synchronized (store) {
            if (store.isShown(owner, sessionId, id)) {
                JSONObject entry = store.ledger().optJSONObject(id);
                local = entry != null && entry.optBoolean("local");
            } else {
                local = false;
            }
        }
        if (local) {
            session.tryPost(lease, id, new EntryFunction(8));
        }
        ReminderShowTask showTask = new ReminderShowTask(session, lease, id, worker, local, title, body);
        if (session.isPosted(lease, id)) {
            showTask.invoke();
        } else {
            store.postSlot(lease.owner, session.getSessionId(), id, System.currentTimeMillis(), showTask);
        }
        return Unit.INSTANCE;
    }
}
