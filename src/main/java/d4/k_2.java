/*
 * A handler class that R8 merged from several lambdas; the kind picks which. Kind 8 is the app's
 * stream handler for com.draradex.app/local_reminders/events (ServerPushPlugin): listening makes
 * LocalReminderManager tell the Dart side, through the sink, whenever a reminder changed; cancelling
 * stops it. The token map (tokens, tokenFor, removeToken) is WorkManager's StartStopTokens merged in, which StateHolder
 * kind 20 reads under its own lock; the other kinds are library callbacks that carry their target.
 */
package d4;

import app.push.LocalReminderManager;
import app.push.ServerPushPlugin;
import app.push.SessionChangeListener;

import androidx.work.impl.StartStopToken;
import androidx.work.impl.model.WorkGenerationalId;

import io.flutter.plugin.common.EventChannel;

import java.util.LinkedHashMap;

public final class k_2 implements EventChannel.StreamHandler {
    public final int kind;
    public final Object target;
    /** StartStopTokens: the token of each running work generation. */
    public final LinkedHashMap tokens = new LinkedHashMap();

    public k_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** The token for the id, made on first use. */
    public final StartStopToken tokenFor(WorkGenerationalId id) {
        StartStopToken token = (StartStopToken) tokens.get(id);
        if (token == null) {
            token = new StartStopToken(id);
            tokens.put(id, token);
        }
        return token;
    }

    /** Removes and returns the token for the id, or null. */
    public final StartStopToken removeToken(WorkGenerationalId id) {
        return (StartStopToken) tokens.remove(id);
    }

    @Override
    public final void onListen(Object arguments, EventChannel.EventSink events) {
        LocalReminderManager.listener = new SessionChangeListener((ServerPushPlugin) target, events, 1);
    }

    @Override
    public final void onCancel(Object arguments) {
        LocalReminderManager.listener = null;
    }
}
