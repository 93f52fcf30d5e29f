/*
 * Bridges method-channel and event-channel calls for payment capture to background work, and also
 * drains stored analytics events to a backend in batches. onMethodCall dispatches on the call name
 * and checks arguments with the static helpers, which throw IllegalArgumentException; it turns
 * that into an "invalid_arguments" error and IllegalStateException into "invalid_state". Most
 * operations go through runAuthenticated, which needs a current owner session and hands a wrapped
 * task to a bounded executor, answering "busy" when the executor refuses it. The event-channel
 * listen and cancel pair installs or clears one shared listener under a lock. uploadPendingEvents
 * loops over batches of one transport context: it groups events by log source, builds log
 * requests, follows redirects, maps the HTTP status to an outcome, then updates the store or
 * reschedules. The same class is also used as a scratch holder for one log event's fields, so
 * every Object field means something different in each role.
 */
package app.paymentcapture;

import util.DataClassHelpers;

import app.callback.CallbackHandler;
import app.capture.CaptureTask;
import app.capture.DispatchAction;
import app.capture.JsonActionFunction;
import app.capture.WidgetBackgroundAction;
import com.draradex.app.paymentcapture.DraradexNotificationListenerService;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.cct.CCTDestination;
import com.google.android.datatransport.cct.CctTransportBackend;
import com.google.android.datatransport.cct.internal.AndroidClientInfo;
import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.android.datatransport.cct.internal.ClientInfo;
import com.google.android.datatransport.cct.internal.ComplianceData;
import com.google.android.datatransport.cct.internal.ExperimentIds;
import com.google.android.datatransport.cct.internal.ExternalPRequestContext;
import com.google.android.datatransport.cct.internal.ExternalPrivacyContext;
import com.google.android.datatransport.cct.internal.LogEvent;
import com.google.android.datatransport.cct.internal.LogRequest;
import com.google.android.datatransport.cct.internal.NetworkConnectionInfo;
import com.google.android.datatransport.cct.internal.QosTier;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.time.Clock;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.ExceptionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.StringsKt;

/**
 * Method and event channel handler for payment capture. The same class also acts as the event
 * uploader and as a log event builder, so each field holds a different value depending on the role.
 */
public final class PaymentCaptureChannel implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    /**
     * Channel role: cast to Activity for permission checks and for starting settings screens.
     * Uploader role: cast to BackendRegistry to look up the backend for the transport context. Log-event
     * role: the event time in milliseconds as a Long.
     */
    public Object activity;
    /**
     * Channel and uploader roles: a Context, used for the listener component, the listener
     * manager, the ids sink and the id-updater constructor. Log-event role: an Integer event code,
     * left null when the event has none.
     */
    public Object appContext;
    /**
     * Channel role: the CaptureController that supplies the current owner session and the
     * capture-enabled flag. Uploader role: a y1.h_2 checked once after the loop to decide on
     * rescheduling. Log-event role: compliance data, set only when the event has a product id.
     */
    public Object authStore;
    /** Channel role: the PaymentCaptureDatabase. Log-event role: the event uptime. */
    public Object captureStore;
    /**
     * Channel role: the pending-open router, a kind 14 StateHolder over the database and the
     * controller. Log-event role: the raw bytes of a proto-encoded payload; it stays null for
     * JSON events.
     */
    public Object sourceExtension;
    /**
     * Channel role: the main-thread Handler that replies and events are posted to. Uploader role:
     * cast to z1.c_2 and then to y1.h_2, which runs every store step of the upload loop. Log-event
     * role: the payload decoded as UTF-8 JSON text.
     */
    public Object guard;
    /**
     * Channel role: the event channel. Uploader role: read to stamp the event time of the
     * client-metrics event. Log-event role: the timezone offset in seconds, always set, with 0
     * when the event has no "tz-offset".
     */
    public Object clock;
    /**
     * Channel role: the method channel. Uploader role: read to stamp the uptime of the
     * client-metrics event. Log-event role: the network-type and mobile-subtype pair for the
     * event.
     */
    public Object uptimeClock;
    /**
     * Channel role: holds the result of the one POST_NOTIFICATIONS request in flight, and while it
     * is non-null every new request is answered "busy". Uploader role: the y1.c_2 store the client
     * metrics are read from. Log-event role: the experiment ids.
     */
    public Object pendingPermissionResult;

    /** The uploader and log-event roles start empty and fill the slots themselves. */
    public PaymentCaptureChannel() {
    }

    /**
     * Channel role: opens the method channel com.draradex.app/payment_capture/methods and the
     * event channel com.draradex.app/payment_capture/events on the engine's messenger, with this
     * object as the handler of both. sourceExtension holds the pending-open router over the
     * registry's database and controller, and guard the main-thread Handler replies and events
     * are posted to.
     */
    public PaymentCaptureChannel(com.draradex.app.MainActivity mainActivity, BinaryMessenger messenger) {
        Intrinsics.checkNotNullParameter(mainActivity, "activity");
        Intrinsics.checkNotNullParameter(messenger, "messenger");
        Context context = mainActivity.getApplicationContext();
        PaymentCaptureRegistry registry = PaymentCaptureRegistry.INSTANCE;
        this.activity = mainActivity;
        this.appContext = context;
        this.authStore = registry.getController(context);
        this.captureStore = registry.getDatabase(context);
        this.sourceExtension = new app.state.StateHolder(this.captureStore, this.authStore, 14, false);
        this.guard = new android.os.Handler(android.os.Looper.getMainLooper());
        MethodChannel methodChannel = new MethodChannel(messenger, "com.draradex.app/payment_capture/methods");
        EventChannel eventChannel = new EventChannel(messenger, "com.draradex.app/payment_capture/events");
        this.uptimeClock = methodChannel;
        this.clock = eventChannel;
        methodChannel.setMethodCallHandler(this);
        eventChannel.setStreamHandler(this);
    }

    /**
     * Returns the call arguments only when they are a Map. Null, a list or a scalar falls back to
     * the shared map MapsKt.emptyMap(), so callers can always call get without a null check, and a required
     * key then reads as absent and throws.
     */
    public static Map arguments(MethodCall call) {
        Object args = call.arguments;
        Map map = args instanceof Map ? (Map) args : null;
        return map != null ? map : MapsKt.emptyMap();
    }

    /**
     * Shorthand that reads a required string straight from a call's arguments, with the same rules
     * as requireString.
     */
    public static String requireArgString(MethodCall call, String name) {
        return requireString(name, arguments(call));
    }

    /**
     * Returns the nested map stored under name. A missing key, or a value that is not a Map,
     * throws IllegalArgumentException, which onMethodCall reports as "invalid_arguments".
     */
    public static Map requireMap(MethodCall call, String name) {
        Object value = arguments(call).get(name);
        Map map = value instanceof Map ? (Map) value : null;
        if (map == null) throw new IllegalArgumentException();
        return map;
    }

    /**
     * Returns the value only if it is a String for which StringsKt.isBlank returns false. A missing key, a
     * non-string value such as 5, or a string that fails that check all throw
     * IllegalArgumentException.
     */
    public static String requireString(String name, Map map) {
        Object value = map.get(name);
        String text = value instanceof String ? (String) value : null;
        if (text != null) { String nonBlank = text == null || StringsKt.isBlank(text) ? null : text; if (nonBlank != null) return nonBlank; }
        throw new IllegalArgumentException();
    }

    /** Returns null when the key is absent; a present value must be a non-blank string. */
    public static String optionalString(String name, Map map) {
        Object value = map.get(name);
        if (value == null) return null;
        String text = value instanceof String ? (String) value : null;
        if (text != null && !StringsKt.isBlank(text)) return text;
        throw new IllegalArgumentException();
    }

    /**
     * Builds a SubmissionIntent from a nested argument map. draftJson, idempotencyKey and the
     * boolean reconciliation are required, and every other key is optional but must have the right
     * type when present. The eighth constructor slot is always passed null.
     */
    public static SubmissionIntent parseSubmissionIntent(Map map) {
        String draftJson = requireString("draftJson", map);
        String idempotencyKey = requireString("idempotencyKey", map);
        String confirmationFingerprint = optionalString("confirmationFingerprint", map);
        String description = optionalString("description", map);
        Object reconciliation = map.get("reconciliation");
        Boolean reconciliationFlag = reconciliation instanceof Boolean ? (Boolean) reconciliation : null;
        // reconciliation must be an actual Boolean, so an absent key or the string "true" is
        // rejected.
        if (reconciliationFlag == null) throw new IllegalArgumentException();
        Boolean reconciliationRequired = reconciliationFlag;
        String reconciliationJson = optionalString("reconciliationJson", map);
        // When the key is absent, null is passed to findStage. A present stage must still pass the
        // optionalString checks.
        SubmissionStage stage = StageLookup.findStage(optionalString("stage", map));
        String lastSafeErrorCode = optionalString("lastSafeErrorCode", map);
        Object lastAttempt = map.get("lastAttemptAtMs");
        Long lastAttemptAtMs = null;
        if (lastAttempt != null) {
            Number number = lastAttempt instanceof Number ? (Number) lastAttempt : null;
            if (number == null) throw new IllegalArgumentException();
            // Any Number is accepted and narrowed with longValue, so a Double 1700000000000.0
            // becomes 1700000000000L and 12.9 becomes 12.
            lastAttemptAtMs = Long.valueOf(number.longValue());
        }
        Object remember = map.get("rememberMerchantCategory");
        Boolean rememberFlag = remember == null ? null : remember instanceof Boolean ? (Boolean) remember : null;
        // An absent rememberMerchantCategory means false, but a present non-boolean value such as
        // "yes" throws rather than defaulting.
        if (remember != null && rememberFlag == null) throw new IllegalArgumentException();
        boolean rememberMerchantCategory = rememberFlag != null ? rememberFlag.booleanValue() : false;
        String categoryId = optionalString("verifiedExpenseCategoryId", map);
        String accountName = optionalString("frozenAccountName", map);
        String categoryName = optionalString("frozenCategoryName", map);
        String currencyCode = optionalString("frozenCurrency", map);
        String operationId = optionalString("confirmedOperationId", map);
        Object confirmed = map.get("confirmedAtMs");
        Long confirmedAtMs = null;
        if (confirmed != null) {
            Number number = confirmed instanceof Number ? (Number) confirmed : null;
            if (number == null) throw new IllegalArgumentException();
            confirmedAtMs = Long.valueOf(number.longValue());
        }
        // Argument order matters here: the positional constructor mixes strings, a boolean and
        // Longs, and the null in the eighth position is fixed for every parsed intent.
        return new SubmissionIntent(draftJson, idempotencyKey, confirmationFingerprint, description, reconciliationRequired.booleanValue(), reconciliationJson, stage, null, lastSafeErrorCode, lastAttemptAtMs, rememberMerchantCategory, categoryId, accountName, categoryName, currencyCode, operationId, confirmedAtMs);
    }

    /**
     * On listen, wraps the sink in a JsonActionFunction and publishes it as the single shared
     * listener under CaptureListenerHolder.lock. A second listen replaces the first listener
     * without notice.
     */
    @Override public void onListen(Object arguments, EventChannel.EventSink sink) { JsonActionFunction listener = new JsonActionFunction(4, this, sink); synchronized (CaptureListenerHolder.lock) { CaptureListenerHolder.listener = listener; } }

    /**
     * Clears the shared listener under the same lock used by listen. A cancel that arrives after a
     * newer listen still clears that newer listener.
     */
    @Override public void onCancel(Object arguments) { synchronized (CaptureListenerHolder.lock) { CaptureListenerHolder.listener = null; } }

    /**
     * Dispatches on the method name in call.method. Argument checks run on the calling thread
     * inside the try, so malformed input is reported before any session check or queuing.
     * Exceptions raised later inside executor tasks are not caught here, and an unknown name goes
     * to the result's notImplemented method.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Read once up front for the listener-manager calls below, which run on the calling
        // thread.
        Context context = (Context) appContext;
        try {
            switch (call.method) {
                // Always reports support with TRUE, without checking the platform or the session.
                case "isSupported": result.success(Boolean.TRUE); return;
                // ownerUserId and a real Boolean enabled are checked before runAuthenticated, so
                // bad arguments give "invalid_arguments" even when nobody is signed in.
                case "setCaptureEnabled": { String owner = requireString("ownerUserId", arguments(call)); Object enabled = arguments(call).get("enabled"); Boolean enabledFlag = enabled instanceof Boolean ? (Boolean) enabled : null; if (enabledFlag == null) throw new IllegalArgumentException(); boolean value = enabledFlag; runAuthenticated(result, new CaptureEnabledCallback(owner, this, value)); return; }
                // Read directly from the prefs on the calling thread, with no session check and no
                // executor.
                case "getCaptureEnabled": result.success(((CaptureController) authStore).isEnabled()); return;
                // The integer passed to OwnerCaptureQuery picks the owner-scoped query: 0 here, 2
                // for merchant-category rules, 4 for captures, 1 for card aliases and 3 for
                // consuming the pending open capture id.
                case "listSources": runAuthenticated(result, new OwnerCaptureQuery(this, 0)); return;
                case "listMerchantCategoryRules": runAuthenticated(result, new OwnerCaptureQuery(this, 2)); return;
                case "getCapture": { String id = requireString("captureId", arguments(call)); runAuthenticated(result, new PaymentCaptureTask(this, id, 2)); return; }
                case "listCaptures": runAuthenticated(result, new OwnerCaptureQuery(this, 4)); return;
                case "openNotificationAccessSettings": openNotificationAccessSettings(result); return;
                // Below API 33 the notification permission is not requested at runtime, so the
                // answer is TRUE. From API 33 the permission must be granted.
                case "hasPostNotificationsPermission": result.success(Boolean.valueOf(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ((Activity) activity).checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED)); return;
                case "requestPostNotificationsPermission": requestPostNotificationsPermission(result); return;
                // Both listener checks run synchronously, with no session. hasNotificationAccess
                // answers with the result of rebindIfNeeded, while isListenerConnected uses
                // isActive.
                case "hasNotificationAccess": { Boolean connected = CaptureListenerManager.INSTANCE.rebindIfNeeded(context); result.success(connected); return; }
                case "isListenerConnected": { Boolean connected = CaptureListenerManager.INSTANCE.isActive(context); result.success(connected); return; }
                case "startSourceDiscovery": startSourceDiscovery(call, result); return;
                // Owner-keyed tasks take (ownerUserId, this, kind), while capture-keyed tasks take
                // (this, captureId, kind). The integer then picks the operation, for example 4
                // here and 5 for deleteCaptures.
                case "stopSourceDiscovery": { String id = requireString("ownerUserId", arguments(call)); runAuthenticated(result, new PaymentCaptureTask(id, this, 4)); return; }
                case "setSourceEnabled": setSourceEnabled(call, result); return;
                case "saveSubmissionIntent": saveSubmissionIntent(call, result); return;
                case "persistConfirmedSubmissionResponse": persistConfirmedSubmissionResponse(call, result); return;
                case "persistDefinitiveCleanupMarker": persistDefinitiveCleanupMarker(call, result); return;
                case "clearSubmissionIntent": { String captureId = requireString("captureId", arguments(call)); runAuthenticated(result, new PaymentCaptureTask(this, captureId, 0)); return; }
                case "saveSuccessReceipt": saveSuccessReceipt(call, result); return;
                case "setDefaultAccount": setDefaultAccount(call, result); return;
                case "saveCardAlias": saveCardAlias(call, result); return;
                case "listCardAliases": runAuthenticated(result, new OwnerCaptureQuery(this, 1)); return;
                case "deleteCardAlias": deleteCardAlias(call, result); return;
                case "markCaptureSaved": { String id = requireString("captureId", arguments(call)); runAuthenticated(result, new PaymentCaptureTask(this, id, 6)); return; }
                case "ignoreCapture": { String id = requireString("captureId", arguments(call)); runAuthenticated(result, new PaymentCaptureTask(this, id, 3)); return; }
                case "abandonCapture": { String id = requireString("captureId", arguments(call)); runAuthenticated(result, new PaymentCaptureTask(this, id, 1)); return; }
                case "finalizeConfirmedCapture": finalizeConfirmedCapture(call, result); return;
                case "deleteCaptures": { String id = requireString("ownerUserId", arguments(call)); runAuthenticated(result, new PaymentCaptureTask(id, this, 5)); return; }
                case "consumePendingOpenCaptureId": runAuthenticated(result, new OwnerCaptureQuery(this, 3)); return;
                case "acknowledgePendingOpenCaptureId": acknowledgePendingOpenCaptureId(call, result); return;
                // Binding cannot go through runAuthenticated because no session exists yet. It is
                // queued on sessionExecutor, which is separate from captureExecutor, and answers
                // "busy" when refused.
                case "bindAuthenticatedUser": { String userId = requireString("userId", arguments(call)); OwnerSessionTask task = new OwnerSessionTask(this, userId, 0); if (!PaymentCaptureRegistry.sessionExecutor.tryExecute(new DispatchAction(task, this, result, 7))) { result.error("busy", "Payment capture is busy. Try again.", null); } return; }
                // Unbinding takes no arguments and uses the same sessionExecutor and busy reply as
                // bindAuthenticatedUser.
                case "unbindAuthenticatedUser": { CallbackHandler task = new CallbackHandler(3, this); if (!PaymentCaptureRegistry.sessionExecutor.tryExecute(new DispatchAction(task, this, result, 7))) { result.error("busy", "Payment capture is busy. Try again.", null); } return; }
                default: result.notImplemented(); return;
            }
        } catch (IllegalArgumentException unused) {
            result.error("invalid_arguments", "Invalid payment capture arguments.", null);
        } catch (IllegalStateException unused) {
            result.error("invalid_state", "Payment capture is unavailable in the current state.", null);
        }
    }

    /**
     * Reads the session once on the calling thread, and a null session answers "not_authenticated"
     * without queuing anything. The session object read here is the one the operation later
     * receives. The operation is wrapped with the session (kind 5), then wrapped again with the
     * result (kind 7), and a refusal from tryExecute answers "busy".
     */
    public void runAuthenticated(final MethodChannel.Result result, final kotlin.jvm.functions.Function1 operation) {
        PaymentCaptureOwnerSession session = ((CaptureController) authStore).currentSession();
        if (session == null) { result.error("not_authenticated", "Authentication is required.", null); return; }
        DispatchAction task = new DispatchAction(this, session, operation, 5);
        if (!PaymentCaptureRegistry.captureExecutor.tryExecute(new DispatchAction(task, this, result, 7))) {
            result.error("busy", "Payment capture is busy. Try again.", null);
        }
    }

    /**
     * All four arguments are required. A missing label, or an enabled value that is not a Boolean,
     * stops the call before the session check.
     */
    public void setSourceEnabled(MethodCall call, MethodChannel.Result result) {
        String ownerUserId = requireArgString(call, "ownerUserId");
        String packageName = requireString("packageName", arguments(call));
        String sourceLabel = requireString("label", arguments(call));
        Object enabled = arguments(call).get("enabled");
        Boolean enabledFlag = enabled instanceof Boolean ? (Boolean) enabled : null;
        if (enabledFlag == null) throw new IllegalArgumentException();
        boolean enabledValue = enabledFlag.booleanValue();
        runAuthenticated(result, new CaptureSourceUpdater(ownerUserId, this, packageName, sourceLabel, enabledValue));
    }

    /**
     * accountKind and accountId are both optional, so the updater can receive null for either or
     * both.
     */
    public void setDefaultAccount(MethodCall call, MethodChannel.Result result) {
        String ownerUserId = requireArgString(call, "ownerUserId");
        String packageName = requireString("packageName", arguments(call));
        String accountKind = optionalString("accountKind", arguments(call));
        String accountId = optionalString("accountId", arguments(call));
        runAuthenticated(result, new DefaultAccountUpdater(ownerUserId, this, packageName, accountKind, accountId));
    }

    /**
     * The submission intent is fully parsed and checked on the calling thread, and only a valid
     * intent reaches the executor.
     */
    public void saveSubmissionIntent(MethodCall call, MethodChannel.Result result) {
        String captureId = requireArgString(call, "captureId");
        SubmissionIntent intent = parseSubmissionIntent(requireMap(call, "submissionIntent"));
        runAuthenticated(result, new CaptureTask(this, captureId, intent, 2));
    }

    /**
     * Unlike in a submission intent, confirmedAtMs is required here. For example,
     * {"confirmed":true,"confirmedAtMs":1700000000000,"idempotencyKey":"k"} is accepted with a
     * null operationId.
     */
    public void saveSuccessReceipt(MethodCall call, MethodChannel.Result result) {
        String captureId = requireArgString(call, "captureId");
        Map receipt = requireMap(call, "successReceipt");
        Object confirmed = receipt.get("confirmed");
        Boolean confirmedFlag = confirmed instanceof Boolean ? (Boolean) confirmed : null;
        if (confirmedFlag == null) throw new IllegalArgumentException();
        boolean confirmedValue = confirmedFlag.booleanValue();
        String operationId = optionalString("operationId", receipt);
        Object confirmedAt = receipt.get("confirmedAtMs");
        Number number = confirmedAt instanceof Number ? (Number) confirmedAt : null;
        if (number == null) throw new IllegalArgumentException();
        long confirmedAtMs = number.longValue();
        String idempotencyKey = requireString("idempotencyKey", receipt);
        // The CaptureReceipt constructor takes the time first and the confirmed flag last, which
        // differs from the order the fields are read above.
        CaptureReceipt successReceipt = new CaptureReceipt(confirmedAtMs, operationId, idempotencyKey, confirmedValue);
        runAuthenticated(result, new CaptureTask(this, captureId, successReceipt, 1));
    }

    /**
     * All five arguments are required, so an alias always names its package, last four digits,
     * account kind, account id and owner.
     */
    public void saveCardAlias(MethodCall call, MethodChannel.Result result) {
        String packageName = requireArgString(call, "packageName");
        String observedLast4 = requireString("observedLast4", arguments(call));
        String accountKind = requireString("accountKind", arguments(call));
        String accountId = requireString("accountId", arguments(call));
        String ownerUserId = requireString("ownerUserId", arguments(call));
        runAuthenticated(result, new CardAliasInsert(ownerUserId, this, packageName, observedLast4, accountKind, accountId));
    }

    /**
     * Skips runAuthenticated: no current-session check happens, and the ownerUserId from the
     * arguments goes straight to the transition. The intent must be at
     * CONFIRMED_LOCAL_FINALIZE_PENDING with confirmedAtMs present, otherwise the result is
     * "invalid_arguments".
     */
    public void persistConfirmedSubmissionResponse(MethodCall call, MethodChannel.Result result) {
        String ownerUserId = requireArgString(call, "ownerUserId");
        String captureId = requireString("captureId", arguments(call));
        SubmissionIntent intent = parseSubmissionIntent(requireMap(call, "submissionIntent"));
        if (intent.stage != SubmissionStage.CONFIRMED_LOCAL_FINALIZE_PENDING || intent.confirmedAtMs == null) throw new IllegalArgumentException();
        CaptureStateTransition transition = new CaptureStateTransition(this, ownerUserId, captureId, intent, 0);
        if (!PaymentCaptureRegistry.captureExecutor.tryExecute(new DispatchAction(transition, this, result, 7))) {
            result.error("busy", "Payment capture is busy. Try again.", null);
        }
    }

    /**
     * Also skips the session check. The intent must be at DEFINITIVE_CLEANUP_PENDING and carry
     * neither a confirmed operation id nor a confirmed time, for example an intent with only
     * confirmedAtMs set is rejected.
     */
    public void persistDefinitiveCleanupMarker(MethodCall call, MethodChannel.Result result) {
        String ownerUserId = requireArgString(call, "ownerUserId");
        String captureId = requireString("captureId", arguments(call));
        SubmissionIntent intent = parseSubmissionIntent(requireMap(call, "submissionIntent"));
        if (intent.stage != SubmissionStage.DEFINITIVE_CLEANUP_PENDING || intent.confirmedOperationId != null || intent.confirmedAtMs != null) throw new IllegalArgumentException();
        CaptureStateTransition transition = new CaptureStateTransition(this, ownerUserId, captureId, intent, 1);
        if (!PaymentCaptureRegistry.captureExecutor.tryExecute(new DispatchAction(transition, this, result, 7))) {
            result.error("busy", "Payment capture is busy. Try again.", null);
        }
    }

    /**
     * Only the package, the last four digits and the owner identify the alias to remove; no
     * account fields are needed.
     */
    public void deleteCardAlias(MethodCall call, MethodChannel.Result result) {
        String packageName = requireArgString(call, "packageName");
        String observedLast4 = requireString("observedLast4", arguments(call));
        String ownerUserId = requireString("ownerUserId", arguments(call));
        runAuthenticated(result, new CardAliasDeleter(ownerUserId, this, packageName, observedLast4));
    }

    /**
     * Uses the three-argument CaptureTask constructor, which takes ownerUserId first, unlike the
     * four-argument kinds used for intents and receipts.
     */
    public void finalizeConfirmedCapture(MethodCall call, MethodChannel.Result result) {
        String captureId = requireArgString(call, "captureId");
        String ownerUserId = requireString("ownerUserId", arguments(call));
        runAuthenticated(result, new CaptureTask(ownerUserId, this, captureId));
    }

    /**
     * sessionGeneration is required and may be any Number narrowed to long. The acknowledgement
     * goes to captureExecutor directly, without the runAuthenticated session check.
     */
    public void acknowledgePendingOpenCaptureId(MethodCall call, MethodChannel.Result result) {
        String captureId = requireArgString(call, "captureId");
        String ownerUserId = requireString("ownerUserId", arguments(call));
        Object generation = arguments(call).get("sessionGeneration");
        Number generationNumber = generation instanceof Number ? (Number) generation : null;
        if (generationNumber == null) throw new IllegalArgumentException();
        long sessionGeneration = generationNumber.longValue();
        PendingCapture target = new PendingCapture(captureId, sessionGeneration, ownerUserId);
        WidgetBackgroundAction action = new WidgetBackgroundAction(1, this, target);
        if (!PaymentCaptureRegistry.captureExecutor.tryExecute(new DispatchAction(action, this, result, 7))) {
            result.error("busy", "Payment capture is busy. Try again.", null);
        }
    }

    /**
     * durationSeconds is optional and defaults to 600, must be positive, and is capped at 900. For
     * example, absent gives 600, 1200 gives 900, 12.9 gives 12, and 0 or -5 throws.
     */
    public void startSourceDiscovery(MethodCall call, MethodChannel.Result result) {
        String ownerUserId = requireArgString(call, "ownerUserId");
        Object durationValue = arguments(call).get("durationSeconds");
        Number durationNumber = durationValue == null ? null : durationValue instanceof Number ? (Number) durationValue : null;
        if (durationValue != null && durationNumber == null) throw new IllegalArgumentException();
        long duration = durationNumber != null ? durationNumber.longValue() : 600L;
        // This IllegalArgumentException carries a message but is caught like the others and
        // reported as "invalid_arguments".
        if (duration <= 0L) throw new IllegalArgumentException("Failed requirement.");
        long durationSeconds = duration > 900L ? 900L : duration;
        runAuthenticated(result, new DiscoveryWindowTask(ownerUserId, this, durationSeconds));
    }

    /**
     * First tries the detail screen for this app's listener component. ActivityNotFoundException
     * is a RuntimeException, so a missing screen falls back to the general listener list, and if
     * that also fails the reply is "invalid_state". A null activity takes the same path through
     * both catches.
     */
    public void openNotificationAccessSettings(MethodChannel.Result result) {
        Activity currentActivity = (Activity) activity;
        try {
            Context context = (Context) appContext;
            Intent intent = new Intent("android.settings.NOTIFICATION_LISTENER_DETAIL_SETTINGS")
                    .putExtra("android.provider.extra.NOTIFICATION_LISTENER_COMPONENT_NAME",
                            new ComponentName(context, DraradexNotificationListenerService.class).flattenToString());
            currentActivity.startActivity(intent);
            result.success(null);
        } catch (RuntimeException detailUnavailable) {
            // Fall back to the general listener settings screen.
            try {
                currentActivity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                result.success(null);
            } catch (RuntimeException settingsUnavailable) {
                result.error("invalid_state", "Notification settings are unavailable.", null);
            }
        }
    }

    /**
     * A request is made only on API 33 or later when the permission is not yet granted; every
     * other case answers TRUE at once. Only one request can be in flight, tracked by
     * pendingPermissionResult, and it uses request code 8421.
     */
    public void requestPostNotificationsPermission(MethodChannel.Result result) {
        Activity currentActivity = (Activity) activity;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.TIRAMISU && currentActivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            if (sdkVersion < Build.VERSION_CODES.TIRAMISU) {
                result.success(Boolean.TRUE);
                return;
            }
            if (pendingPermissionResult != null) {
                result.error("busy", "A permission request is already active.", null);
                return;
            }
            // The result is stored before requestPermissions is called, so a second call arriving
            // meanwhile already sees the pending request and gets "busy".
            pendingPermissionResult = result;
            currentActivity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 8421);
            return;
        }
        result.success(Boolean.TRUE);
    }

    /**
     * Purges the owner's expired rows as of the current wall-clock time, while a CaptureIdsSink
     * gathers the stale ids into collectedIds.a, which starts as EmptyList.INSTANCE. Collected ids are
     * released even when the purge fails, and maintenance mode 4 runs on every path. For example,
     * if the purge throws E1 and the release throws E2, ExceptionsKt.addSuppressed(E1, E2) runs, then maintenance runs
     * and E1 propagates.
     */
    public void handleCaptureEvent(String captureKey) {
        PaymentCaptureDatabase database = (PaymentCaptureDatabase) captureStore;
        Context context = (Context) appContext;
        CaptureJobRunner sink = PaymentCaptureRegistry.INSTANCE.createJobRunner(context);
        ObjectRef collectedIds = new ObjectRef();
        collectedIds.element = EmptyList.INSTANCE;
        try {
            try {
                database.purgeExpiredForOwner(captureKey, System.currentTimeMillis(), new CaptureIdsSink(collectedIds, sink, 1));
            } catch (Throwable error) {
                try {
                    sink.releaseCaptures((Collection) collectedIds.element);
                } catch (Throwable deliverError) {
                    ExceptionsKt.addSuppressed(error, deliverError);
                }
                throw error;
            }
            sink.releaseCaptures((Collection) collectedIds.element);
        } catch (Throwable error) {
            try {
                PaymentCaptureMaintenance.scheduleMaintenance(context, database, 4);
            } catch (Throwable maintenanceError) {
                ExceptionsKt.addSuppressed(error, maintenanceError);
            }
            throw error;
        }
        // Runs only on the success path; the failure path has already run maintenance in the catch
        // before rethrowing.
        PaymentCaptureMaintenance.scheduleMaintenance(context, database, 4);
    }

    /**
     * Swallows only RuntimeException, so an Error from maintenance still propagates.
     */
    public void runMaintenance() {
        try {
            Context context = (Context) appContext;
            PaymentCaptureMaintenance.scheduleMaintenance(context, (PaymentCaptureDatabase) captureStore, 4);
        } catch (RuntimeException ignored) {}
    }

    /** Sends the stored events of one transport context in batches until none are left or sending fails. */
    public void uploadPendingEvents(TransportContext transportContext, int attemptNumber) {
        // A non-null extras array has two effects: a client-metrics event is added to each batch,
        // and the destination key and endpoint are parsed from these bytes.
        byte[] extras = transportContext.getExtras();
        WorkScheduler workScheduler = (WorkScheduler) this.captureStore;
        z1.c_2 syncGuard = (z1.c_2) guard;
        // Looked up once for the whole loop. A null backend makes every batch a FATAL_ERROR
        // outcome without any request being sent.
        TransportBackend backend = ((BackendRegistry) activity).get(transportContext.getBackendName());
        if (BackendResponse.Status.OK == null) {
            throw new NullPointerException("Null status");
        }
        y1.h_2 eventStore;
        long nextRequestWaitMillis;
        // Each pass handles one batch. The loop breaks with a zero wait when the pending check is
        // false, and returns at once on an empty batch or a transient error. After an OK outcome
        // it breaks with the server's wait, and after any other outcome it moves on to the next
        // batch.
        while (true) {
            x1.f_2 pendingCheck = new x1.f_2(this, transportContext, 0);
            eventStore = (y1.h_2) syncGuard;
            if (!(Boolean) eventStore.r(pendingCheck)) {
                nextRequestWaitMillis = 0L;
                break;
            }
            Iterable persistedEvents = (Iterable) eventStore.r(new x1.f_2(this, transportContext, 1));
            ArrayList sentEvents = new ArrayList<>();
            // Returning here skips the final wait update and the reschedule check that follow the
            // loop.
            if (!persistedEvents.iterator().hasNext()) {
                return;
            }
            BackendResponse response;
            if (backend == null) {
                Logging.d("Uploader", "Unknown backend for %s, deleting event batch for it...", transportContext);
                // The -1 wait value is never used, because only the OK branch reads the response's wait.
                response = new BackendResponse(BackendResponse.Status.FATAL_ERROR, -1L, null);
            } else {
                // Only events sharing the first event's pseudonymous id and id updater go into this batch.
                ArrayList eventsToSend = new ArrayList<>();
                // Events whose pseudonymous id or id-updater class differ from the first event's
                // stay out of this batch and out of sentEvents. For example, with A(x), B(y) and
                // C(x), only A and C are sent, and B waits for a later pass.
                r1.i_2 firstEvent = ((PersistedEvent) persistedEvents.iterator().next()).getEvent();
                String pseudonymousId = firstEvent.h;
                String idUpdaterClassName = firstEvent.l;
                for (PersistedEvent persisted : (Iterable<PersistedEvent>) persistedEvents) {
                    r1.i_2 event = persisted.getEvent();
                    if (Objects.equals(pseudonymousId, event.h) && Objects.equals(idUpdaterClassName, event.l)) {
                        eventsToSend.add(event);
                        sentEvents.add(persisted);
                    }
                }
                // The metrics event is tagged with the first event's pseudonymous id so it matches
                // the batch. An IOException while encoding is ignored, and whatever bytes were
                // written by then are sent.
                if (extras != null) {
                    y1.c_2 metricsStore = (y1.c_2) pendingPermissionResult;
                    ClientMetrics clientMetrics = (ClientMetrics) eventStore.r(new p1.b_2(8, metricsStore));
                    r1.h_2 metricsEventBuilder = new r1.h_2();
                    metricsEventBuilder.f = new HashMap<>();
                    metricsEventBuilder.d = ((Clock) this.clock).getTime();
                    metricsEventBuilder.e = ((Clock) this.uptimeClock).getTime();
                    metricsEventBuilder.a = "GDT_CLIENT_METRICS";
                    metricsEventBuilder.h = pseudonymousId;
                    Encoding protoEncoding = Encoding.of("proto");
                    A.e_2 encoder = r1.o_2.a;
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    try {
                        encoder.s(clientMetrics, stream);
                    } catch (IOException ignored) {}
                    byte[] metricsBytes = stream.toByteArray();
                    metricsEventBuilder.c = new EncodedPayload(protoEncoding, metricsBytes);
                    r1.i_2 metricsEvent = metricsEventBuilder.b();
                    // Added only to eventsToSend, not to sentEvents, so the later per-batch store
                    // steps never see the metrics event.
                    eventsToSend.add(((CctTransportBackend) backend).decorate(metricsEvent));
                }
                CctTransportBackend cctBackend = (CctTransportBackend) backend;
                // Groups events by their log-source string. Because this is a HashMap, the order
                // of the resulting requests is not fixed.
                HashMap eventsByLogSource = new HashMap<>();
                int eventCount = eventsToSend.size();
                int index = 0;
                while (index < eventCount) {
                    Object item = eventsToSend.get(index);
                    index++;
                    r1.i_2 event = (r1.i_2) item;
                    String logSource = event.a;
                    if (!eventsByLogSource.containsKey(logSource)) {
                        ArrayList group = new ArrayList<>();
                        group.add(event);
                        eventsByLogSource.put(logSource, group);
                    } else {
                        ((List) eventsByLogSource.get(logSource)).add(event);
                    }
                }
                ArrayList logRequests = new ArrayList<>();
                for (Map.Entry entry : (Set<Map.Entry>) eventsByLogSource.entrySet()) {
                    // Device and client details for a whole log-source group come only from that
                    // group's first event.
                    r1.i_2 firstInGroup = (r1.i_2) ((List) entry.getValue()).get(0);
                    QosTier qosTier = QosTier.DEFAULT;
                    // Request time and uptime are read once per group, so every log event in one
                    // request shares them.
                    long requestTimeMs = cctBackend.wallTimeClock.getTime();
                    long requestUptimeMs = cctBackend.uptimeClock.getTime();
                    ClientInfo.ClientType clientType = ClientInfo.ClientType.ANDROID_FIREBASE;
                    Integer sdkVersion = firstInGroup.b("sdk-version");
                    String model = firstInGroup.a("model");
                    String hardware = firstInGroup.a("hardware");
                    String device = firstInGroup.a("device");
                    String product = firstInGroup.a("product");
                    String osBuild = firstInGroup.a("os-uild");
                    String manufacturer = firstInGroup.a("manufacturer");
                    String fingerprint = firstInGroup.a("fingerprint");
                    String country = firstInGroup.a("country");
                    String locale = firstInGroup.a("locale");
                    String mccMnc = firstInGroup.a("mcc_mnc");
                    String applicationBuild = firstInGroup.a("application_build");
                    AndroidClientInfo androidInfo = new AndroidClientInfo(sdkVersion, model, hardware, device, product, osBuild, manufacturer, fingerprint, locale, country, mccMnc, applicationBuild);
                    ClientInfo clientInfo = new ClientInfo(clientType, androidInfo);
                    Integer logSourceId;
                    String logSourceName;
                    try {
                        // A log source that parses as an int is sent as an id and anything else as
                        // a name. For example, "1000" becomes id 1000, "+7" becomes id 7, and
                        // "abc" becomes the name "abc".
                        logSourceId = Integer.parseInt((String) entry.getKey());
                        logSourceName = null;
                    } catch (NumberFormatException notNumeric) {
                        logSourceName = (String) entry.getKey();
                        logSourceId = null;
                    }
                    ArrayList logEvents = new ArrayList<>();
                    for (r1.i_2 groupEvent : (List<r1.i_2>) entry.getValue()) {
                        EncodedPayload payload = groupEvent.c;
                        List experimentIdList = groupEvent.k;
                        byte[] experimentIdBytes = groupEvent.j;
                        Encoding encoding = payload.getEncoding();
                        byte[] payloadBytes = payload.getBytes();
                        // Log event builder slots: activity = event time, appContext = event code,
                        // authStore = compliance data, captureStore = uptime, sourceExtension = proto bytes,
                        // guard = JSON text, clock = timezone offset, uptimeClock = network info,
                        // pendingPermissionResult = experiment ids.
                        PaymentCaptureChannel logEvent;
                        // Proto payloads go in as bytes and JSON payloads as decoded text. Any
                        // other encoding is logged and left out of the request, but it stays in
                        // sentEvents and is handled with the rest of the batch afterwards.
                        if (encoding.equals(Encoding.of("proto"))) {
                            logEvent = new PaymentCaptureChannel();
                            logEvent.sourceExtension = payloadBytes;
                        } else {
                            if (!encoding.equals(Encoding.of("json"))) {
                                String tag = Logging.getTag("CctTransportBackend");
                                if (Log.isLoggable(tag, Log.WARN)) {
                                    Log.w(tag, "Received event of unsupported encoding " + encoding + ". Skipping...");
                                }
                                continue;
                            }
                            Charset charset = Charset.forName("UTF-8");
                            String json = new String(payloadBytes, charset);
                            logEvent = new PaymentCaptureChannel();
                            logEvent.guard = json;
                        }
                        logEvent.activity = groupEvent.d;
                        logEvent.captureStore = groupEvent.e;
                        String timezoneOffset = (String) groupEvent.f.get("tz-offset");
                        // A missing "tz-offset" gives 0. A non-numeric value throws
                        // NumberFormatException, which nothing in this method catches.
                        logEvent.clock = timezoneOffset == null ? 0L : Long.valueOf(timezoneOffset).longValue();
                        NetworkConnectionInfo.NetworkType networkType = NetworkConnectionInfo.NetworkType.forNumber(groupEvent.b("net-type"));
                        NetworkConnectionInfo.MobileSubtype mobileSubtype = NetworkConnectionInfo.MobileSubtype.forNumber(groupEvent.b("mobile-subtype"));
                        logEvent.uptimeClock = new NetworkConnectionInfo(networkType, mobileSubtype);
                        Integer eventCode = groupEvent.b;
                        if (eventCode != null) {
                            logEvent.appContext = eventCode;
                        }
                        Integer productId = groupEvent.g;
                        if (productId != null) {
                            ExternalPRequestContext productIdHolder = new ExternalPRequestContext(productId);
                            ExternalPrivacyContext privacyContext = new ExternalPrivacyContext(productIdHolder);
                            ComplianceData.ProductIdOrigin complianceKind = ComplianceData.ProductIdOrigin.EVENT_OVERRIDE;
                            // Compliance data exists only when the event has a product id, and its
                            // kind is always EVENT_OVERRIDE.
                            logEvent.authStore = new ComplianceData(privacyContext, complianceKind);
                        }
                        byte[] encodedExperimentIds = groupEvent.i;
                        // Experiment ids are built from the list entries first, then the single
                        // byte array, each Base64-encoded with NO_WRAP. An empty result
                        // becomes null rather than an empty list.
                        if (encodedExperimentIds != null || experimentIdBytes != null || experimentIdList != null) {
                            if (encodedExperimentIds == null) {
                                encodedExperimentIds = null;
                            }
                            ArrayList experimentIds = new ArrayList<>();
                            if (experimentIdList != null) {
                                int listSize = experimentIdList.size();
                                ArrayList encodedIds = new ArrayList<>(listSize);
                                for (byte[] idBytes : (List<byte[]>) experimentIdList) {
                                    encodedIds.add(Base64.encodeToString(idBytes, Base64.NO_WRAP));
                                }
                                experimentIds.addAll(encodedIds);
                            }
                            if (experimentIdBytes != null) {
                                experimentIds.add(Base64.encodeToString(experimentIdBytes, Base64.NO_WRAP));
                            }
                            if (experimentIds.isEmpty()) {
                                experimentIds = null;
                            }
                            logEvent.pendingPermissionResult = new ExperimentIds(encodedExperimentIds, experimentIds);
                        }
                        String missing;
                        // These checks gather every missing required field into one message before
                        // throwing. The IllegalStateException they raise is not caught in this
                        // method.
                        if ((Long) logEvent.activity == null) {
                            missing = " eventTimeMs";
                        } else {
                            missing = "";
                        }
                        if ((Long) logEvent.captureStore == null) {
                            missing = missing.concat(" eventUptimeMs");
                        }
                        if ((Long) logEvent.clock == null) {
                            missing = DataClassHelpers.concat(missing, " timezoneOffsetSeconds");
                        }
                        if (!missing.isEmpty()) {
                            throw new IllegalStateException("Missing required properties:".concat(missing));
                        }
                        long eventTimeMs = (Long) logEvent.activity;
                        Integer code = (Integer) logEvent.appContext;
                        ComplianceData complianceData = (ComplianceData) logEvent.authStore;
                        long eventUptimeMs = (Long) logEvent.captureStore;
                        byte[] sourceExtensionBytes = (byte[]) logEvent.sourceExtension;
                        String sourceExtensionJson = (String) logEvent.guard;
                        long timezoneOffsetSeconds = (Long) logEvent.clock;
                        NetworkConnectionInfo networkInfo = (NetworkConnectionInfo) logEvent.uptimeClock;
                        ExperimentIds experimentIdsInfo = (ExperimentIds) logEvent.pendingPermissionResult;
                        logEvents.add(new LogEvent(eventTimeMs, code, complianceData, eventUptimeMs, sourceExtensionBytes, sourceExtensionJson, timezoneOffsetSeconds, networkInfo, experimentIdsInfo));
                    }
                    // One request is built per log source, always at DEFAULT QoS tier. All
                    // requests go out together in one batched body.
                    logRequests.add(new LogRequest(requestTimeMs, requestUptimeMs, clientInfo, logSourceId, logSourceName, logEvents, qosTier));
                }
                BatchedLogRequest batchedRequest = new BatchedLogRequest(logRequests);
                URL endpoint = cctBackend.endPoint;
                // The labeled block lets a malformed extras array skip sending entirely and record
                // a FATAL_ERROR outcome.
                send: {
                    String apiKey;
                    if (extras != null) {
                        try {
                            // The destination comes from the extras: its API key is used, and a
                            // non-null endpoint replaces the default one.
                            CCTDestination destination = CCTDestination.fromByteArray(extras);
                            apiKey = destination.getAPIKey();
                            if (apiKey == null) {
                                apiKey = null;
                            }
                            String endpointOverride = destination.getEndPoint();
                            if (endpointOverride != null) {
                                endpoint = CctTransportBackend.parseUrl(endpointOverride);
                            }
                        } catch (IllegalArgumentException invalidExtras) {
                            response = new BackendResponse(BackendResponse.Status.FATAL_ERROR, -1L, null);
                            break send;
                        }
                    } else {
                        apiKey = null;
                    }
                    // The pseudonymous id is sent only when all events in the batch share it.
                    String requestPseudonymousId = null;
                    // Starts from the first event's id, and falls back to sending no id as soon as
                    // any event in eventsToSend carries a different one.
                    Iterator iterator = eventsToSend.iterator();
                    if (iterator.hasNext()) {
                        requestPseudonymousId = ((r1.i_2) iterator.next()).h;
                        for (Object other : eventsToSend) {
                            String otherId = ((r1.i_2) other).h;
                            if (!Objects.equals(requestPseudonymousId, otherId)) {
                                String tag = Logging.getTag("CctTransportBackend");
                                if (Log.isLoggable(tag, Log.WARN)) {
                                    Log.w(tag, "Invalid pseudonymous id event found: " + otherId);
                                }
                                requestPseudonymousId = null;
                                break;
                            }
                        }
                    }
                    // Allows at most five sends: the original plus four redirects. For example,
                    // sends 1 to 5 leave the counter at 4, 3, 2, 1 and then 0, which ends the
                    // loop, and if the fifth response still redirects, its status code is used
                    // anyway.
                    int redirectsLeft = 5;
                    try {
                        V2.u_2 request = new V2.u_2(endpoint, batchedRequest, apiKey, requestPseudonymousId);
                        p1.b_2 sender = new p1.b_2(0, cctBackend);
                        CctTransportBackend.HttpResponse httpResponse;
                        do {
                            httpResponse = sender.d(request);
                            URL redirect = httpResponse.redirectUrl;
                            if (redirect != null) {
                                Logging.d("CctTransportBackend", "Following redirect to: %s", redirect);
                                BatchedLogRequest requestBody = (BatchedLogRequest) request.d;
                                String requestApiKey = (String) request.e;
                                String requestId = (String) request.b;
                                request = new V2.u_2(redirect, requestBody, requestApiKey, requestId);
                            } else {
                                request = null;
                            }
                        } while (request != null && --redirectsLeft >= 1);
                        // 200 gives OK with the server's wait and token, and 400 gives
                        // INVALID_PAYLOAD. Any other code below 500 except 404 (such as 401 or
                        // 403) gives FATAL_ERROR, while 404, 500 and above, or an IOException give
                        // TRANSIENT_ERROR.
                        int statusCode = httpResponse.code;
                        if (statusCode == 200) {
                            long nextRequestMillis = httpResponse.nextRequestMillis;
                            String responseToken = httpResponse.token;
                            response = new BackendResponse(BackendResponse.Status.OK, nextRequestMillis, responseToken);
                        } else if (statusCode < 500 && statusCode != 404) {
                            if (statusCode == 400) {
                                response = new BackendResponse(BackendResponse.Status.INVALID_PAYLOAD, -1L, null);
                            } else {
                                response = new BackendResponse(BackendResponse.Status.FATAL_ERROR, -1L, null);
                            }
                        } else {
                            response = new BackendResponse(BackendResponse.Status.TRANSIENT_ERROR, -1L, null);
                        }
                    } catch (IOException requestError) {
                        Logging.e("CctTransportBackend", "Could not make request to the backend", requestError);
                        response = new BackendResponse(BackendResponse.Status.TRANSIENT_ERROR, -1L, null);
                    }
                }
                if (idUpdaterClassName != null && response.getToken() != null) {
                    try {
                        Class<o1.e_2> updaterType = o1.e_2.class;
                        Class candidate = Class.forName(idUpdaterClassName);
                        if (!updaterType.isAssignableFrom(candidate)) {
                            throw new ClassCastException();
                        }
                        ((o1.e_2) candidate.getConstructor(Context.class).newInstance((Context) this.appContext)).a(response.getToken());
                    } catch (Exception updaterError) {
                        Logging.e("Uploader", "Could not update pseudonymous id via ".concat(idUpdaterClassName), updaterError);
                    }
                }
            }
            // A transient outcome runs T0.p_2 over the sent events, reschedules with attemptNumber
            // + 1, and returns, so later batches wait for that retry.
            BackendResponse.Status status = response.getStatus();
            if (status == BackendResponse.Status.TRANSIENT_ERROR) {
                eventStore.r(new T0.p_2(this, sentEvents, transportContext, 6));
                workScheduler.schedule(transportContext, attemptNumber + 1, true);
                return;
            }
            // This store step over sentEvents runs for OK, FATAL_ERROR and INVALID_PAYLOAD alike;
            // only the transient branch skips it.
            eventStore.r(new G.f_2(16, this, sentEvents));
            if (status != BackendResponse.Status.OK) {
                if (status == BackendResponse.Status.INVALID_PAYLOAD) {
                    // Counts the sent events per log source. For example, three "a" events and one
                    // "b" event give {a=3, b=1}, which is passed to the G.f_2 kind 17 step.
                    HashMap countsByLogSource = new HashMap<>();
                    int sentCount = sentEvents.size();
                    int position = 0;
                    while (position < sentCount) {
                        Object sent = sentEvents.get(position);
                        position++;
                        String logSource = ((PersistedEvent) sent).getEvent().a;
                        if (!countsByLogSource.containsKey(logSource)) {
                            countsByLogSource.put(logSource, 1);
                            continue;
                        }
                        countsByLogSource.put(logSource, ((Integer) countsByLogSource.get(logSource)).intValue() + 1);
                    }
                    eventStore.r(new G.f_2(17, this, countsByLogSource));
                }
                continue;
            }
            // A negative server wait is clamped to 0. The p1.b_2 kind 10 step runs only when
            // extras is set, which matches the batches that carried a metrics event.
            nextRequestWaitMillis = Math.max(0L, response.getNextRequestWaitMillis());
            if (extras != null) {
                eventStore.r(new p1.b_2(10, this));
            }
            break;
        }
        // Reached only by breaking out of the loop, that is after an OK outcome or when nothing is
        // pending. The store then gets the wait, and if the y1.e_2 check on authStore returns
        // true, the upload is rescheduled with the same attempt number.
        eventStore.r(new x1.g_2(nextRequestWaitMillis, this, transportContext));
        y1.h_2 store = (y1.h_2) authStore;
        if ((Boolean) store.c(new y1.e_2(store, transportContext, 0))) {
            workScheduler.schedule(transportContext, attemptNumber, true);
        }
    }
}
