/*
 * The follow-up of a change made from the channel, run for the owner's context when a() is called,
 * with the action chosen by kind: after setEnabled the reminders are rescheduled, after
 * updateWidgetSettings or advanceSession the server push cards are refreshed.
 */
package app.push;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChangeFollowUp implements Function0 {
    public final int kind;
    public final ServerPushPlugin owner;

    public ChangeFollowUp(ServerPushPlugin owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 reschedule reminders through ReminderScheduler; 2, 3 and any other
                // value call PushSync.refresh.
                ReminderScheduler.reschedule(this.owner.context);
                return Unit.INSTANCE;
            case 1:
                ReminderScheduler.reschedule(this.owner.context);
                return Unit.INSTANCE;
            case 2:
                PushSync.refresh(this.owner.context);
                return Unit.INSTANCE;
            case 3:
                PushSync.refresh(this.owner.context);
                return Unit.INSTANCE;
            default:
                PushSync.refresh(this.owner.context);
                return Unit.INSTANCE;
        }
    }
}
