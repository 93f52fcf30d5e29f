/*
 * Cancels the Android notification for the id passed to i, using the owner's context, and returns
 * Unit.INSTANCE.
 */
package app.push;

import android.app.NotificationManager;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NotificationCanceller implements Function1 {
    /**
     * Has no effect on behaviour, because every kind runs the same cancel.
     */
    public final int kind;
    public final ServerPushPlugin owner;

    public NotificationCanceller(ServerPushPlugin owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object notificationId) {
        switch (this.kind) {
            case 0: {
                String id = (String) notificationId;
                Context context = this.owner.context;
                // NotificationManager.cancel matches both tag and id. It removes only a
                // notification posted with the fixed prefix plus this id as its tag and 1 as its
                // id; one with the same id but another tag stays.
                context.getSystemService(NotificationManager.class).cancel("draradex-server-push:".concat(id), 1);
                break;
            }
            case 1: {
                String id = (String) notificationId;
                Context context = this.owner.context;
                context.getSystemService(NotificationManager.class).cancel("draradex-server-push:".concat(id), 1);
                break;
            }
            case 2: {
                String id = (String) notificationId;
                Context context = this.owner.context;
                context.getSystemService(NotificationManager.class).cancel("draradex-server-push:".concat(id), 1);
                break;
            }
            case 3: {
                String id = (String) notificationId;
                Context context = this.owner.context;
                context.getSystemService(NotificationManager.class).cancel("draradex-server-push:".concat(id), 1);
                break;
            }
            default: {
                String id = (String) notificationId;
                Context context = this.owner.context;
                context.getSystemService(NotificationManager.class).cancel("draradex-server-push:".concat(id), 1);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
