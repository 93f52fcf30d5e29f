/*
 * Completes a pending method result on the main thread. A non-null session state map becomes the
 * success value, and a null map becomes a PUSH_STATE_CHANGED error.
 */
package app.push;

import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ResultReplyTask implements Runnable {

	public final int mode;
	public final Map state;
	public final MethodChannel.Result result;

	public ResultReplyTask(LinkedHashMap state, MethodChannel.Result result, int mode) {
		this.mode = mode;
		this.state = state;
		this.result = result;
	}

	@Override
	public final void run() {
		// Both modes take the same path; the "fcm" registration posts mode 0 and the "hms"
		// registration posts mode 1.
		switch (this.mode) {
			case 0:
				if (state != null) {
					result.success(state);
					return;
				} else {
					result.error("PUSH_STATE_CHANGED", "Notification session changed.", null);
					return;
				}
			default:
				if (state != null) {
					result.success(state);
					return;
				} else {
					result.error("PUSH_STATE_CHANGED", "Notification session changed.", null);
					return;
				}
		}
	}
}
