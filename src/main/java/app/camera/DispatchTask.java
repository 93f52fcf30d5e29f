/*
 * Puts many unrelated one-shot jobs into a single Runnable so they can be posted to executors or
 * handlers. The constructor stores a case number and a target, and run casts the target to the
 * type that case expects and performs one action on it. The cases cover releasing outputs and the
 * GL renderer, tearing down output edges, push setup at app start, lifecycle pause and stop
 * events, a one-at-a-time task queue, camera state callbacks, and saving a string queue to
 * SharedPreferences. Each case has to be paired with the right target type, because a mismatch
 * only fails when run performs the cast.
 */
package app.camera;

import app.capture.DayWidgetMethodHandler;

import app.push.PushManager;
import app.push.LocalReminderManager;
import app.push.HuaweiPushClient;
import app.push.PushWorkScheduler;

import kotlinx.coroutines.Job;

import V2.F_2;
import V2.u_2;

import Y1.V3_2;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.a0_2;
import androidx.camera.core.impl.c0_2;
import androidx.camera.core.impl.utils.Threads;
import androidx.core.util.Preconditions;
import androidx.lifecycle.D_2;
import androidx.lifecycle.K_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.draradex.app.DraradexApplication;

import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import q.e0_2;
import q.f0_2;

import x.V_2;
import x.W_2;

/** Runs one of several small tasks on the target object, selected by caseId. */
public final class DispatchTask implements Runnable {
    /**
     * Chooses the branch in run; any value that cases 0 to 28 do not match falls to the default
     * branch, which expects a y.c_2 target.
     */
    public final int caseId;
    public final Object target;

    public DispatchTask(int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
    }

    public final void run() {
        // Only case 20 changes this, setting it to true when the camera state is REOPENING.
        boolean reopening = false;
        switch (this.caseId) {
            case 0:
                ((ClosableOutput) target).close();
                return;
            case 1: {
                GlRendererProcessor processor = (GlRendererProcessor) target;
                // The flag is set before tryRelease is called, so the release attempt already sees
                // that a release was requested.
                processor.releaseRequested = true;
                processor.tryRelease();
                return;
            }
            case 2:
                ((PendingOperation) target).execute();
                return;
            case 3: {
                AbstractMap outputs = (OutputMap) ((A.e_2) target).d;
                if (outputs != null) {
                    // Each edge is disconnected and then marked closed; a null map means there is
                    // nothing to do.
                    for (OutputEdge edge : (Collection<OutputEdge>) outputs.values()) {
                        edge.getClass();
                        Threads.checkMainThread();
                        edge.disconnect();
                        edge.closed = true;
                    }
                }
                return;
            }
            // Each start-up step runs in its own try block, so an exception in one still lets the
            // later ones run, and failures are dropped without logging. initAgConnect and
            // schedulePushMaintenance share one block, so if initAgConnect throws, the maintenance
            // scheduling is skipped.
            case 4: {
                DraradexApplication application = (DraradexApplication) target;
                try {
                    PushManager.INSTANCE.ensureDefaultApp(application);
                } catch (Exception ignored) {
                }
                try {
                    LocalReminderManager.INSTANCE.scheduleNextAlarm(application);
                } catch (Exception ignored) {
                }
                try {
                    HuaweiPushClient.INSTANCE.initAgConnect(application);
                    PushWorkScheduler.schedulePushMaintenance(application, false);
                } catch (Exception ignored) {
                }
                return;
            }
            case 5:
                ((DayWidgetMethodHandler) target).channel.invokeMethod("changed", null, null);
                return;
            case 6:
                ((V3_2) target).getClass();
                return;
            case 7: {
                Job job = (Job) target;
                // A null job is allowed and is simply skipped.
                if (job != null) {
                    job.cancel((CancellationException) null);
                }
                return;
            }
            case 8: {
                D2.w_2 queue = (D2.w_2) target;
                // The deque is locked while it is read and joined, so the saved string comes from
                // a single pass over its contents.
                synchronized ((ArrayDeque) queue.d) {
                    SharedPreferences.Editor editor = ((SharedPreferences) queue.a).edit();
                    String key = (String) queue.b;
                    StringBuilder builder = new StringBuilder();
                    // Every element is followed by the separator in queue.c. For example, elements
                    // a and b with separator ; are saved as a;b; with a trailing separator, and an
                    // empty deque saves an empty string.
                    for (String s : (ArrayDeque<String>) queue.d) {
                        builder.append(s);
                        builder.append((String) queue.c);
                    }
                    editor.putString(key, builder.toString()).apply();
                }
                return;
            }
            case 9: {
                F_2 bindRequest = (F_2) target;
                Log.w("FirebaseMessaging",
                        "Service took too long to process intent: " + bindRequest.a.getAction() + " finishing.");
                bindRequest.b.trySetResult(null);
                return;
            }
            case 10:
                ((Y3.j_2) target).l = false;
                return;
            case 11: {
                q.q_2 stateCallback = (q.q_2) target;
                // G(false) is called only while the state is still PENDING_OPEN; in any other
                // state this case does nothing.
                if (stateCallback.c.d == q.r_2.PENDING_OPEN) {
                    stateCallback.c.G(false);
                }
                return;
            }
            case 12: {
                m4.e_2 holder = (m4.e_2) target;
                // x() runs only while the camera state is OPENED.
                if (((q.t_2) holder.b).d == q.r_2.OPENED) {
                    ((q.t_2) holder.b).x();
                }
                return;
            }
            case 13:
                ((B.l_2) target).cancel(true);
                return;
            case 14: {
                D_2 dispatcher = (D_2) target;
                LifecycleRegistry registry = dispatcher.f;
                // ON_PAUSE is sent when b is zero, and c is set at the same time. ON_STOP follows
                // only when a is zero and c is set, and then d is set. For example, with b=0 and
                // a=0, one run sends both events.
                if (dispatcher.b == 0) {
                    dispatcher.c = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (dispatcher.a == 0 && dispatcher.c) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    dispatcher.d = true;
                }
                return;
            }
            case 15: {
                e4.h_2 serializer = (e4.h_2) target;
                Executor executor = serializer.a;
                ConcurrentLinkedQueue queue = serializer.b;
                AtomicBoolean draining = serializer.c;
                // The compare-and-set lets only one pass drain the queue at a time; a pass that
                // loses the race returns without running anything.
                if (draining.compareAndSet(false, true)) {
                    try {
                        // Only one queued Runnable runs per pass, so a long queue is spread over
                        // several executor tasks.
                        Runnable next = (Runnable) queue.poll();
                        if (next != null) {
                            next.run();
                        }
                    } finally {
                        // The flag is cleared in finally, even when the task throws, and another
                        // pass is posted whenever items remain, so leftover work gets a runner.
                        draining.set(false);
                        if (!queue.isEmpty()) {
                            executor.execute(new DispatchTask(15, serializer));
                        }
                    }
                }
                return;
            }
            case 16:
                ((h4.a_2) target).c.flutterJNI.prefetchDefaultFontManager();
                return;
            case 17:
                ((io.flutter.plugin.platform.l_2) target).c(false);
                return;
            case 18:
                ((androidx.camera.core.impl.i_2) target).a();
                return;
            case 19:
                ((a0_2) target).a();
                return;
            case 20: {
                K_2 reopenTask = (K_2) target;
                // Nothing happens once b is set.
                if (!reopenTask.b) {
                    // reopening becomes true only for the REOPENING state and is passed to Preconditions.checkState
                    // before c() chooses between F(true) and G(true).
                    if (((q.s_2) reopenTask.d).f.d == q.r_2.REOPENING) {
                        reopening = true;
                    }
                    Preconditions.checkState(reopening, null);
                    if (((q.s_2) reopenTask.d).c()) {
                        ((q.s_2) reopenTask.d).f.F(true);
                    } else {
                        ((q.s_2) reopenTask.d).f.G(true);
                    }
                }
                return;
            }
            case 21:
                // Each session in the set is passed to its own c method, in the set's insertion
                // order.
                for (e0_2 session : (LinkedHashSet<e0_2>) target) {
                    session.getClass();
                    session.c(session);
                }
                return;
            case 22: {
                e0_2 session = (e0_2) target;
                session.g(session);
                return;
            }
            case 23:
                f0_2.r((f0_2) target);
                return;
            case 24:
                ((W_2) target).a();
                return;
            case 25:
                r.e_2.a(((r.v) target).b);
                return;
            case 26: {
                x.H_2 analyzer = (x.H_2) target;
                // Under the lock on u, w is cleared, and any pending ImageProxy in v is taken out of v
                // before f receives it, so it is handed over once.
                synchronized (analyzer.u) {
                    analyzer.w = null;
                    ImageProxy pending = analyzer.v;
                    if (pending != null) {
                        analyzer.v = null;
                        analyzer.f(pending);
                    }
                }
                return;
            }
            case 27:
                ((V_2) target).n();
                return;
            case 28: {
                u_2 initializer = (u_2) target;
                ((y1.h_2) initializer.e).r(new p1.b_2(11, initializer));
                return;
            }
            default:
                ((y.c_2) target).c();
                return;
        }
    }

    /**
     * Fixes caseId at 19; the second argument is not stored.
     */
    public DispatchTask(a0_2 task, c0_2 ignored) {
        this.caseId = 19;
        this.target = task;
    }
}
