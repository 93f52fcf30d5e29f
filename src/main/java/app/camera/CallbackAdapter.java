/*
 * One object implements many single-method callback interfaces, so a call site can pass it along
 * with two captured values, first and second, plus a caseId. Each interface method casts those
 * values to the types it expects; a, b, create and attachCompleter switch on caseId, and the
 * other methods ignore it.
 * Uses include deleting or counting events in a local store, checking surfaces before a capture
 * session opens, building platform info strings for component registration, sizing a preview
 * surface texture, and starting CameraX and worker tasks from a completer. A caseId paired with
 * the wrong values fails with ClassCastException when the method runs.
 */
package app.camera;

import D2.w_2;

import app.capture.ErrorReportRunnable;
import app.capture.ListenerNotifier;

import app.push.ServerPushPlugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.CameraX;
import androidx.camera.core.Logger;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.core.impl.J_2;
import androidx.camera.core.impl.K_2;

import androidx.collection.ArrayMap;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.DirectExecutor;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.crypto.tink.PrimitiveSet;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersion;

import io.flutter.plugin.common.MethodChannel;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import q.e0_2;

import s2.F_2;

import x.W_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/** Callback shared by several call sites; caseId selects the behaviour. */
public final class CallbackAdapter implements CallbackToFutureAdapter.Resolver, OnFailureListener, OnCompleteListener, Continuation, ComponentFactory, Preview.SurfaceProvider, B.a_2, J_2, z1.b_2 {
    /**
     * Read only by a, b, create and attachCompleter; any value those methods do not match falls to
     * their default branch.
     */
    public final int caseId;
    public final Object first;
    public final Object second;

    public CallbackAdapter(int caseId, Object first, Object second) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onFailure(Exception exception) {
        ((ServerPushPlugin) this.first).mainHandler.post(new ErrorReportRunnable((MethodChannel.Result) this.second, 3));
    }

    @Override
    public Object a() {
        // Case 16 deletes the events whose ids are in second; every other case records one count
        // per map entry.
        switch (this.caseId) {
            case 16: {
                K3.M_2 uploader = (K3.M_2) this.first;
                ArrayList eventIds = (ArrayList) this.second;
                y1.h_2 eventStore = (y1.h_2) uploader.c;
                // No statement runs for an empty id list, so an empty IN clause is never built.
                if (eventIds.iterator().hasNext()) {
                    // The id list is formatted by y1.h_2.u and joined into the SQL text rather
                    // than bound as parameters.
                    String sql = "DELETE FROM events WHERE _id in " + y1.h_2.u(eventIds);
                    eventStore.a().compileStatement(sql).execute();
                }
                return null;
            }
            default: {
                K3.M_2 uploader = (K3.M_2) this.first;
                // Makes one p call per map entry, passing the Integer count widened to long and
                // INVALID_PAYLOD as the reason; an empty map writes nothing.
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.second).entrySet()) {
                    y1.c_2 store = uploader.i;
                    long count = ((Integer) entry.getValue()).intValue();
                    LogEventDropped.Reason reason = LogEventDropped.Reason.INVALID_PAYLOD;
                    String key = (String) entry.getKey();
                    ((y1.h_2) store).p(count, reason, key);
                }
                return null;
            }
        }
    }

    @Override
    public ListenableFuture apply(Object obj) {
        e0_2 session = (e0_2) this.first;
        ArrayList deferrableSurfaces = (ArrayList) this.second;
        List surfaces = (List) obj;
        Logger.d("SyncCaptureSessionBase", "[" + session + "] getSurface...done");
        // A null entry means a surface could not be obtained, and its index picks the matching
        // element of second for the error, so the two lists must line up by position. For example,
        // the list [s0, null] reports deferrableSurfaces.get(1). Nulls are checked before emptiness, and
        // only a non-empty list with no nulls comes back as a successful result.
        if (surfaces.contains(null)) {
            return new B.j_2(1, new DeferrableSurface.SurfaceClosedException("Surface closed", (DeferrableSurface) deferrableSurfaces.get(surfaces.indexOf(null))));
        } else if (surfaces.isEmpty()) {
            return new B.j_2(1, new IllegalArgumentException("Unable to open capture session without surfaces"));
        } else {
            return B.h_2.c(surfaces);
        }
    }

    @Override
    public void b(K_2 result) {
        // Ignores result and forwards first to the J_2 in second; case 14 casts first to W_2, and
        // other cases cast it to m4.c_2.
        switch (this.caseId) {
            case 14: {
                W_2 observer = (W_2) this.first;
                ((J_2) this.second).b(observer);
                return;
            }
            default: {
                m4.c_2 value = (m4.c_2) this.first;
                ((J_2) this.second).b(value);
                return;
            }
        }
    }

    @Override
    public Object create(w_2 container) {
        switch (this.caseId) {
            case 7: {
                String libraryName = (String) this.first;
                A2.i_2 platformInfo = (A2.i_2) this.second;
                Context context = (Context) container.a(Context.class);
                // platformInfo.a picks which value is reported: 0 gives the target SDK, 1 the
                // minimum SDK, 2 the device type, and anything else the installer package. Missing
                // information gives an empty string.
                switch (platformInfo.a) {
                    case 0: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo == null) {
                            return LibraryVersion.create(libraryName, "");
                        }
                        return LibraryVersion.create(libraryName, String.valueOf(applicationInfo.targetSdkVersion));
                    }
                    case 1: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo == null) {
                            return LibraryVersion.create(libraryName, "");
                        }
                        return LibraryVersion.create(libraryName, String.valueOf(applicationInfo.minSdkVersion));
                    }
                    case 2: {
                        // The checks run in the order tv, watch, auto, embedded, and the first
                        // match wins. Embedded is checked only on API 26 and up, and a device
                        // matching none of them gives an empty string.
                        return LibraryVersion.create(libraryName, context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto" : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "");
                    }
                    default: {
                        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        if (installerPackageName == null) {
                            return LibraryVersion.create(libraryName, "");
                        }
                        // The installer package name goes through FirebaseCommonRegistrar.a before
                        // it is stored.
                        return LibraryVersion.create(libraryName, FirebaseCommonRegistrar.a(installerPackageName));
                    }
                }
            }
            default: {
                String sectionName = (String) this.first;
                Component component = (Component) this.second;
                try {
                    // The factory call runs inside a trace section named after first, and finally
                    // closes the section even when the factory throws.
                    Trace.beginSection(sectionName);
                    return component.getFactory().create(container);
                } finally {
                    Trace.endSection();
                }
            }
        }
    }

    @Override
    public void onSurfaceRequested(SurfaceRequest request) {
        Y3.j_2 preview = (Y3.j_2) this.first;
        Executor executor = (Executor) this.second;
        Intrinsics.checkNotNullParameter(request, "request");
        Size size = request.getResolution();
        // If both g and h are null, this method leaves the request unanswered.
        if (preview.g != null || preview.h != null) {
            SurfaceTexture texture = preview.i.textureWrapper.surfaceTexture();
            // The texture's buffer is set to the requested resolution before the Surface is built
            // on it.
            texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
            request.provideSurface(new Surface(texture), executor, new Y3.e_2());
        }
    }

    @Override
    public Object then(Task task) {
        V2.i_2 deduplicator = (V2.i_2) this.first;
        String key = (String) this.second;
        // Removes the key while holding the lock on deduplicator, then returns the task unchanged.
        synchronized (deduplicator) {
            ((ArrayMap) deduplicator.b).remove(key);
        }
        return task;
    }

    public Object f(PrimitiveSet.Entry primitive) throws GeneralSecurityException {
        // Passes the primitive's getPrimitive() and second's a() to first's a method; a
        // GeneralSecurityException from these calls goes to the caller.
        return ((s2.C_2) this.first).a(primitive.getPrimitive(), ((app.state.D_2) this.second).a());
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Each case starts its work and returns a label string for the completer; case 4 returns
        // the unit value instead.
        switch (this.caseId) {
            case 0: {
                GlRendererProcessor processor = (GlRendererProcessor) this.first;
                processor.runSafely(new ExecuteCallTask(processor, (x.t_2) this.second, completer, 1), new ListenerNotifier(1));
                return "Init GlRenderer";
            }
            case 1: {
                ProcessCameraProvider provider = (ProcessCameraProvider) this.first;
                CameraX cameraX = (CameraX) this.second;
                synchronized (provider.mLock) {
                    // The chain is built while holding the provider's lock. The callback receives
                    // both completer and cameraX and is attached on a direct executor.
                    B.d_2 future = B.h_2.f(B.d_2.b(B.j_2.c), new B.e_2(5, cameraX), CameraXExecutors.directExecutor());
                    F_2 callback = new F_2(completer, cameraX, 11, false);
                    Executor directExecutor = CameraXExecutors.directExecutor();
                    future.a(new B.g_2(0, future, callback), directExecutor);
                    return "ProcessCameraProvider-initializeCameraX";
                }
            }
            case 3: {
                Executor executor = (Executor) this.first;
                K3.T foregroundInfo = (K3.T) this.second;
                // The same flag goes to the listener registered on the completer and to the task
                // posted on executor, so both work on one shared state.
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                completer.addCancellationListener(new T0.q_2(atomicBoolean, 0), DirectExecutor.INSTANCE);
                executor.execute(new ExecuteCallTask(atomicBoolean, completer, foregroundInfo, 9));
                return "setForegroundAsync";
            }
            case 4: {
                Executor executor = (Executor) this.first;
                Function0 block = (Function0) this.second;
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                completer.addCancellationListener(new T0.q_2(atomicBoolean, 1), DirectExecutor.INSTANCE);
                executor.execute(new ExecuteCallTask(atomicBoolean, completer, block, 10));
                return Unit.INSTANCE;
            }
            case 13: {
                CameraX cameraX = (CameraX) this.first;
                Context context = (Context) this.second;
                Executor executor = cameraX.mCameraExecutor;
                // The start time is read before the init task is queued and is passed into that
                // task.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                executor.execute(new r.i_2(cameraX, context, executor, completer, elapsedRealtime, 1));
                return "CameraX initInternal";
            }
            default: {
                SurfaceRequest request = (SurfaceRequest) this.first;
                ((AtomicReference) this.second).set(completer);
                StringBuilder sb = new StringBuilder("SurfaceRequest-surface-recreation(");
                sb.append(request.hashCode());
                sb.append(")");
                return sb.toString();
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        ((V2.g_2) this.first).a((Intent) this.second);
    }
}
