/*
 * Receives the token delivered as the argument of i and queues a mode-1 TokenRegistrationTask on
 * the shared executor, so registration never runs on the delivering thread.
 */
package app.push;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TokenCallback implements Function1 {

	public final SessionStore sessionStore;
	public final String owner;
	public final long generation;
	public final ServerPushPlugin plugin;
	public final String provider;
	public final MethodChannel.Result result;

	public TokenCallback(long generation, MethodChannel.Result result, ServerPushPlugin plugin, SessionStore sessionStore, String owner, String provider) {
		this.sessionStore = sessionStore;
		this.owner = owner;
		this.generation = generation;
		this.plugin = plugin;
		this.provider = provider;
		this.result = result;
	}

	@Override
	public final Object invoke(Object token) {
		// A non-String argument throws ClassCastException here, before anything is queued; passing
		// the SessionStore first selects the "fcm" mode.
		ServerPushPlugin.executor.execute(new TokenRegistrationTask(this.sessionStore, this.owner, this.generation, (String) token, this.plugin, this.provider, this.result));
		return Unit.INSTANCE;
	}
}
