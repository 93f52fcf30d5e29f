/*
 * Handles incoming push messages from either provider and schedules the background work for server
 * push. handleMessage accepts a message only when its keys, format, binding id and generation
 * match the SessionStore's current lease. A widget message then refreshes widgets at most once per
 * version. A notification message is recorded once in the reminder store and queued as a
 * ServerNotificationWorker job. updateToken and the scheduling methods keep token rotation and
 * recovery work queued under fixed unique names, all with the same constraints and tag.
 */
package app.push;

import app.capture.PeriodicUpdateTask;
import app.capture.SessionKey;
import app.capture.WidgetRefresher;
import app.capture.WidgetSessionStore;
import app.capture.WidgetState;
import app.capture.WidgetStateKeys;

import app.paymentcapture.MaintenanceTask;

import O.G_2;

import T0.E_2;
import T0.F_2;
import T0.I_2;

import Y1.i4_2;
import Y1.t6;
import Y1.v0_2;
import Y1.y0_2;

import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.draradex.app.push.PushRecoveryWorker;
import com.draradex.app.push.PushTokenRotationWorker;
import com.draradex.app.push.ServerNotificationWorker;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public abstract class PushWorkScheduler {

	/**
	 * Shared by every request built here: a constraint set whose network type is CONNECTED, with
	 * an empty trigger set.
	 */
	public static final T0.e_2 constraints;

	static {
		Object defaultRequest = c1.h_2.b;
		LinkedHashSet triggers = new LinkedHashSet();
		T0.x_2 networkType = T0.x_2.CONNECTED;
		J4.i_2.e(networkType, "networkType");
		c1.h_2 networkRequest = new c1.h_2(null);
		Set triggerSet = w4.i_2.I(triggers);
		constraints = new T0.e_2(networkRequest, networkType, false, false, false, false, -1L, -1L, triggerSet);
	}

	public static void enqueueNotification(Context context, PushLease lease, String notificationId, boolean expedite) {
		J4.i_2.e(context, "context");
		// UUID.fromString throws IllegalArgumentException for an id that is not a UUID, so nothing
		// is queued for it.
		UUID.fromString(notificationId);
		I_2 workManager = U0.s_2.f(context);
		String bindingId = lease.bindingId;
		// For example, binding "b1" gives "push:b1:" followed by the id, so repeated deliveries of
		// one notification share one unique name under the KEEP policy.
		String uniqueName = "push:" + bindingId + ":" + notificationId;
		T0.m_2 policy = T0.m_2.KEEP;
		long generation = lease.generation;
		G_2 builder = new T0.y_2(ServerNotificationWorker.class);
		// received_elapsed holds the elapsed-realtime clock only for expedited enqueues and is -1
		// otherwise.
		v4.h_2[] pairs = {new v4.h_2("notification_id", notificationId), new v4.h_2("binding_id", bindingId), new v4.h_2("generation", Long.valueOf(generation)), new v4.h_2("received_at", Long.valueOf(System.currentTimeMillis())), new v4.h_2("received_elapsed", Long.valueOf(expedite ? SystemClock.elapsedRealtime() : -1L))};
		T0.C_2 dataBuilder = new T0.C_2();
		for (int i = 0; i < 5; i++) {
			v4.h_2 pair = pairs[i];
			dataBuilder.b(pair.b, (String) pair.a);
		}
		T0.h_2 data = dataBuilder.a();
		((b1.o_2) builder.c).e = data;
		((LinkedHashSet) builder.d).add("draradex-server-push");
		G_2 constrained = (T0.y_2) builder.i(constraints);
		T0.a_2 backoff = T0.a_2.EXPONENTIAL;
		G_2 withBackoff = (T0.y_2) constrained.h(backoff, 20L);
		// Expedited running is requested only from API 31 on, with a policy that runs the job as
		// ordinary work when it cannot be expedited.
		if (expedite && Build.VERSION.SDK_INT >= 31) {
			E_2 quotaPolicy = E_2.RUN_AS_NON_EXPEDITED_WORK_REQUEST;
			J4.i_2.e(quotaPolicy, "policy");
			b1.o_2 spec = (b1.o_2) withBackoff.c;
			spec.q = true;
			spec.r = quotaPolicy;
		}
		workManager.b(uniqueName, policy, (T0.z_2) withBackoff.c());
	}

	public static void handleMessage(Service service, String provider, HashMap map) {
		Object parsed;
		String version;
		String domains;
		if (J4.i_2.a(map.get("kind"), "widget_changed")) {
			// A widget message must have exactly the WidgetStateKeys.KEYS key set, a 64-character
			// lowercase hex version and a domains field; anything else is dropped without a trace.
			if (J4.i_2.a(map.keySet(), WidgetStateKeys.KEYS) && J4.i_2.a(map.get("kind"), "widget_changed") && (version = (String) map.get("version")) != null && Pattern.compile("[0-9a-f]{64}").matcher(version).matches() && (domains = (String) map.get("domains")) != null) {
				List domainList = O4.j_2.w(domains, new char[]{','}, 6);
				if (!domainList.isEmpty() && w4.i_2.n(domainList).size() == domainList.size()) {
					Iterator it = domainList.iterator();
					while (it.hasNext()) {
						// A single entry other than "tasks" or "money" drops the whole message.
						if (!w4.h_2.m(new String[]{"tasks", "money"}).contains((String) it.next())) {
							return;
						}
					}
					try {
						UUID.fromString((String) map.get("binding_id"));
						parsed = UUID.fromString((String) map.get("widget_generation"));
					} catch (Throwable th) {
						parsed = t6.a(th);
					}
					if (parsed instanceof v4.i_2) {
						return;
					}
					try {
						// The blocked check runs again after the refresh, so a block that begins
						// during the refresh keeps the version from being marked handled.
						if (WidgetState.isRefreshBlocked(service)) {
							return;
						}
						int[] widgetIds = WidgetRefresher.widgetIds(service);
						J4.i_2.d(widgetIds, "ids(...)");
						// With no placed widgets there is nothing to refresh, and the version
						// stays unmarked so a later message can still apply.
						if (widgetIds.length == 0) {
							return;
						}
						SessionStore sessionStore = PushManager.INSTANCE.sessionStore(service);
						PushLease lease = sessionStore.currentLease();
						if (lease == null) {
							return;
						}
						WidgetSessionStore widgetStore = WidgetState.INSTANCE.widgetStore(service);
						SessionKey key = widgetStore.currentKey();
						if (key == null) {
							return;
						}
						// Widget push must be enabled, the message must come from the provider the
						// store currently uses, and it must target the lease's binding.
						if (!sessionStore.widgetPushEnabled() || !sessionStore.provider().equals(provider) || !lease.bindingId.equals(map.get("binding_id"))) {
							return;
						}
						String generationText = (String) map.get("generation");
						if (generationText == null) {
							return;
						}
						long generation = lease.generation;
						Long parsedGeneration = O4.q_2.g(generationText);
						// A null parse result, or a value such as 4 against a lease at generation
						// 5, drops the message as stale.
						if (parsedGeneration == null || generation != parsedGeneration.longValue()) {
							return;
						}
						// The widget session key must belong to the lease's account and the
						// store's device and match the message's widget generation and scope key.
						if (!lease.accountId.equals(key.accountId) || !J4.i_2.a(sessionStore.deviceId(), key.deviceId) || !key.widgetGeneration.equals(map.get("widget_generation")) || !key.scopeKey.equals(map.get("scope_key"))) {
							return;
						}
						// Each widget version is applied only once
						if (widgetStore.wasHandled(key, version)) {
							return;
						}
						T0.C_2 refresh = WidgetRefresher.refresh(service, null, key, lease.bindingId, lease.generation, 2);
						if (refresh != null) {
							((M.l_2) refresh.a).get(5L, TimeUnit.SECONDS);
							if (WidgetState.isRefreshBlocked(service)) {
								return;
							}
							// Marked only after a finished, unblocked refresh, so wasHandled skips
							// later copies of this version.
							widgetStore.markHandled(key, version);
						}
					} catch (Exception ignored) {
					}
				}
			}
		} else {
			try {
				// The key set is compared with exactly these four names and the version with "1";
				// only a match goes on.
				if (J4.i_2.a(map.keySet(), w4.h_2.m(new String[]{"version", "notification_id", "binding_id", "generation"})) && J4.i_2.a(map.get("version"), "1")) {
					String notificationId = (String) w4.u_2.a(map, "notification_id");
					UUID.fromString(notificationId);
					SessionStore sessionStore = PushManager.INSTANCE.sessionStore(service);
					PushLease lease = sessionStore.currentLease();
					if (lease != null && sessionStore.provider().equals(provider) && J4.i_2.a(map.get("binding_id"), lease.bindingId)) {
						String generationText = (String) map.get("generation");
						if (generationText != null) {
							Long parsedGeneration = O4.q_2.g(generationText);
							long generation = lease.generation;
							// Nothing is shown unless push is enabled in the store and
							// notifications are currently allowed.
							if (parsedGeneration != null && parsedGeneration.longValue() == generation && sessionStore.pushEnabled() && PushManager.notificationsAllowed(service)) {
								LocalReminderManager reminderManager = LocalReminderManager.INSTANCE;
								// An id already stored for this account and device is a repeat
								// delivery, so it is neither recorded nor queued again.
								if (reminderManager.store(service).hasNotification(lease.accountId, sessionStore.deviceId(), notificationId)) {
									return;
								}
								try {
									String accountId = lease.accountId;
									String deviceId = sessionStore.deviceId();
									MaintenanceTask maintenanceTask = new MaintenanceTask(sessionStore, lease, notificationId, service, 2);
									// The session record and listener callback happen only when
									// insertNotification returns true; an exception here is
									// swallowed so the job below is still queued.
									if (reminderManager.store(service).insertNotification(accountId, deviceId, notificationId, System.currentTimeMillis(), maintenanceTask)) {
										sessionStore.recordNotification(lease, notificationId, new D0.c_2(3));
										SessionChangeListener sessionChangeListener = v0_2.a;
										if (sessionChangeListener != null) {
											sessionChangeListener.a();
										}
									}
								} catch (Exception ignored) {
								}
								enqueueNotification(service, lease, notificationId, true);
							}
						}
					}
				}
			} catch (Exception ignored) {
			}
		}
	}

	public static void schedulePushMaintenance(Context context, boolean recoverNow) {
		J4.i_2.e(context, "context");
		SessionStore sessionStore = PushManager.INSTANCE.sessionStore(context);
		// Nothing is scheduled without a lease, with push disabled or with notifications not
		// allowed.
		if (sessionStore.currentLease() != null && sessionStore.pushEnabled() && PushManager.notificationsAllowed(context)) {
			U0.s_2 workManager = U0.s_2.f(context);
			TimeUnit timeUnit = TimeUnit.MINUTES;
			J4.i_2.e(timeUnit, "repeatIntervalTimeUnit");
			G_2 builder = new F_2(PushRecoveryWorker.class);
			b1.o_2 spec = (b1.o_2) builder.c;
			// Fifteen minutes is 900000 ms, exactly the minimum, so none of the raise-to-minimum
			// branches below change the interval.
			long millis = timeUnit.toMillis(15L);
			spec.getClass();
			String logTag = b1.o_2.z;
			if (millis < 900000) {
				T0.w_2.e().h(logTag, "Interval duration lesser than minimum allowed value; Changed to 900000");
			}
			long interval = millis;
			if (millis < 900000) {
				interval = 900000;
			}
			if (millis < 900000) {
				millis = 900000;
			}
			if (interval < 900000) {
				T0.w_2.e().h(logTag, "Interval duration lesser than minimum allowed value; Changed to 900000");
			}
			if (interval < 900000) {
				interval = 900000;
			}
			spec.h = interval;
			if (millis < 300000) {
				T0.w_2.e().h(logTag, "Flex duration lesser than minimum allowed value; Changed to 300000");
			}
			if (millis > spec.h) {
				T0.w_2.e().h(logTag, "Flex duration greater than interval duration; Changed to " + interval);
			}
			spec.i = y0_2.d(millis, 300000L, spec.h);
			G_2 constrained = (F_2) builder.i(constraints);
			((LinkedHashSet) constrained.d).add("draradex-server-push");
			T0.G_2 request = (T0.G_2) constrained.c();
			if (T0.l_2.KEEP == T0.l_2.UPDATE) {
				T0.j_2 tracer = workManager.b.m;
				String operationName = "enqueueUniquePeriodic_".concat("push:maintenance");
				c1.m_2 serialTaskExecutor = (c1.m_2) workManager.d.b;
				J4.i_2.d(serialTaskExecutor, "getSerialTaskExecutor(...)");
				i4_2.a(tracer, operationName, serialTaskExecutor, new PeriodicUpdateTask(4, workManager, request));
			} else {
				T0.m_2 policy = T0.m_2.KEEP;
				new U0.m_2(workManager, "push:maintenance", policy, Collections.singletonList(request), 0).a();
			}
			// recoverNow also queues a one-time run of the same worker under "push:recover" with
			// KEEP.
			if (recoverNow) {
				G_2 recovery = (T0.y_2) new T0.y_2(PushRecoveryWorker.class).i(constraints);
				((LinkedHashSet) recovery.d).add("draradex-server-push");
				T0.z_2 recoveryRequest = (T0.z_2) recovery.c();
				workManager.b("push:recover", T0.m_2.KEEP, recoveryRequest);
			}
		}
	}

	public static void scheduleTokenRotation(Context context, boolean replace) {
		J4.i_2.e(context, "context");
		SessionStore sessionStore = PushManager.INSTANCE.sessionStore(context);
		// A lease is always required, plus either widget push, or push with notifications allowed.
		if (sessionStore.currentLease() != null && (sessionStore.widgetPushEnabled() || sessionStore.pushEnabled() && PushManager.notificationsAllowed(context))) {
			G_2 builder = (T0.y_2) new T0.y_2(PushTokenRotationWorker.class).i(constraints);
			((LinkedHashSet) builder.d).add("draradex-server-push");
			T0.a_2 backoff = T0.a_2.EXPONENTIAL;
			T0.z_2 request = (T0.z_2) ((T0.y_2) builder.h(backoff, 20L)).c();
			// updateToken passes true for every provider except "hms", so only those calls use
			// REPLACE.
			T0.m_2 policy = replace ? T0.m_2.REPLACE : T0.m_2.KEEP;
			U0.s_2.f(context).b("push:token", policy, request);
		}
	}

	public static void updateToken(Service service, String provider, String token) {
		boolean alreadyRegistered;
		J4.i_2.e(token, "token");
		try {
			PushManager pushManager = PushManager.INSTANCE;
			SessionStore sessionStore = pushManager.sessionStore(service);
			String endpoint = sessionStore.endpoint();
			if (endpoint == null) {
				return;
			}
			// Holds the store's monitor while reading the provider, the lease and the saved token
			// together.
			synchronized (sessionStore) {
				// For example, a repeated delivery of the token already saved for this provider,
				// with a live lease, needs no work.
				alreadyRegistered = !O4.j_2.q(token) && sessionStore.provider().equals(provider) && sessionStore.currentLease() != null && J4.i_2.a(sessionStore.state.optString("token"), token);
			}
			if (alreadyRegistered) {
				return;
			}
			if (provider.equals("hms")) {
				// An "hms" token is not registered here; work is scheduled only when the store
				// already uses "hms" and an app id is saved in preferences.
				if (!sessionStore.provider().equals(provider) || service.getSharedPreferences("draradex_push_configuration", 0).getString("huawei_app_id", null) == null) {
					return;
				}
			} else if (!sessionStore.registerToken(sessionStore.generation(), provider, endpoint, token)) {
				return;
			}
			boolean replace = !provider.equals("hms");
			scheduleTokenRotation(service, replace);
			schedulePushMaintenance(service, true);
			// The listener also fires when the lease is gone, so a lost session is reported as
			// well as an enabled one.
			if (sessionStore.pushEnabled() || sessionStore.currentLease() == null) {
				SessionChangeListener sessionChangeListener = v0_2.a;
				if (sessionChangeListener != null) {
					sessionChangeListener.a();
				}
			}
		} catch (Exception ignored) {
		}
	}
}
