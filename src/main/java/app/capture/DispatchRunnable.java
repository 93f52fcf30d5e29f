/*
 * Runs one of three deferred actions picked by kind, using the owner, payload and enabled values
 * fixed at construction. Kind 0 checks that a day-widget action activity still holds the store's
 * current lease, may release it, and then schedules a widget refresh. Kind 1 finishes the
 * activity, loads it, or starts a session. Kind 2 applies an on or off request to a j0_2 and
 * settles completers.
 */
package app.capture;

import android.content.Context;

import androidx.camera.core.CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.MutableLiveData;

import com.draradex.app.daywidget.DayWidgetActionActivity;

import kotlin.jvm.internal.Intrinsics;

import q.j0_2;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final boolean enabled;
    public final Object payload;

    /**
     * Pass kind 0 or 1 only. Any other value reaches the default branch, which casts owner to j0_2
     * and fails on an activity.
     */
    public DispatchRunnable(DayWidgetActionActivity activity, boolean enabled, String payload, int kind) {
        this.kind = kind;
        this.owner = activity;
        this.enabled = enabled;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        boolean enabled = this.enabled;
        final Object payload = this.payload;
        Object owner = this.owner;
        switch (kind) {
            case 0: {
                DayWidgetActionActivity dayWidgetActionActivity = (DayWidgetActionActivity) owner;
                final String argument = (String) payload;
                DayWidgetHub widgetState = WidgetState.INSTANCE;
                // A quarantined activity gets nothing here, not even the refresh below.
                if (WidgetState.isQuarantined(dayWidgetActionActivity)) {
                    return;
                }
                WidgetLease currentLease = widgetState.obtainDayStore(dayWidgetActionActivity).readLease();
                WidgetLease sessionKey = dayWidgetActionActivity.lease;
                // Reading lease before it is assigned throws UninitializedPropertyAccessException
                // rather than comparing against null.
                if (sessionKey == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("lease");
                    throw null;
                }
                // If the store's current lease differs from this activity's, the runnable is stale
                // and returns without releasing or refreshing.
                if (!Intrinsics.areEqual(currentLease, sessionKey)) {
                    return;
                }
                if (enabled) {
                    WidgetRefresher widgetRefresher = WidgetRefresher.INSTANCE;
                    WidgetLease leaseKey = dayWidgetActionActivity.lease;
                    if (leaseKey == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("lease");
                        throw null;
                    }
                    widgetRefresher.markRefreshed(dayWidgetActionActivity, leaseKey);
                }
                Context applicationContext = dayWidgetActionActivity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                // The refresh is scheduled whether or not the lease was released. It uses the
                // application context rather than the activity, with the payload string as its
                // argument.
                WidgetRefresher.refresh(applicationContext, argument, null, null, null, 28);
                return;
            }
            case 1: {
                DayWidgetActionActivity activity = (DayWidgetActionActivity) owner;
                String sessionId = (String) payload;
                // The checks run in order. An activity that can't interact, or enabled false,
                // finishes. Otherwise a null payload defers to loadWhenReady and a non-null one is
                // taken as the session id.
                if (!activity.canInteract() || !enabled) {
                    activity.finish();
                    return;
                } else if (sessionId == null) {
                    activity.loadWhenReady();
                    return;
                } else {
                    activity.startSession(sessionId);
                    return;
                }
            }
            default: {
                j0_2 torchControl = (j0_2) owner;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) payload;
                MutableLiveData torchState = torchControl.b;
                // When c is false, the completer, if any, is failed with IllegalStateException,
                // and nothing is published or stored.
                if (!torchControl.c) {
                    if (completer != null) {
                        completer.setException(new IllegalStateException("No flash unit"));
                    }
                    return;
                }
                // When e is false, state 0 is published to b before the completer is failed with
                // OperationCanceledException.
                if (!torchControl.e) {
                    j0_2.a(torchState, 0);
                    if (completer != null) {
                        completer.setException(new CameraControl.OperationCanceledException("Camera is not active."));
                    }
                    return;
                }
                torchControl.g = enabled;
                torchControl.a.e(enabled);
                j0_2.a(torchState, enabled ? 1 : 0);
                // A completer stored by an earlier call is failed before it is replaced, so at
                // most one is ever held. A null completer is stored too, and then there is nothing
                // to fail on the next call.
                CallbackToFutureAdapter.Completer previousCompleter = torchControl.f;
                if (previousCompleter != null) {
                    previousCompleter.setException(new CameraControl.OperationCanceledException("There is a new enableTorch being set"));
                }
                torchControl.f = completer;
                return;
            }
        }
    }

    /**
     * Fixes kind at 2, the only route into the default branch with a j0_2 owner.
     */
    public DispatchRunnable(j0_2 owner, CallbackToFutureAdapter.Completer payload, boolean enabled) {
        this.kind = 2;
        this.owner = owner;
        this.payload = payload;
        this.enabled = enabled;
    }
}
