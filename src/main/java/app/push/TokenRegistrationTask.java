/*
 * Registers a push token with the SessionStore on the shared executor thread, then sends the
 * resulting session state back to the caller on the main thread. Mode 0 is the "hms" path, whose
 * token comes from TokenFetchTask. Mode 1 is the "fcm" path, whose token arrives through
 * TokenCallback. The two constructors take the same values in a different parameter order, and
 * that order alone picks the mode. They store token and owner into swapped fields. Failures
 * post an ErrorReportRunnable with code 6 for "hms" or 5 for "fcm".
 */
package app.push;

import app.capture.ErrorReportRunnable;

import android.content.Context;

import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TokenRegistrationTask implements Runnable {

	/**
	 * 0 for the "hms" path and 1 for the "fcm" path, fixed by which constructor built the task.
	 */
	public final int mode;
	public final SessionStore sessionStore;
	/**
	 * Holds the token in mode 0 and the owner in mode 1; ownerOrToken holds the other value.
	 */
	public final String tokenOrOwner;
	public final long generation;
	public final String ownerOrToken;
	public final ServerPushPlugin plugin;
	public final String provider;
	public final MethodChannel.Result result;

	public TokenRegistrationTask(
		SessionStore sessionStore,
		String owner,
		long generation,
		String token,
		ServerPushPlugin plugin,
		String provider,
		MethodChannel.Result result
	) {
		this.mode = 1;
		this.sessionStore = sessionStore;
		this.tokenOrOwner = owner;
		this.generation = generation;
		this.ownerOrToken = token;
		this.plugin = plugin;
		this.provider = provider;
		this.result = result;
	}

	public TokenRegistrationTask(
		String token,
		SessionStore sessionStore,
		String owner,
		long generation,
		ServerPushPlugin plugin,
		String provider,
		MethodChannel.Result result
	) {
		this.mode = 0;
		this.tokenOrOwner = token;
		this.sessionStore = sessionStore;
		this.ownerOrToken = owner;
		this.generation = generation;
		this.plugin = plugin;
		this.provider = provider;
		this.result = result;
	}

	@Override
	public final void run() {
		switch (this.mode) {
			case 0: {
				// Huawei registration: the token comes first, the owner second
				String token = this.tokenOrOwner;
				String owner = this.ownerOrToken;
				try {
					boolean blankToken = StringsKt.isBlank(token);
					if (!blankToken) {
						// updateTokenIfProvider is skipped when StringsKt.isBlank(token) is true, and its return
						// value is ignored, so this path always replies with a state map unless
						// something throws.
						sessionStore.updateTokenIfProvider(generation, "hms", owner, token);
					}
					Context context = plugin.context;
					Intrinsics.checkNotNullExpressionValue(context, "context");
					// The reply goes through the main handler, so the result is completed on the
					// main looper rather than on this executor thread.
					plugin.mainHandler.post(
						new ResultReplyTask(
							sessionStore.buildPayload(owner, generation, provider, PushManager.canPostNotifications(context)),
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
				String owner = this.tokenOrOwner;
				String token = this.ownerOrToken;
				try {
					Intrinsics.checkNotNull(token);
					LinkedHashMap state;
					// A false return from updateTokenIfProvider leaves state null, and ResultReplyTask
					// turns that into a PUSH_STATE_CHANGED error instead of a map.
					if (sessionStore.updateTokenIfProvider(generation, "fcm", owner, token)) {
						Context context = plugin.context;
						Intrinsics.checkNotNullExpressionValue(context, "context");
						state = sessionStore.buildPayload(owner, generation, provider, PushManager.canPostNotifications(context));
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
