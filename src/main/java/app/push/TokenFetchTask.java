/*
 * Fetches a push token from HuaweiPushClient and hands it, with the endpoint, generation and
 * request tag, to a mode-0 TokenRegistrationTask on the shared executor. Only the fetch is guarded
 * here. If fetchToken throws, the caller gets an ErrorReportRunnable with code 4 on the main
 * thread and no registration is queued.
 */
package app.push;

import app.capture.ErrorReportRunnable;

import android.content.Context;

public final class TokenFetchTask implements Runnable {

	public final ServerPushPlugin plugin;
	public final SessionStore sessionStore;
	public final String endpoint;
	public final long generation;
	public final String requestTag;
	public final G3.l_2 result;

	public TokenFetchTask(long generation, G3.l_2 result, ServerPushPlugin plugin, SessionStore sessionStore, String endpoint, String requestTag) {
		this.plugin = plugin;
		this.sessionStore = sessionStore;
		this.endpoint = endpoint;
		this.generation = generation;
		this.requestTag = requestTag;
		this.result = result;
	}

	@Override
	public final void run() {
		ServerPushPlugin plugin = this.plugin;
		SessionStore sessionStore = this.sessionStore;
		String endpoint = this.endpoint;
		long generation = this.generation;
		String requestTag = this.requestTag;
		G3.l_2 result = this.result;
		try {
			HuaweiPushClient huaweiPushClient = HuaweiPushClient.INSTANCE;
			Context context = plugin.context;
			J4.i_2.d(context, "context");
			// Passing the token as the first constructor argument selects the "hms" mode of
			// TokenRegistrationTask.
			ServerPushPlugin.executor.execute(new TokenRegistrationTask(huaweiPushClient.fetchToken(context), sessionStore, endpoint, generation, plugin, requestTag, result));
		} catch (Exception e) {
			plugin.mainHandler.post(new ErrorReportRunnable(result, 4));
		}
	}
}
