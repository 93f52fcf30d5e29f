/*
 * Hosts the payment capture, server push and day widget channels, and routes each incoming intent
 * through them. onCreate and onNewIntent both pass the intent to routeIntent, queue copies for an
 * ExecuteCallTask on a shared background thread, then offer a copy to DayWidgetHub. If a capture
 * or widget handler takes the intent, the activity intent becomes a plain launcher intent. Any
 * channel field may be null. onDestroy answers pending permission requests with errors and
 * detaches listeners, and permission results go by request code to the channel that is waiting.
 */
package com.draradex.app;

import app.camera.ExecuteCallTask;

import app.push.LocalReminderManager;
import app.push.PushListenerHolder;
import app.push.ServerPushPlugin;

import app.capture.DayWidgetMethodHandler;
import app.capture.DayWidgetHub;
import app.capture.JsonActionFunction;

import app.paymentcapture.PaymentCaptureChannel;
import app.paymentcapture.CaptureListenerHolder;
import app.paymentcapture.PaymentCaptureRegistry;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.state.StateHolder;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends FlutterActivity {
    /**
     * One thread is shared by every instance, so intent tasks from onCreate and onNewIntent run
     * off the main thread, one at a time, in the order they were queued.
     */
    public static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    public PaymentCaptureChannel captureChannel;
    public DayWidgetMethodHandler dayWidgetChannel;
    public ServerPushPlugin pushChannel;

    /** Called by the Flutter host inside onCreate, once the engine exists: opens the channels. */
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        BinaryMessenger messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        this.captureChannel = new PaymentCaptureChannel(this, messenger);
        this.pushChannel = new ServerPushPlugin(this, messenger);
        this.dayWidgetChannel = new DayWidgetMethodHandler(this, messenger);
    }

    public final void routeIntent(Intent intent) {
        boolean handled;
        PaymentCaptureChannel paymentCaptureChannel = this.captureChannel;
        if (paymentCaptureChannel != null) {
            // The channel's sourceExtension field must hold the StateHolder used as the pending
            // router; the cast throws ClassCastException if it holds anything else.
            StateHolder stateHolder = (StateHolder) paymentCaptureChannel.sourceExtension;
            Intrinsics.checkNotNullParameter(stateHolder, "pendingRouter");
            handled = stateHolder.handleCaptureIntent(intent);
            if (handled) {
                JsonActionFunction widgetEvent;
                // The listener is read under CaptureListenerHolder.lock but notified after the
                // lock is released, so a slow listener never holds it; onDestroy clears the
                // listener under the same lock.
                synchronized (CaptureListenerHolder.lock) {
                    widgetEvent = CaptureListenerHolder.listener;
                }
                if (widgetEvent != null) {
                    widgetEvent.invoke(MapsKt.mapOf(new Pair("type", "capturesChanged")));
                }
            }
        } else {
            // With no channel, a one-off StateHolder over the registry's store and settings still
            // takes the intent, but no capturesChanged event is sent from this branch.
            PaymentCaptureRegistry paymentCaptureRegistry = PaymentCaptureRegistry.INSTANCE;
            Context applicationContext = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            StateHolder stateHolder = new StateHolder(paymentCaptureRegistry.getDatabase(applicationContext), paymentCaptureRegistry.getController(applicationContext), 14, false);
            handled = stateHolder.handleCaptureIntent(intent);
        }

        // A handled capture intent is replaced by a plain launcher intent.
        if (handled) {
            // Replacing the activity intent stops a later getIntent() from returning the capture
            // intent again; setPackage limits the replacement to this app's package.
            Context applicationContext = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            Intent launchMainIntent = new Intent(applicationContext, MainActivity.class).setAction("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER").setPackage(applicationContext.getPackageName());
            Intrinsics.checkNotNullExpressionValue(launchMainIntent, "setPackage(...)");
            setIntent(launchMainIntent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent initialIntent = getIntent();
        Intrinsics.checkNotNullExpressionValue(initialIntent, "getIntent(...)");
        this.routeIntent(initialIntent);
        // This is read again rather than reusing initialIntent: if routeIntent swapped in the
        // launcher intent, the background task gets that replacement.
        Intent initialPushIntent = getIntent();
        Intrinsics.checkNotNullExpressionValue(initialPushIntent, "getIntent(...)");
        Intent bootIntent = new Intent(initialPushIntent);
        // The task gets both a copy and the current intent; the copy is a separate object, so
        // later edits to the activity's intent do not reach it.
        backgroundExecutor.execute(new ExecuteCallTask(this, bootIntent, initialPushIntent, 3));
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // DayWidgetHub gets its own copy, taken after any capture rewrite; if the hub handles it,
        // the activity intent becomes a launcher intent, here with no package set.
        Intent intent = new Intent(getIntent());
        if (DayWidgetHub.handleOpenIntent(applicationContext, intent)) {
            setIntent(new Intent(this, MainActivity.class).setAction("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER"));
        }
    }

    @Override
    public final void onDestroy() {
        PaymentCaptureChannel paymentCaptureChannel = this.captureChannel;
        if (paymentCaptureChannel != null) {
            // A permission request still waiting when the activity is destroyed is failed with
            // "cancelled", so its caller still gets a reply; the field is then cleared so nothing
            // can answer it twice.
            MethodChannel.Result capturePermissionResult = (MethodChannel.Result) paymentCaptureChannel.pendingPermissionResult;
            if (capturePermissionResult != null) {
                capturePermissionResult.error("cancelled", "Permission request was cancelled.", null);
            }
            paymentCaptureChannel.pendingPermissionResult = null;
            synchronized(CaptureListenerHolder.lock) {
                CaptureListenerHolder.listener = null;
            }
            ((MethodChannel) paymentCaptureChannel.uptimeClock).setMethodCallHandler(null);
            ((EventChannel) paymentCaptureChannel.clock).setStreamHandler(null);
        }
        // Each field is nulled even when it was already null, so a later
        // onRequestPermissionsResult finds no channel and does nothing.
        this.captureChannel = null;
        ServerPushPlugin serverPushPlugin = this.pushChannel;
        if (serverPushPlugin != null) {
            MethodChannel.Result pendingPermissionResult = serverPushPlugin.pendingPermissionResult;
            if (pendingPermissionResult != null) {
                pendingPermissionResult.error("PUSH_CANCELLED", "Permission request cancelled.", null);
            }

            serverPushPlugin.pendingPermissionResult = null;
            // These static hooks belong to the whole process, not this instance, so they are
            // cleared here along with the channel's own listeners.
            PushListenerHolder.listener = null;
            serverPushPlugin.methodChannel.setMethodCallHandler(null);
            serverPushPlugin.pushEvents.setStreamHandler(null);
            LocalReminderManager.listener = null;
            serverPushPlugin.reminderEvents.setStreamHandler(null);
        }

        this.pushChannel = null;
        DayWidgetMethodHandler dayWidgetMethodHandler = this.dayWidgetChannel;
        if (dayWidgetMethodHandler != null) {
            dayWidgetMethodHandler.channel.setMethodCallHandler(null);
            // The hub listener is cleared only if it is still this handler's stream handler, so a
            // listener set by a different handler stays in place.
            if (DayWidgetHub.listener == dayWidgetMethodHandler.changeListener) {
                DayWidgetHub.listener = null;
            }
        }
        this.dayWidgetChannel = null;
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // setIntent comes first so that getIntent() returns the new intent; routeIntent may then
        // replace it with the launcher intent.
        this.setIntent(intent);
        this.routeIntent(intent);
        Intent firstIntent = new Intent(intent);
        // Unlike onCreate, the task gets the intent as delivered, even when routeIntent has just
        // replaced the activity intent.
        backgroundExecutor.execute(new ExecuteCallTask(this, firstIntent, intent, 3));
        Context applicationContext = this.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // The widget hub also sees the delivered intent, not the activity intent that may have
        // been rewritten.
        intent = new Intent(intent);
        if (DayWidgetHub.handleOpenIntent(applicationContext, intent)) {
            this.setIntent(new Intent(this, MainActivity.class).setAction("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER"));
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Integer grantResult = null;
        boolean granted = false;
        Integer captureGrantResult;
        PaymentCaptureChannel paymentCaptureChannel = this.captureChannel;
        // Request code 8421 belongs to the capture channel; the pending result is cleared before
        // success is sent, so each request is answered only once.
        if (paymentCaptureChannel != null && requestCode == 8421) {
            captureGrantResult = null;
            MethodChannel.Result pendingPermissionResult = (MethodChannel.Result) paymentCaptureChannel.pendingPermissionResult;
            if (pendingPermissionResult != null) {
                paymentCaptureChannel.pendingPermissionResult = null;
                // granted stays false when the index is negative or falls past the end of
                // grantResults. Example: permissions [POST_NOTIFICATIONS] with grantResults [0]
                // gives true, and an empty grantResults gives false.
                int permissionIndex = ArraysKt.indexOf(permissions, "android.permission.POST_NOTIFICATIONS");
                if (permissionIndex >= 0) {
                    if (permissionIndex >= 0 && permissionIndex < grantResults.length) {
                        captureGrantResult = grantResults[permissionIndex];
                    }
                    if (captureGrantResult != null && captureGrantResult == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                    }
                }

                pendingPermissionResult.success(granted);
            }
        }
        ServerPushPlugin serverPushPlugin = this.pushChannel;
        // This is reset so the capture outcome cannot carry into the push reply; the two blocks
        // are independent, and each one answers only its own request code.
        granted = false;
        grantResult = null;
        if (!(serverPushPlugin == null || requestCode != 4502)) {
            MethodChannel.Result methodChannelResult = serverPushPlugin.pendingPermissionResult;
            if (methodChannelResult != null) {
                // As in the capture block, the field is cleared before the reply, so a repeated
                // callback cannot answer the same request twice.
                serverPushPlugin.pendingPermissionResult = null;
                int permissionIndex = ArraysKt.indexOf(permissions, "android.permission.POST_NOTIFICATIONS");
                if (permissionIndex >= 0) {
                    if (permissionIndex >= 0 && permissionIndex < grantResults.length) {
                        grantResult = grantResults[permissionIndex];
                    }

                    if (grantResult != null && grantResult == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                    }
                }

                methodChannelResult.success(granted);
            }
        }

    }
}
