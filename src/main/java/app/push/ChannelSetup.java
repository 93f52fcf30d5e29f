/*
 * Runs one background action for the owner's context when a() is called, with the action chosen by
 * kind.
 */
package app.push;

public final class ChannelSetup implements I4.a_2 {
    public final int kind;
    public final ServerPushPlugin owner;

    public ChannelSetup(ServerPushPlugin owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 reschedule reminders through ReminderScheduler; 2, 3 and any other
                // value call PushSync.refresh.
                ReminderScheduler.reschedule(this.owner.context);
                return v4.o_2.a;
            case 1:
                ReminderScheduler.reschedule(this.owner.context);
                return v4.o_2.a;
            case 2:
                PushSync.refresh(this.owner.context);
                return v4.o_2.a;
            case 3:
                PushSync.refresh(this.owner.context);
                return v4.o_2.a;
            default:
                PushSync.refresh(this.owner.context);
                return v4.o_2.a;
        }
    }
}
