/*
 * Fetches a push token from HuaweiPushClient and hands it, with the owner, generation and
 * provider, to a mode-0 TokenRegistrationTask on the shared executor. Only the fetch is guarded
 * here. If fetchToken throws, the caller gets an ErrorReportRunnable with code 4 on the main
 * thread and no registration is queued.
 */
package app.push;

import app.capture.ErrorReportRunnable;

import android.content.Context;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

public final class TokenFetchTask implements Runnable {

	public final ServerPushPlugin plugin;
	public final SessionStore sessionStore;
	public final String owner;
	public final long generation;
	public final String provider;
	public final MethodChannel.Result result;

	public TokenFetchTask(long generation, MethodChannel.Result result, ServerPushPlugin plugin, SessionStore sessionStore, String owner, String provider) {
		this.plugin = plugin;
		this.sessionStore = sessionStore;
		this.owner = owner;
		this.generation = generation;
		this.provider = provider;
		this.result = result;
	}

	@Override
	public final void run() {
		try {
			Context context = plugin.context;
			Intrinsics.checkNotNullExpressionValue(context, "context");
			// Passing the token as the first constructor argument selects the "hms" mode of
			// TokenRegistrationTask.
			ServerPushPlugin.executor.execute(new TokenRegistrationTask(HuaweiPushClient.INSTANCE.fetchToken(context), sessionStore, owner, generation, plugin, provider, result));
		} catch (Exception e) {
			plugin.mainHandler.post(new ErrorReportRunnable(result, 4));
		}
	}
}
