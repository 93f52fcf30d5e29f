/*
 * Handles incoming push messages from either provider and schedules the background work for server
 * push. handleMessage accepts a message only when its keys, format, binding id and generation
 * match the SessionStore's current lease. A widget message then refreshes widgets at most once per
 * version. A notification message is recorded once in the reminder store and queued as a
 * ServerNotificationWorker job. updateToken and the scheduling methods keep token rotation and
 * recovery work queued under fixed unique names, all with the same constraints and tag.
 */
package app.push;

import app.capture.WidgetLease;
import app.capture.WidgetRefresher;
import app.capture.WidgetStateStore;
import app.capture.WidgetState;
import app.capture.WidgetStateKeys;

import app.paymentcapture.MaintenanceTask;

import entries.EntryFunction;

import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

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

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class PushWorkScheduler {

	/**
	 * Shared by every request built here: a constraint set whose network type is CONNECTED, with
	 * an empty trigger set.
	 */
	public static final Constraints constraints;

	static {
		LinkedHashSet triggers = new LinkedHashSet();
		NetworkType networkType = NetworkType.CONNECTED;
		Intrinsics.checkNotNullParameter(networkType, "networkType");
		Set triggerSet = CollectionsKt.toSet(triggers);
		constraints = new Constraints(networkType, false, false, false, false, -1L, -1L, triggerSet);
	}

	public static void enqueueNotification(Context context, PushLease lease, String notificationId, boolean expedite) {
		Intrinsics.checkNotNullParameter(context, "context");
		// UUID.fromString throws IllegalArgumentException for an id that is not a UUID, so nothing
		// is queued for it.
		UUID.fromString(notificationId);
		WorkManager workManager = WorkManager.getInstance(context);
		String bindingId = lease.bindingId;
		// For example, binding "b1" gives "push:b1:" followed by the id, so repeated deliveries of
		// one notification share one unique name under the KEEP policy.
		String uniqueName = "push:" + bindingId + ":" + notificationId;
		ExistingWorkPolicy policy = ExistingWorkPolicy.KEEP;
		long generation = lease.generation;
		OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(ServerNotificationWorker.class);
		// received_elapsed holds the elapsed-realtime clock only for expedited enqueues and is -1
		// otherwise.
		Pair[] pairs = {new Pair("notification_id", notificationId), new Pair("binding_id", bindingId), new Pair("generation", Long.valueOf(generation)), new Pair("received_at", Long.valueOf(System.currentTimeMillis())), new Pair("received_elapsed", Long.valueOf(expedite ? SystemClock.elapsedRealtime() : -1L))};
		Data.Builder dataBuilder = new Data.Builder();
		for (int i = 0; i < 5; i++) {
			Pair pair = pairs[i];
			dataBuilder.put((String) pair.getFirst(), pair.getSecond());
		}
		Data data = dataBuilder.build();
		builder.setInputData(data);
		builder.addTag("draradex-server-push");
		OneTimeWorkRequest.Builder constrained = builder.setConstraints(constraints);
		BackoffPolicy backoff = BackoffPolicy.EXPONENTIAL;
		OneTimeWorkRequest.Builder withBackoff = constrained.setBackoffCriteria(backoff, 20L, TimeUnit.SECONDS);
		// Expedited running is requested only from API 31 on, with a policy that runs the job as
		// ordinary work when it cannot be expedited.
		if (expedite && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			OutOfQuotaPolicy quotaPolicy = OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST;
			Intrinsics.checkNotNullParameter(quotaPolicy, "policy");
			withBackoff.setExpedited(quotaPolicy);
		}
		workManager.enqueueUniqueWork(uniqueName, policy, withBackoff.build());
	}

	public static void handleMessage(Service service, String provider, HashMap map) {
		Object parsed;
		String version;
		String domains;
		if (Intrinsics.areEqual(map.get("kind"), "widget_changed")) {
			// A widget message must have exactly the WidgetStateKeys.KEYS key set, a 64-character
			// lowercase hex version and a domains field; anything else is dropped without a trace.
			if (Intrinsics.areEqual(map.keySet(), WidgetStateKeys.stateKeys) && Intrinsics.areEqual(map.get("kind"), "widget_changed") && (version = (String) map.get("version")) != null && Pattern.compile("[0-9a-f]{64}").matcher(version).matches() && (domains = (String) map.get("domains")) != null) {
				List domainList = StringsKt.split(domains, new char[]{','}, false, 0);
				if (!domainList.isEmpty() && CollectionsKt.distinct(domainList).size() == domainList.size()) {
					Iterator it = domainList.iterator();
					while (it.hasNext()) {
						// A single entry other than "tasks" or "money" drops the whole message.
						if (!ArraysKt.toSet(new String[]{"tasks", "money"}).contains((String) it.next())) {
							return;
						}
					}
					try {
						UUID.fromString((String) map.get("binding_id"));
						parsed = UUID.fromString((String) map.get("widget_generation"));
					} catch (Throwable th) {
						parsed = ResultKt.createFailure(th);
					}
					if (parsed instanceof kotlin.Result.Failure) {
						return;
					}
					try {
						// The blocked check runs again after the refresh, so a block that begins
						// during the refresh keeps the version from being marked handled.
						if (WidgetState.isQuarantined(service)) {
							return;
						}
						int[] widgetIds = WidgetRefresher.ids(service);
						Intrinsics.checkNotNullExpressionValue(widgetIds, "ids(...)");
						// With no placed widgets there is nothing to refresh, and the version
						// stays unmarked so a later message can still apply.
						if (widgetIds.length == 0) {
							return;
						}
						SessionStore sessionStore = PushManager.INSTANCE.getStateManager(service);
						PushLease lease = sessionStore.getLease();
						if (lease == null) {
							return;
						}
						WidgetStateStore widgetStore = WidgetState.INSTANCE.obtainDayStore(service);
						WidgetLease widgetLease = widgetStore.readLease();
						if (widgetLease == null) {
							return;
						}
						// Widget push must be enabled, the message must come from the provider the
						// store currently uses, and it must target the lease's binding.
						if (!sessionStore.isWidgetSyncActive() || !sessionStore.getProvider().equals(provider) || !lease.bindingId.equals(map.get("binding_id"))) {
							return;
						}
						String generationText = (String) map.get("generation");
						if (generationText == null) {
							return;
						}
						long generation = lease.generation;
						Long parsedGeneration = StringsKt.toLongOrNull(generationText);
						// A null parse result, or a value such as 4 against a lease at generation
						// 5, drops the message as stale.
						if (parsedGeneration == null || generation != parsedGeneration.longValue()) {
							return;
						}
						// The widget lease must belong to the lease's owner and the store's
						// session and match the message's widget generation and scope key.
						if (!lease.owner.equals(widgetLease.owner) || !Intrinsics.areEqual(sessionStore.getSessionId(), widgetLease.session) || !widgetLease.generation.equals(map.get("widget_generation")) || !widgetLease.scope.equals(map.get("scope_key"))) {
							return;
						}
						// Each widget version is applied only once
						if (widgetStore.hasChangeVersion(widgetLease, version)) {
							return;
						}
						Operation refresh = WidgetRefresher.refresh(service, null, widgetLease, lease.bindingId, lease.generation, 2);
						if (refresh != null) {
							refresh.getResult().get(5L, TimeUnit.SECONDS);
							if (WidgetState.isQuarantined(service)) {
								return;
							}
							// Marked only after a finished, unblocked refresh, so hasChangeVersion skips
							// later copies of this version.
							widgetStore.addChangeVersion(widgetLease, version);
						}
					} catch (Exception ignored) {
					}
				}
			}
		} else {
			try {
				// The key set is compared with exactly these four names and the version with "1";
				// only a match goes on.
				if (Intrinsics.areEqual(map.keySet(), ArraysKt.toSet(new String[]{"version", "notification_id", "binding_id", "generation"})) && Intrinsics.areEqual(map.get("version"), "1")) {
					String notificationId = (String) MapsKt.getValue(map, "notification_id");
					UUID.fromString(notificationId);
					SessionStore sessionStore = PushManager.INSTANCE.getStateManager(service);
					PushLease lease = sessionStore.getLease();
					if (lease != null && sessionStore.getProvider().equals(provider) && Intrinsics.areEqual(map.get("binding_id"), lease.bindingId)) {
						String generationText = (String) map.get("generation");
						if (generationText != null) {
							Long parsedGeneration = StringsKt.toLongOrNull(generationText);
							long generation = lease.generation;
							// Nothing is shown unless push is enabled in the store and
							// notifications are currently allowed.
							if (parsedGeneration != null && parsedGeneration.longValue() == generation && sessionStore.areNotificationsEnabled() && PushManager.canPostNotifications(service)) {
								LocalReminderManager reminderManager = LocalReminderManager.INSTANCE;
								// An id already stored for this owner and session is a repeat
								// delivery, so it is neither recorded nor queued again.
								if (reminderManager.getStore(service).isHandled(lease.owner, sessionStore.getSessionId(), notificationId)) {
									return;
								}
								try {
									String owner = lease.owner;
									String sessionId = sessionStore.getSessionId();
									MaintenanceTask maintenanceTask = new MaintenanceTask(sessionStore, lease, notificationId, service, 2);
									// The session record and listener callback happen only when
									// postSlot returns true; an exception here is
									// swallowed so the job below is still queued.
									if (reminderManager.getStore(service).postSlot(owner, sessionId, notificationId, System.currentTimeMillis(), maintenanceTask)) {
										sessionStore.tryPost(lease, notificationId, new EntryFunction(8));
										SessionChangeListener sessionChangeListener = PushListenerHolder.listener;
										if (sessionChangeListener != null) {
											sessionChangeListener.invoke();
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
		Intrinsics.checkNotNullParameter(context, "context");
		SessionStore sessionStore = PushManager.INSTANCE.getStateManager(context);
		// Nothing is scheduled without a lease, with push disabled or with notifications not
		// allowed.
		if (sessionStore.getLease() != null && sessionStore.areNotificationsEnabled() && PushManager.canPostNotifications(context)) {
			WorkManager workManager = WorkManager.getInstance(context);
			TimeUnit timeUnit = TimeUnit.MINUTES;
			Intrinsics.checkNotNullParameter(timeUnit, "repeatIntervalTimeUnit");
			// Fifteen minutes is exactly WorkManager's minimum period, so the interval is kept.
			PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(PushRecoveryWorker.class, 15L, timeUnit);
			PeriodicWorkRequest.Builder constrained = builder.setConstraints(constraints);
			constrained.addTag("draradex-server-push");
			PeriodicWorkRequest request = constrained.build();
			workManager.enqueueUniquePeriodicWork("push:maintenance", ExistingPeriodicWorkPolicy.KEEP, request);
			// recoverNow also queues a one-time run of the same worker under "push:recover" with
			// KEEP.
			if (recoverNow) {
				OneTimeWorkRequest.Builder recovery = new OneTimeWorkRequest.Builder(PushRecoveryWorker.class).setConstraints(constraints);
				recovery.addTag("draradex-server-push");
				OneTimeWorkRequest recoveryRequest = recovery.build();
				workManager.enqueueUniqueWork("push:recover", ExistingWorkPolicy.KEEP, recoveryRequest);
			}
		}
	}

	public static void scheduleTokenRotation(Context context, boolean replace) {
		Intrinsics.checkNotNullParameter(context, "context");
		SessionStore sessionStore = PushManager.INSTANCE.getStateManager(context);
		// A lease is always required, plus either widget push, or push with notifications allowed.
		if (sessionStore.getLease() != null && (sessionStore.isWidgetSyncActive() || sessionStore.areNotificationsEnabled() && PushManager.canPostNotifications(context))) {
			OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(PushTokenRotationWorker.class).setConstraints(constraints);
			builder.addTag("draradex-server-push");
			BackoffPolicy backoff = BackoffPolicy.EXPONENTIAL;
			OneTimeWorkRequest request = builder.setBackoffCriteria(backoff, 20L, TimeUnit.SECONDS).build();
			// updateToken passes true for every provider except "hms", so only those calls use
			// REPLACE.
			ExistingWorkPolicy policy = replace ? ExistingWorkPolicy.REPLACE : ExistingWorkPolicy.KEEP;
			WorkManager.getInstance(context).enqueueUniqueWork("push:token", policy, request);
		}
	}

	public static void updateToken(Service service, String provider, String token) {
		boolean alreadyRegistered;
		Intrinsics.checkNotNullParameter(token, "token");
		try {
			PushManager pushManager = PushManager.INSTANCE;
			SessionStore sessionStore = pushManager.getStateManager(service);
			String owner = sessionStore.getOwner();
			if (owner == null) {
				return;
			}
			// Holds the store's monitor while reading the provider, the lease and the saved token
			// together.
			synchronized (sessionStore) {
				// For example, a repeated delivery of the token already saved for this provider,
				// with a live lease, needs no work.
				alreadyRegistered = !StringsKt.isBlank(token) && sessionStore.getProvider().equals(provider) && sessionStore.getLease() != null && Intrinsics.areEqual(sessionStore.state.optString("token"), token);
			}
			if (alreadyRegistered) {
				return;
			}
			if (provider.equals("hms")) {
				// An "hms" token is not registered here; work is scheduled only when the store
				// already uses "hms" and an app id is saved in preferences.
				if (!sessionStore.getProvider().equals(provider) || service.getSharedPreferences("draradex_push_configuration", Context.MODE_PRIVATE).getString("huawei_app_id", null) == null) {
					return;
				}
			} else if (!sessionStore.updateTokenIfProvider(sessionStore.getGeneration(), provider, owner, token)) {
				return;
			}
			boolean replace = !provider.equals("hms");
			scheduleTokenRotation(service, replace);
			schedulePushMaintenance(service, true);
			// The listener also fires when the lease is gone, so a lost session is reported as
			// well as an enabled one.
			if (sessionStore.areNotificationsEnabled() || sessionStore.getLease() == null) {
				SessionChangeListener sessionChangeListener = PushListenerHolder.listener;
				if (sessionChangeListener != null) {
					sessionChangeListener.invoke();
				}
			}
		} catch (Exception ignored) {
		}
	}
}
