/*
 * Decides, under the session's lock, whether one reminder may be shown, and records the outcome.
 * The lease must be active, notifications enabled and the id not dismissed; only then is
 * ReminderVisibilityCheck asked, with the current delivered state. A true answer is written back
 * through a ResolvedUpdate before the lock is released, so the check and the record form one step for
 * anything else holding the same session lock.
 */
package app.push;

import com.draradex.app.push.ServerNotificationWorker;

import kotlin.jvm.functions.Function0;

public final class ReminderShowTask implements Function0<Boolean> {
    public final SessionStore session;
    public final PushLease lease;
    public final String id;
    public final ServerNotificationWorker worker;
    public final boolean local;
    public final String title;
    public final String body;

    public ReminderShowTask(SessionStore session, PushLease lease, String id, ServerNotificationWorker worker,
            boolean local, String title, String body) {
        this.session = session;
        this.lease = lease;
        this.id = id;
        this.worker = worker;
        this.local = local;
        this.title = title;
        this.body = body;
    }

    @Override
    public final Boolean invoke() {
        ReminderVisibilityCheck check = new ReminderVisibilityCheck(worker, local, lease, id, title, body);
        boolean shown;
        synchronized (session) {
            boolean active = session.isLeaseCurrent(lease);
            shown = false;
            if (active && session.areNotificationsEnabled() && !session.isResolved(lease, id)) {
                boolean delivered = session.isPosted(lease, id);
                if (check.invoke(delivered)) {
                    session.mutate(new ResolvedUpdate(1, id, delivered));
                    shown = true;
                }
            }
        }
        // False means that a precondition failed or that the visibility check declined.
        return shown;
    }
}
