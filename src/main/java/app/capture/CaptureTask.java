/*
 * Bundles several unrelated callbacks into one Function1 whose invoke dispatches on the integer
 * kind set at construction. Each branch reads its inputs from three untyped slots (target,
 * primary, secondary) plus the invoke argument. The kinds cover a widget save receipt, two payment
 * capture checks, saving a capture submission, discarding a capture, queuing an offline planner
 * command, rewriting widget session state, tracking session ids in preferences, and filtering
 * scanned barcodes with an optional PNG of the camera frame. A constructor and kind must match, or
 * the casts in invoke fail with ClassCastException.
 */
package app.capture;

import com.google.firebase.heartbeatinfo.HeartBeatInfoStorage;
import com.google.mlkit.vision.barcode.common.Barcode;
import dev.steenbakker.mobile_scanner.objects.DetectionSpeed;

import app.paymentcapture.SubmissionIntent;
import app.paymentcapture.SubmissionStage;
import app.paymentcapture.CaptureJobRunner;
import app.paymentcapture.CaptureListenerHolder;
import app.paymentcapture.CaptureController;
import app.paymentcapture.CaptureReceipt;
import app.paymentcapture.CaptureStateTask;
import app.paymentcapture.LifecycleStatus;
import app.paymentcapture.OwnerMismatchException;
import app.paymentcapture.PaymentCapture;
import app.paymentcapture.PaymentCaptureChannel;
import app.paymentcapture.PaymentCaptureDatabase;
import app.paymentcapture.PaymentCaptureMaintenance;
import app.paymentcapture.PaymentCaptureRegistry;

import app.payments.support.BarcodeMapper;
import app.payments.support.BufferSlices;
import app.payments.support.PreferenceKeys;
import app.payments.support.PreferenceReader;

import app.state.StateHolder;
import app.push.SessionStore;
import planner.offline.OfflinePlanner;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.widget.TextView;

import com.draradex.app.daywidget.DayWidgetActionActivity;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

public final class CaptureTask implements Function1 {
  /**
   * Selects the branch of invoke: values 0 to 6 have their own cases, and any other value falls to
   * the barcode branch.
   */
  public final int kind;
  /**
   * The slots are typed per kind. For example, kind 4 holds the planner in target, the command id
   * in primary and the command JSON in secondary, while kind 6 holds a preference key name in
   * target.
   */
  public final Object target;
  public final Object primary;
  public final Object secondary;

  /**
   * Kind 4: the command JSON is appended to the planner's command list only when no queued entry
   * already carries the command id kept in primary.
   */
  public CaptureTask(OfflinePlanner offlinePlanner, JSONObject command, String commandId) {
    this.kind = 4;
    this.target = offlinePlanner;
    this.secondary = command;
    this.primary = commandId;
  }

  /**
   * Kind 3: primary keeps the owner the capture belongs to, so invoke can reject a different
   * current owner before touching the queue.
   */
  public CaptureTask(String owner, PaymentCaptureChannel paymentCaptureChannel, String captureId) {
    this.kind = 3;
    this.primary = owner;
    this.target = paymentCaptureChannel;
    this.secondary = captureId;
  }

  /**
   * Kind 6: target receives the key name string rather than a store object, which is how case 6
   * casts it.
   */
  public CaptureTask(SessionStore sessionStore, String sessionId, String keyName, Preferences.Key sessionsKey) {
    this.kind = 6;
    this.primary = sessionId;
    this.target = keyName;
    this.secondary = sessionsKey;
  }

  /**
   * Firebase's heartbeat storage edit (the sent date for today), a library lambda merged into this
   * class; it is built by OfflinePlanner's request-bundle branch only, and has no case of its own.
   */
  public CaptureTask(HeartBeatInfoStorage storage, String date) {
    this(storage, date, null, 7);
  }

  /**
   * Used for kinds 0, 1, 2 and 5 and for the barcode branch, with slots given in the order target,
   * primary, secondary.
   */
  public CaptureTask(Object target, Object primary, Object secondary, int kind) {
    this.kind = kind;
    this.target = target;
    this.primary = primary;
    this.secondary = secondary;
  }

  @Override
  public final Object invoke(Object obj) {
    // Wrapping the whole switch sends every throwable, checked JSON exceptions included, through
    // sneakyThrow unchanged.
    try {
      switch (this.kind) {
        case 0: {
          Intrinsics.checkNotNullParameter((JSONObject) obj, "receipt");
          // Only a receipt whose status is exactly "applied" saves and closes with the id in
          // primary. getString throws when status is absent, so such a receipt fails instead of
          // taking the retry path.
          if (Intrinsics.areEqual(((JSONObject) obj).getString("status"), "applied")) {
            Intrinsics.checkNotNull((String) this.primary);
            ((DayWidgetActionActivity) target).saveAndClose((String) this.primary);
          } else {
            TextView textView = ((DayWidgetActionActivity) target).error;
            // An error view that was never initialized throws rather than silently skipping the
            // message.
            if (textView == null) {
              Intrinsics.throwUninitializedPropertyAccessException("error");
              throw null;
            }
            textView.setText("Сохранение пока не подтверждено. Можно повторить эту же запись.");
            ((DayWidgetActionActivity) target).addActionButton("Повторить запись", true, new WidgetActionTask((DayWidgetActionActivity) target, (JSONObject) this.secondary, 1));
          }
          return Unit.INSTANCE;
        }
        case 1: {
          PaymentCaptureChannel channel = (PaymentCaptureChannel) target;
          String captureId = (String) primary;
          CaptureReceipt captureReceipt = (CaptureReceipt) secondary;
          String owner = (String) obj;
          // Kind 1 only verifies and writes nothing. It returns null on success, so callers learn
          // the outcome solely from whether an exception was thrown.
          Intrinsics.checkNotNullParameter(owner, "owner");
          SQLiteOpenHelper helper = (PaymentCaptureDatabase) channel.captureStore;
          System.currentTimeMillis();
          helper.getClass();
          String operationId = captureReceipt.operationId;
          String referenceId = captureReceipt.idempotencyKey;
          PaymentCaptureDatabase.requireOwnerUserId(owner);
          PaymentCaptureDatabase.requireCaptureId(captureId);
          // The receipt must have succeeded, carry a positive confirmation time, and have a
          // non-blank referenceId of at most 200 characters. operationId may be null, but if
          // present it must be non-blank and at most 200 characters. For example, a 201-character
          // referenceId or an operationId of "  " fails with IllegalArgumentException.
          if (!captureReceipt.confirmed) {
            throw new IllegalArgumentException("Failed requirement.");
          }
          if (captureReceipt.confirmedAtMs <= 0L) {
            throw new IllegalArgumentException("Failed requirement.");
          }
          if (StringsKt.isBlank(referenceId)) {
            throw new IllegalArgumentException("Failed requirement.");
          }
          if (referenceId.length() > 200) {
            throw new IllegalArgumentException("Failed requirement.");
          }
          if (operationId != null && StringsKt.isBlank(operationId)) {
            throw new IllegalArgumentException("Failed requirement.");
          }
          if ((operationId != null ? operationId.length() : 0) > 200) {
            throw new IllegalArgumentException("Failed requirement.");
          }
          SQLiteDatabase readableDatabase = helper.getReadableDatabase();
          Intrinsics.checkNotNullExpressionValue(readableDatabase, "getReadableDatabase(...)");
          // The stored capture is read without a transaction. A missing capture, a journal block,
          // or a stored success receipt not equal to the given one all end in
          // IllegalStateException.
          PaymentCapture capture = PaymentCaptureDatabase.findCapture(readableDatabase, owner, captureId);
          if (capture == null || capture.journalBlocked || !Intrinsics.areEqual(capture.successReceipt, captureReceipt)) {
            throw new IllegalStateException();
          }
          return null;
        }
        case 2:
          return saveCapture(obj);
        case 3: {
          Context context;
          String owner = (String) primary;
          PaymentCaptureChannel paymentCaptureChannel = (PaymentCaptureChannel) target;
          String captureId = (String) secondary;
          String currentOwner = (String) obj;
          Intrinsics.checkNotNullParameter(currentOwner, "owner");
          // The owner fixed at construction must equal the current owner; otherwise
          // OwnerMismatchException stops the discard before any state changes.
          if (!owner.equals(currentOwner)) {
            throw new OwnerMismatchException();
          }
          PaymentCaptureRegistry paymentCaptureRegistry = PaymentCaptureRegistry.INSTANCE;
          context = (Context) paymentCaptureChannel.appContext;
          Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
          CaptureJobRunner captureReceiver = paymentCaptureRegistry.createJobRunner(context);
          // CaptureStateTask of kind 2 must report true before the queue is touched. A false
          // result ends in IllegalStateException with the queue and receiver unchanged.
          if (((Boolean) new CaptureStateTask(paymentCaptureChannel, currentOwner, captureId, 2).invoke()).booleanValue()) {
            CaptureController queue = captureReceiver.store;
            queue.getClass();
            // The capture's notification is first queued for removal and then claimed by id.
            queue.addPendingIds((Collection) CollectionsKt.listOf(captureId));
            captureReceiver.claimCapture(captureId);
            JsonActionFunction widgetEvent;
            // The listener reference is copied under the lock and invoked outside it, so listener
            // code never runs while LOCK is held.
            synchronized (CaptureListenerHolder.lock) {
              widgetEvent = CaptureListenerHolder.listener;
            }
            if (widgetEvent != null) {
              widgetEvent.invoke(MapsKt.mapOf(new Pair("type", "capturesChanged")));
            }
            StateHolder stateHolder = PaymentCaptureMaintenance.LOCK;
            Context maintenanceContext = (Context) paymentCaptureChannel.appContext;
            Intrinsics.checkNotNullExpressionValue(maintenanceContext, "applicationContext");
            // Maintenance is scheduled only after the capture has left the queue and listeners
            // were told, on both the application context and the capture database.
            PaymentCaptureMaintenance.scheduleMaintenance(maintenanceContext, (PaymentCaptureDatabase) paymentCaptureChannel.captureStore, 4);
            return null;
          }
          throw new IllegalStateException();
        }
        case 4: {
          OfflinePlanner planner = (OfflinePlanner) target;
          JSONObject command = (JSONObject) secondary;
          JSONObject next = (JSONObject) obj;
          Intrinsics.checkNotNullParameter(next, "next");
          IntRange range = RangesKt.until(0, planner.commands().length());
          // Copies the planner's current command array into a list so that entries can be
          // filtered.
          ArrayList commands = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
          IntIterator indices = (IntIterator) range.iterator();
          while (indices.hasNext()) {
            commands.add(planner.commands().getJSONObject(indices.nextInt()));
          }
          Collection kept = new ArrayList();
          for (Object item : commands) {
            JSONObject existing = (JSONObject) item;
            // An existing entry is dropped only when it has the same task_id as the new command
            // and its status is "conflict". For example, a queued {task_id: "t1", status:
            // "conflict"} is removed, while {task_id: "t1", status: "pending"} stays.
            if (!Intrinsics.areEqual(existing.optString("task_id"), command.getString("task_id")) || !Intrinsics.areEqual(existing.optString("status"), "conflict")) {
              kept.add(item);
            }
          }
          JSONArray queued = new JSONArray(kept);
          IntRange queuedRange = RangesKt.until(0, queued.length());
          boolean alreadyQueued = false;
          if (!(((Object) queuedRange) instanceof Collection) || !((Collection) (Object) queuedRange).isEmpty()) {
            IntIterator queuedIndices = (IntIterator) queuedRange.iterator();
            while (queuedIndices.hasNext()) {
              // The scan stops at the first queued entry whose command_id equals primary; in that
              // case the command is not appended again, which keeps repeated calls idempotent.
              if (Intrinsics.areEqual(queued.getJSONObject(queuedIndices.nextInt()).getString("command_id"), primary)) {
                alreadyQueued = true;
                break;
              }
            }
          }
          if (!alreadyQueued) {
            queued.put(command);
          }
          // The filtered array replaces "commands" in the next state even when nothing was
          // appended, so stale conflict entries for the task are still cleared.
          next.put("commands", queued);
          return Unit.INSTANCE;
        }
        case 5: {
          SessionStore widgetStore = (SessionStore) target;
          String owner = (String) primary;
          String sessionId = (String) secondary;
          JSONObject state = (JSONObject) obj;
          Intrinsics.checkNotNullParameter(state, "it");
          // Existing routes are removed before one is appended, so the state ends with a single
          // fresh route.
          SessionStore.removeRoutes(state);
          SessionStore.appendRoute(state);
          // The binding is removed from the state only when the store has no binding for this
          // owner and session; otherwise the existing entry is left as it is.
          if (widgetStore.getWidgetBinding(owner, sessionId) == null) {
            state.remove("widget_binding");
          }
          // Owner and session id are always rewritten last, overriding whatever the incoming state
          // held.
          state.put("owner", owner);
          state.put("session_id", sessionId);
          return Unit.INSTANCE;
        }
        case 6: {
          String sessionId = (String) primary;
          String keyName = (String) target;
          Preferences.Key sessionsKey = (Preferences.Key) secondary;
          MutablePreferences prefs = (MutablePreferences) obj;
          Long zero = 0L;
          Preferences.Key countKey = SessionStore.COUNT_KEY;
          Preferences.Key lastSessionKey = SessionStore.LAST_SESSION_KEY;
          String oldestKeyName = "";
          // A session id equal to the last recorded one is not counted again; at most it is moved
          // under another key.
          if (((String) PreferenceReader.getOrDefault(prefs, lastSessionKey, "")).equals(sessionId)) {
            Preferences.Key currentKey = SessionStore.findKey(prefs, sessionId);
            // If the session is currently stored under a key whose name differs from keyName, it
            // is removed from there and added to the set under sessionsKey.
            if (currentKey != null && !currentKey.name.equals(keyName)) {
              SessionStore.removeSession(prefs, sessionId);
              Collection sessions = (Collection) PreferenceReader.getOrDefault(prefs, sessionsKey, new HashSet());
              HashSet updated = new HashSet(sessions);
              updated.add(sessionId);
              prefs.set(sessionsKey, updated);
            }
          } else {
            // A missing count reads as 0, so the first new session writes a count of 1.
            long count = (Long) PreferenceReader.getOrDefault(prefs, countKey, zero);
            // At the limit the lexicographically smallest stored session id is evicted first.
            if (count + 1L == 30L) {
              // Tracing 29 stored sessions: after eviction the count is written as 28, and adding
              // the new id writes 29 again, so the count never reaches 30. Eviction runs only when
              // the count is exactly 29.
              long storedCount = (Long) PreferenceReader.getOrDefault(prefs, countKey, zero);
              Set oldestSet = new HashSet();
              String oldestSession = null;
              for (Object item : prefs.asMap().entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                if (entry.getValue() instanceof Set) {
                  Set sessions = (Set) entry.getValue();
                  for (Object element : sessions) {
                    String candidate = (String) element;
                    // A candidate replaces the current pick only when it compares strictly
                    // smaller, so ties keep the first one seen. The comparison is by string, so
                    // "a10" is evicted before "a2".
                    if (oldestSession != null && oldestSession.compareTo(candidate) <= 0) {
                      continue;
                    }
                    oldestKeyName = ((Preferences.Key) entry.getKey()).name;
                    oldestSet = sessions;
                    oldestSession = candidate;
                  }
                }
              }
              // A copy of the chosen set, minus the evicted id, is written back under that set's
              // own key name.
              HashSet remaining = new HashSet(oldestSet);
              remaining.remove(oldestSession);
              prefs.set(PreferenceKeys.stringSetKey(oldestKeyName), remaining);
              count = storedCount - 1L;
              prefs.set(countKey, count);
            }
            // The new id is added to a copy of the set, and the count and last session are written
            // after it.
            Collection sessions = (Collection) PreferenceReader.getOrDefault(prefs, sessionsKey, new HashSet());
            HashSet updated = new HashSet(sessions);
            updated.add(sessionId);
            prefs.set(sessionsKey, updated);
            prefs.set(countKey, count + 1L);
            prefs.set(lastSessionKey, sessionId);
          }
          return null;
        }
        default: {
          Y3.j_2 scanner = (Y3.j_2) target;
          x.X_2 imageProxy = (x.X_2) primary;
          Image image = (Image) secondary;
          List barcodes = (List) obj;
          // When scanner.o equals NO_DUPLICATES, a frame whose non-null barcode values equal
          // scanner.k is dropped without emitting anything.
          if (scanner.o == DetectionSpeed.NO_DUPLICATES) {
            Intrinsics.checkNotNull(barcodes);
            List rawValues = new ArrayList();
            for (Object item : barcodes) {
              String id = ((Barcode) item).getRawValue();
              if (id != null) {
                rawValues.add(id);
              }
            }
            List currentValues = CollectionsKt.sorted(rawValues);
            if (currentValues.equals(scanner.k)) {
              return Unit.INSTANCE;
            }
            // Only a non-empty value list replaces scanner.k, so an empty frame does not reset it.
            // The same codes seen again after an empty frame are still suppressed.
            if (!((Collection) currentValues).isEmpty()) {
              scanner.k = currentValues;
            }
          }
          ArrayList results = new ArrayList();
          for (Object item : barcodes) {
            List scanWindow = scanner.n;
            boolean inside = false;
            // With no window in scanner.n every barcode is mapped. With a window, only barcodes
            // whose bounding box lies entirely inside it are kept, and a barcode without a box is
            // dropped.
            if (scanWindow == null) {
              Intrinsics.checkNotNull(item);
              results.add(BarcodeMapper.toMap((Barcode) item));
            } else {
              Intrinsics.checkNotNull(item);
              Rect box = ((Barcode) item).getBoundingBox();
              if (box != null) {
                try {
                  float imageWidth = imageProxy.g;
                  float imageHeight = imageProxy.f;
                  // The four window values are fractions scaled by imageProxy.g for x and
                  // imageProxy.f for y. For example, [0.1, 0.2, 0.9, 0.8] on 1000 by 500 gives
                  // Rect(100, 100, 900, 400).
                  inside = new Rect(MathKt.roundToInt(((Number) scanWindow.get(0)).floatValue() * imageWidth), MathKt.roundToInt(((Number) scanWindow.get(1)).floatValue() * imageHeight), MathKt.roundToInt(((Number) scanWindow.get(2)).floatValue() * imageWidth), MathKt.roundToInt(((Number) scanWindow.get(3)).floatValue() * imageHeight)).contains(box);
                } catch (IllegalArgumentException ignored) {
                }
              }
              if (inside) {
                results.add(BarcodeMapper.toMap((Barcode) item));
              }
            }
          }
          // A frame with no surviving barcodes emits nothing at all.
          if (!results.isEmpty()) {
            // When scanner.q is false, results go out with null image fields; otherwise the frame
            // is converted, rotated and encoded before being sent with the results.
            if (!scanner.q) {
              scanner.c.c(results, null, null, null);
            } else {
              Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
              Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
              Context applicationContext = scanner.a.getApplicationContext();
              Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
              // A new converter is built on each call, holding a RenderScript context and a
              // YUV-to-RGB intrinsic that works on four-byte pixels; both and its allocations are
              // destroyed once the frame is in the bitmap.
              OfflinePlanner converter = new OfflinePlanner();
              RenderScript renderScript = RenderScript.create(applicationContext);
              converter.stateStore = renderScript;
              converter.pendingSequences = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
              converter.snapshots = new byte[0];
              synchronized (converter) {
                ByteBuffer yuvBuffer = (ByteBuffer) converter.plannerStore;
                int width = image.getWidth();
                int height = image.getHeight();
                Image.Plane yPlane = image.getPlanes()[0];
                Intrinsics.checkNotNullExpressionValue(yPlane, "get(...)");
                ByteBuffer yBuffer = yPlane.getBuffer();
                Intrinsics.checkNotNullExpressionValue(yBuffer, "getBuffer(...)");
                int yRowStride = yPlane.getRowStride();
                int yPixelStride = yPlane.getPixelStride();
                int chromaWidth = width / 2;
                int chromaHeight = height / 2;
                Image.Plane uPlane = image.getPlanes()[1];
                Intrinsics.checkNotNullExpressionValue(uPlane, "get(...)");
                ByteBuffer uBuffer = uPlane.getBuffer();
                Intrinsics.checkNotNullExpressionValue(uBuffer, "getBuffer(...)");
                int uRowStride = uPlane.getRowStride();
                int uPixelStride = uPlane.getPixelStride();
                Image.Plane vPlane = image.getPlanes()[2];
                Intrinsics.checkNotNullExpressionValue(vPlane, "get(...)");
                ByteBuffer vBuffer = vPlane.getBuffer();
                Intrinsics.checkNotNullExpressionValue(vBuffer, "getBuffer(...)");
                int vRowStride = vPlane.getRowStride();
                int vPixelStride = vPlane.getPixelStride();
                // The luma plane must be tightly packed, and both chroma planes must share their
                // strides with a pixel stride of 1 or 2. Anything else throws
                // IllegalArgumentException before any copy.
                if (yPixelStride != 1) {
                  throw new IllegalArgumentException("Pixel stride for Y plane must be 1 but got " + yPixelStride + " instead.");
                }
                if (uPixelStride != vPixelStride || uRowStride != vRowStride) {
                  throw new IllegalArgumentException("U and V planes must have the same pixel and row strides but got pixel=" + uPixelStride + " row=" + uRowStride + " for U and pixel=" + vPixelStride + " and row=" + vRowStride + " for V");
                }
                if (uPixelStride != 1 && uPixelStride != 2) {
                  throw new IllegalArgumentException("Supported pixel strides for U and V planes are 1 and 2");
                }
                // Pixel stride 1 selects format code 35, with separate U and V planes. Pixel
                // stride 2 selects format code 17, with interleaved chroma. The code is later
                // passed to setYuvFormat.
                int yuvFormat = uPixelStride == 1 ? 35 : 17;
                // Size needed for full luma plus half-size chroma. For example, 640 by 480 gives
                // 307200 + 153600 = 460800 bytes.
                int capacity = image.getHeight() * image.getWidth() + ((image.getHeight() * image.getWidth()) / 2);
                // The previous buffer is reused only if it is direct, writable and large enough;
                // otherwise a new direct buffer is allocated.
                if (yuvBuffer == null || yuvBuffer.capacity() < capacity || yuvBuffer.isReadOnly() || !yuvBuffer.isDirect()) {
                  ByteBuffer allocateDirect = ByteBuffer.allocateDirect(capacity);
                  Intrinsics.checkNotNull(allocateDirect);
                  yuvBuffer = allocateDirect;
                }
                yuvBuffer.rewind();
                int ySize = width * height;
                int chromaSize = chromaWidth * chromaHeight;
                // When rows are padded, only the first width bytes of each row are copied, which
                // strips the padding. Unpadded data is copied in one bulk put.
                if (yRowStride > width) {
                  if (yPixelStride != 1) {
                    throw new IllegalArgumentException("use removePaddingCompact with pixelStride == 1");
                  }
                  yuvBuffer.position(0);
                  for (int row = 0; row < height; row++) {
                    yuvBuffer.put(BufferSlices.slice(row * yRowStride, yBuffer, width));
                  }
                } else {
                  yuvBuffer.position(0);
                  yuvBuffer.put(yBuffer);
                }
                if (yuvFormat == 35) {
                  // U goes at offset ySize and V at ySize + chromaSize. For 640 by 480 these are
                  // 307200 and 384000, and each padded chroma row contributes chromaWidth bytes.
                  if (uRowStride > chromaWidth) {
                    if (uPixelStride != 1) {
                      throw new IllegalArgumentException("use removePaddingCompact with pixelStride == 1");
                    }
                    yuvBuffer.position(ySize);
                    for (int row = 0; row < chromaHeight; row++) {
                      yuvBuffer.put(BufferSlices.slice(row * uRowStride, uBuffer, chromaWidth));
                    }
                    int vOffset = ySize + chromaSize;
                    if (vPixelStride != 1) {
                      throw new IllegalArgumentException("use removePaddingCompact with pixelStride == 1");
                    }
                    yuvBuffer.position(vOffset);
                    for (int row = 0; row < chromaHeight; row++) {
                      yuvBuffer.put(BufferSlices.slice(row * vRowStride, vBuffer, chromaWidth));
                    }
                  } else {
                    yuvBuffer.position(ySize);
                    yuvBuffer.put(uBuffer);
                    yuvBuffer.position(ySize + chromaSize);
                    yuvBuffer.put(vBuffer);
                  }
                } else {
                  // With interleaved chroma, each row of the chroma area is chromaWidth * 2 bytes
                  // wide, and the chroma bytes are written from offset ySize onward.
                  int interleavedWidth = chromaWidth * 2;
                  if (uRowStride > interleavedWidth) {
                    if (uPixelStride != 2) {
                      throw new IllegalArgumentException("use removePaddingNotCompact pixelStride == 2");
                    }
                    yuvBuffer.position(ySize);
                    for (int row = 0; row < chromaHeight - 1; row++) {
                      yuvBuffer.put(BufferSlices.slice(row * uRowStride, vBuffer, interleavedWidth));
                    }
                    yuvBuffer.put(BufferSlices.slice((uRowStride * (chromaHeight - 1)) - 1, uBuffer, interleavedWidth));
                  } else {
                    yuvBuffer.position(ySize);
                    // The chroma copy is cut to vRowStride * chromaHeight - 1 bytes when the
                    // buffer is longer. The final byte of the output is then set from the last
                    // byte of U.
                    int vLength = (vRowStride * chromaHeight) - 1;
                    yuvBuffer.put(vBuffer.capacity() > vLength ? BufferSlices.slice(0, vBuffer, vLength) : vBuffer);
                    byte lastU = uBuffer.get(uBuffer.capacity() - 1);
                    yuvBuffer.put(yuvBuffer.capacity() - 1, lastU);
                  }
                }
                // Rewinding makes the following get read the converted buffer from the start. The
                // buffer is kept on the converter for reuse.
                yuvBuffer.rewind();
                converter.plannerStore = yuvBuffer;
                Allocation allocation = (Allocation) converter.state;
                boolean needsAllocations = true;
                if (allocation != null) {
                  if (allocation.getType().getX() == image.getWidth()) {
                    Allocation allocation2 = (Allocation) converter.state;
                    Intrinsics.checkNotNull(allocation2);
                    if (allocation2.getType().getY() == image.getHeight()) {
                      Allocation allocation3 = (Allocation) converter.state;
                      Intrinsics.checkNotNull(allocation3);
                      if (allocation3.getType().getYuv() == yuvFormat && ((byte[]) converter.snapshots).length != yuvBuffer.capacity()) {
                        needsAllocations = false;
                      }
                    }
                  }
                }
                // Rebuilds the typed YUV input allocation, the byte staging array and the RGBA
                // output allocation whenever the reuse check fails, always sized from the current
                // image.
                if (needsAllocations) {
                  RenderScript yuvScript = (RenderScript) converter.stateStore;
                  Type.Builder yuvType = new Type.Builder(yuvScript, Element.U8(yuvScript)).setX(image.getWidth()).setY(image.getHeight()).setYuvFormat(yuvFormat);
                  converter.state = Allocation.createTyped((RenderScript) converter.stateStore, yuvType.create(), 1);
                  converter.snapshots = new byte[yuvBuffer.capacity()];
                  RenderScript rgbaScript = (RenderScript) converter.stateStore;
                  Type.Builder rgbaType = new Type.Builder(rgbaScript, Element.RGBA_8888(rgbaScript)).setX(image.getWidth()).setY(image.getHeight());
                  converter.plannerState = Allocation.createTyped((RenderScript) converter.stateStore, rgbaType.create(), 1);
                }
                // Data flows from the buffer into the byte array, then into the input allocation,
                // through the intrinsic into the output allocation, and finally into the bitmap.
                yuvBuffer.get((byte[]) converter.snapshots);
                Allocation inputAllocation = (Allocation) converter.state;
                Intrinsics.checkNotNull(inputAllocation);
                inputAllocation.copyFrom((byte[]) converter.snapshots);
                inputAllocation.copyFrom((byte[]) converter.snapshots);
                ((ScriptIntrinsicYuvToRGB) converter.pendingSequences).setInput((Allocation) converter.state);
                ((ScriptIntrinsicYuvToRGB) converter.pendingSequences).forEach((Allocation) converter.plannerState);
                Allocation outputAllocation = (Allocation) converter.plannerState;
                Intrinsics.checkNotNull(outputAllocation);
                outputAllocation.copyTo(bitmap);
                inputAllocation.destroy();
                outputAllocation.destroy();
                ((ScriptIntrinsicYuvToRGB) converter.pendingSequences).destroy();
                renderScript.destroy();
              }
              J.b_2 camera = scanner.g;
              androidx.camera.core.impl.X_2 cameraInfo;
              // The rotation defaults to 90 degrees when no camera or camera info is available.
              float rotation = ((camera == null || (cameraInfo = camera.c.p) == null) ? 90.0f : cameraInfo.a.a());
              Matrix matrix = new Matrix();
              matrix.postRotate(rotation);
              // The rotated copy swaps width and height for 90 or 270 degrees, and those rotated
              // dimensions are the ones reported.
              Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
              Intrinsics.checkNotNullExpressionValue(rotatedBitmap, "createBitmap(...)");
              ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
              rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
              byte[] byteArray = byteArrayOutputStream.toByteArray();
              // Width and height are read before recycle, because a recycled bitmap must no longer
              // be used.
              int rotatedWidth = rotatedBitmap.getWidth();
              int rotatedHeight = rotatedBitmap.getHeight();
              rotatedBitmap.recycle();
              scanner.c.c(results, byteArray, rotatedWidth, rotatedHeight);
            }
          }
          return Unit.INSTANCE;
        }
      }
    } catch (Throwable thrown) {
      // Rethrows the original throwable itself, so callers see the same exception type that the
      // branch threw.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Kind 2: stores a merged submission draft on a pending capture, and throws
   * IllegalStateException whenever nothing could be saved. Owner, capture id and intent are
   * validated first, so invalid input fails before the database is opened.
   */
  private final Object saveCapture(Object owner) {
    PaymentCaptureChannel channel = (PaymentCaptureChannel) target;
    String captureId = (String) primary;
    SubmissionIntent intent = (SubmissionIntent) secondary;
    String s = (String) owner;
    Intrinsics.checkNotNullParameter(s, "owner");
    SQLiteOpenHelper helper = (PaymentCaptureDatabase) channel.captureStore;
    long currentTimeMillis = System.currentTimeMillis();
    helper.getClass();
    PaymentCaptureDatabase.requireOwnerUserId(s);
    PaymentCaptureDatabase.requireCaptureId(captureId);
    PaymentCaptureDatabase.validateSubmission(intent);
    SubmissionStage stage = intent.stage;
    SubmissionStage confirmedFinalize = SubmissionStage.CONFIRMED_LOCAL_FINALIZE_PENDING;
    boolean saved = false;
    // Intents in either finalize or cleanup stage, or already carrying a confirmed operation id or
    // time, are never written here, and they end in IllegalStateException.
    if (stage != confirmedFinalize) {
        SubmissionStage cleanupPending = SubmissionStage.DEFINITIVE_CLEANUP_PENDING;
        if (stage != cleanupPending && intent.confirmedOperationId == null && intent.confirmedAtMs == null) {
            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            // The lookup and the update share one transaction, so the row cannot change between
            // the check and the write.
            writableDatabase.beginTransaction();
            try {
                PaymentCapture capture = PaymentCaptureDatabase.findCapture(writableDatabase, s, captureId);
                if (capture != null) {
                    LifecycleStatus status = capture.lifecycleStatus;
                    LifecycleStatus pending = LifecycleStatus.PENDING;
                    if (status == pending && !capture.journalBlocked) {
                        // Once a success receipt exists, nothing is written; the call succeeds
                        // only if the intent matches the stored confirmation.
                        if (capture.successReceipt != null) {
                            saved = PaymentCaptureDatabase.isConfirmationMatch(capture, intent);
                        } else {
                            SubmissionIntent existing = capture.submissionIntent;
                            // A merge happens only when the stage check on the existing intent
                            // passes against the three listed stages and, if an intent is already
                            // stored, it has the same submission key as the new one.
                            if (!CollectionsKt.contains(ArraysKt.toSet(new SubmissionStage[]{SubmissionStage.UNKNOWN, cleanupPending, confirmedFinalize}), existing != null ? existing.stage : null)
                                    && (existing == null || PaymentCaptureDatabase.isSameSubmissionKey(existing, intent))) {
                                SubmissionIntent merged = PaymentCaptureDatabase.mergeSubmission(existing, intent);
                                // Every nullable field is written explicitly as SQL NULL, so a
                                // cleared value in the merged intent overwrites any older column
                                // value.
                                ContentValues values = new ContentValues();
                                values.put("submission_draft_json", merged.draftJson);
                                values.put("submission_idempotency_key", merged.idempotencyKey);
                                String fingerprint = merged.confirmationFingerprint;
                                if (fingerprint == null) {
                                    values.putNull("submission_confirmation_fingerprint");
                                } else {
                                    values.put("submission_confirmation_fingerprint", fingerprint);
                                }
                                String description = merged.description;
                                if (description == null) {
                                    values.putNull("submission_description");
                                } else {
                                    values.put("submission_description", description);
                                }
                                values.put("submission_reconciliation", Integer.valueOf(merged.reconciliation ? 1 : 0));
                                String reconciliationJson = merged.reconciliationJson;
                                if (reconciliationJson == null) {
                                    values.putNull("submission_reconciliation_json");
                                } else {
                                    values.put("submission_reconciliation_json", reconciliationJson);
                                }
                                values.put("submission_stage", merged.stage.wireName());
                                String errorCode = merged.lastSafeErrorCode;
                                if (errorCode == null) {
                                    values.putNull("last_safe_error_code");
                                } else {
                                    values.put("last_safe_error_code", errorCode);
                                }
                                Long attemptAt = merged.lastAttemptAtMs;
                                if (attemptAt == null) {
                                    values.putNull("last_attempt_at_ms");
                                } else {
                                    values.put("last_attempt_at_ms", attemptAt);
                                }
                                values.put("submission_remember_merchant_category", Integer.valueOf(merged.rememberMerchantCategory ? 1 : 0));
                                String categoryId = merged.verifiedExpenseCategoryId;
                                if (categoryId == null) {
                                    values.putNull("submission_verified_expense_category_id");
                                } else {
                                    values.put("submission_verified_expense_category_id", categoryId);
                                }
                                String accountName = merged.frozenAccountName;
                                if (accountName == null) {
                                    values.putNull("submission_frozen_account_name");
                                } else {
                                    values.put("submission_frozen_account_name", accountName);
                                }
                                String categoryName = merged.frozenCategoryName;
                                if (categoryName == null) {
                                    values.putNull("submission_frozen_category_name");
                                } else {
                                    values.put("submission_frozen_category_name", categoryName);
                                }
                                String currency = merged.frozenCurrency;
                                if (currency == null) {
                                    values.putNull("submission_frozen_currency");
                                } else {
                                    values.put("submission_frozen_currency", currency);
                                }
                                values.put("updated_at_ms", Long.valueOf(currentTimeMillis));
                                // The update repeats the owner, id, pending-status, unconfirmed
                                // and stage conditions in SQL. Saved becomes true only if exactly
                                // one row matched, so a row that changed concurrently yields 0 and
                                // a failure.
                                if (writableDatabase.update("payment_captures", values,
                                        "owner_user_id = ? AND id = ? AND lifecycle_status = ? AND confirmed = 0 AND "
                                        + PaymentCaptureDatabase.stageFilterSql, new String[]{s, captureId, pending.wireName()}) == 1) {
                                    saved = true;
                                }
                                // Marked successful even when no row was updated; in that case the
                                // commit simply has nothing to apply.
                                writableDatabase.setTransactionSuccessful();
                            }
                        }
                    }
                }
            } finally {
                // Ending in finally releases the transaction on every path, and a transaction
                // never marked successful rolls back.
                writableDatabase.endTransaction();
            }
        }
    }
    if (!saved) {
        throw new IllegalStateException();
    }
    return null;
  }

  // Rethrows checked exceptions (such as JSONException) from invoke without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Generic erasure makes this cast unchecked, so any throwable passes through. The declared
    // return type only lets callers write throw sneakyThrow(...), and no value is ever returned.
    throw (T) thrown;
  }
}
