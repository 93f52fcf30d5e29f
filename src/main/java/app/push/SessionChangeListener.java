/*
 * Forwards a session change to the stored event sink by posting a ChangeNotifier to the
 * plugin's main handler, so it can be triggered from any thread.
 */
package app.push;

import io.flutter.plugin.common.EventChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SessionChangeListener implements Function0 {

	public final int mode;
	public final ServerPushPlugin plugin;
	public final EventChannel.EventSink eventSink;

	public SessionChangeListener(ServerPushPlugin plugin, EventChannel.EventSink eventSink, int mode) {
		this.mode = mode;
		this.plugin = plugin;
		this.eventSink = eventSink;
	}

	@Override
	public final Object invoke() {
		// The mode is passed through unchanged as the ChangeNotifier kind.
		switch (mode) {
			case 0:
				plugin.mainHandler.post(new ChangeNotifier(eventSink, 0));
				break;
			default:
				plugin.mainHandler.post(new ChangeNotifier(eventSink, 1));
				break;
		}
		return Unit.INSTANCE;
	}
}
