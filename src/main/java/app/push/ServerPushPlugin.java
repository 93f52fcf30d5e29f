/*
 * Bridges the app's push and reminder features to one method channel and two event channels opened
 * on the given messenger. Calls that need the activity are answered directly on the calling
 * thread: the permission request, exact-reminder settings and notification settings. Every other
 * method is wrapped in an ExecuteCallTask and run on the single-thread executor that also runs
 * token registration. Listening on the push event channel installs a SessionChangeListener in the
 * static PushListenerHolder.listener, which PushWorkScheduler fires after session changes. Cancelling clears it.
 */
package app.push;

import app.paymentcapture.ThreadFactoryImpl;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.draradex.app.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ServerPushPlugin implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {

	/**
	 * One worker thread, so queued registration tasks and method calls run strictly in submission
	 * order.
	 */
	public static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactoryImpl(2));
	/**
	 * One thread and a queue of one: a third task submitted while one runs and one waits is
	 * rejected by AbortPolicy with RejectedExecutionException.
	 */
	public static final ThreadPoolExecutor serialExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS, new ArrayBlockingQueue(1), new ThreadFactoryImpl(3), new ThreadPoolExecutor.AbortPolicy());

	/**
	 * Set when a permission dialog is requested; while it is non-null, further permission requests
	 * are refused with PUSH_BUSY.
	 */
	public MethodChannel.Result pendingPermissionResult;
	public final Activity activity;
	public final Context context;
	public final MethodChannel methodChannel;
	public final EventChannel pushEvents;
	public final EventChannel reminderEvents;
	public final Handler mainHandler;

	public ServerPushPlugin(MainActivity mainActivity, BinaryMessenger messenger) {
		Intrinsics.checkNotNullParameter(mainActivity, "activity");
		Intrinsics.checkNotNullParameter(messenger, "messenger");
		this.activity = mainActivity;
		this.context = mainActivity.getApplicationContext();
		this.methodChannel = new MethodChannel(messenger, "com.draradex.app/server_push/methods");
		this.pushEvents = new EventChannel(messenger, "com.draradex.app/server_push/events");
		this.reminderEvents = new EventChannel(messenger, "com.draradex.app/local_reminders/events");
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.methodChannel.setMethodCallHandler(this);
		this.pushEvents.setStreamHandler(this);
		this.reminderEvents.setStreamHandler(new d4.k_2(8, this));
	}

	// Returns the non-blank "owner" entry of at most 200 characters, else throws
	public static final String requireOwner(Map map) {
		Object value = map.get("owner");
		String owner = value instanceof String ? (String) value : null;
		if (owner != null && !StringsKt.isBlank(owner) && owner.length() <= 200) {
			return owner;
		}
		throw new IllegalArgumentException();
	}

	@Override
	public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
		Intrinsics.checkNotNullParameter(call, "call");
		String method = call.method;
		boolean isPermissionRequest = method.equals("requestPermission");
		if (isPermissionRequest) {
			Intrinsics.checkNotNullExpressionValue(context, "context");
			// From API 33 posting notifications needs a runtime permission, so only there is a
			// dialog requested. Earlier versions, or an already granted state, are answered at
			// once with the current boolean.
			if (!PushManager.canPostNotifications(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				if (this.pendingPermissionResult != null) {
					result.error("PUSH_BUSY", "Permission request pending.", null);
					return;
				}
				this.pendingPermissionResult = result;
				// The result is left uncompleted here and kept in pendingPermissionResult.
				activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 4502);
				return;
			}
			result.success(Boolean.valueOf(PushManager.canPostNotifications(context)));
			return;
		}
		if (method.equals("requestExactReminders")) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					// Below API 31 this settings screen does not exist, so the call just succeeds
					// without opening anything.
					activity.startActivity(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", Uri.parse("package:" + this.context.getPackageName())));
				}
				result.success(null);
				return;
			} catch (RuntimeException e) {
				try {
					// If the exact-alarm screen cannot be started, the app details screen is tried
					// before REMINDER_SETTINGS_UNAVAILABLE is reported.
					activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + this.context.getPackageName())));
					result.success(null);
					return;
				} catch (RuntimeException ignored) {
					result.error("REMINDER_SETTINGS_UNAVAILABLE", "Reminder settings unavailable.", null);
					return;
				}
			}
		}
		if (!method.equals("openSettings")) {
			// All other calls run off the main thread
			app.camera.ExecuteCallTask executeCallTask = new app.camera.ExecuteCallTask(call, this, result, 8);
			// Runs behind any registration task already queued on the same executor.
			executor.execute(executeCallTask);
			return;
		}
		try {
			activity.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", this.context.getPackageName()));
			result.success(null);
		} catch (RuntimeException e) {
			result.error("PUSH_UNAVAILABLE", "Notification settings unavailable.", null);
		}
	}

	@Override
	public final void onListen(Object arguments, EventChannel.EventSink eventSink) {
		// Only one listener exists at a time, so a new subscription replaces the previous sink.
		PushListenerHolder.listener = new SessionChangeListener(this, eventSink, 0);
	}

	@Override
	public final void onCancel(Object arguments) {
		PushListenerHolder.listener = null;
	}
}
