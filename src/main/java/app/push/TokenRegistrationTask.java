/*
 * Registers a push token with the SessionStore on the shared executor thread, then sends the
 * resulting session state back to the caller on the main thread. Mode 0 is the "hms" path, whose
 * token comes from TokenFetchTask. Mode 1 is the "fcm" path, whose token arrives through
 * TokenCallback. The two constructors take the same values in a different parameter order, and
 * that order alone picks the mode. They store token and endpoint into swapped fields. Failures
 * post an ErrorReportRunnable with code 6 for "hms" or 5 for "fcm".
 */
package app.push;

import app.capture.ErrorReportRunnable;

import android.content.Context;
import android.os.Handler;

import java.util.LinkedHashMap;

public final class TokenRegistrationTask implements Runnable {

	/**
	 * 0 for the "hms" path and 1 for the "fcm" path, fixed by which constructor built the task.
	 */
	public final int mode;
	public final SessionStore sessionStore;
	/**
	 * Holds the token in mode 0 and the endpoint in mode 1; endpointOrToken holds the other value.
	 */
	public final String tokenOrEndpoint;
	public final long generation;
	public final String endpointOrToken;
	public final ServerPushPlugin plugin;
	public final String requestTag;
	public final G3.l_2 result;

	public TokenRegistrationTask(
		SessionStore sessionStore,
		String endpoint,
		long generation,
		String token,
		ServerPushPlugin plugin,
		String requestTag,
		G3.l_2 result
	) {
		this.mode = 1;
		this.sessionStore = sessionStore;
		this.tokenOrEndpoint = endpoint;
		this.generation = generation;
		this.endpointOrToken = token;
		this.plugin = plugin;
		this.requestTag = requestTag;
		this.result = result;
	}

	public TokenRegistrationTask(
		String token,
		SessionStore sessionStore,
		String endpoint,
		long generation,
		ServerPushPlugin plugin,
		String requestTag,
		G3.l_2 result
	) {
		this.mode = 0;
		this.tokenOrEndpoint = token;
		this.sessionStore = sessionStore;
		this.endpointOrToken = endpoint;
		this.generation = generation;
		this.plugin = plugin;
		this.requestTag = requestTag;
		this.result = result;
	}

	@Override
	public final void run() {
		ServerPushPlugin plugin = this.plugin;
		SessionStore sessionStore = this.sessionStore;
		long generation = this.generation;
		G3.l_2 result = this.result;
		switch (this.mode) {
			case 0: {
				// Huawei registration: the token comes first, the endpoint second
				String token = this.tokenOrEndpoint;
				String endpoint = this.endpointOrToken;
				try {
					boolean blankToken = O4.j_2.q(token);
					String provider = "hms";
					if (!blankToken) {
						// registerToken is skipped when O4.j_2.q(token) is true, and its return
						// value is ignored, so this path always replies with a state map unless
						// something throws.
						sessionStore.updateTokenIfProvider(generation, provider, endpoint, token);
					}
					Handler handler = plugin.mainHandler;
					PushManager pushManager = PushManager.INSTANCE;
					Context context = plugin.context;
					J4.i_2.d(context, "context");
					// The reply goes through the main handler, so the result is completed on the
					// main looper rather than on this executor thread.
					handler.post(
						new ResultReplyTask(
							sessionStore.buildPayload(endpoint, Long.valueOf(generation), this.requestTag, PushManager.canPostNotifications(context)),
							result,
							1
						)
					);
					return;
				} catch (Exception e) {
					plugin.mainHandler.post(new ErrorReportRunnable(result, 6));
					return;
				}
			}
			default: {
				String endpoint = this.tokenOrEndpoint;
				String token = this.endpointOrToken;
				try {
					J4.i_2.b(token);
					LinkedHashMap state;
					// A false return from registerToken leaves state null, and ResultReplyTask
					// turns that into a PUSH_STATE_CHANGED error instead of a map.
					if (sessionStore.updateTokenIfProvider(generation, "fcm", endpoint, token)) {
						PushManager pushManager = PushManager.INSTANCE;
						Context context = plugin.context;
						J4.i_2.d(context, "context");
						state = sessionStore.buildPayload(endpoint, Long.valueOf(generation), this.requestTag, PushManager.canPostNotifications(context));
					} else {
						state = null;
					}
					plugin.mainHandler.post(new ResultReplyTask(state, result, 0));
					return;
				} catch (Exception e) {
					plugin.mainHandler.post(new ErrorReportRunnable(result, 5));
					return;
				}
			}
		}
	}
}
