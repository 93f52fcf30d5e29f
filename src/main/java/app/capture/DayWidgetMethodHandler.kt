/*
 * Connects a Flutter method channel to the home-screen day widget, keeping a session lease,
 * snapshots, action tokens and style preferences for it. handle answers "pin" at once and passes
 * every other call to WidgetState.executor. handleMethodCall does the store work and posts each
 * reply back through the main-looper handler. A quarantine flag is kept both in
 * WidgetState.quarantined and as the "quarantine" boolean in the "draradex_day_widget_style"
 * preferences. "clear" sets it and wipes the stores, while "bind" wipes stale data and lifts it,
 * and writes, action setup and peeks are refused while it is set.
 */
package app.capture

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.work.WorkManager
import app.callback.CallbackHandler
import app.camera.DispatchTask
import app.camera.ExecuteCallTask
import com.draradex.app.MainActivity
import com.draradex.app.daywidget.DayWidgetProvider
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import java.io.Serializable

internal class DayWidgetMethodHandler(activity: MainActivity, messenger: BinaryMessenger) {
    @JvmField val channel = MethodChannel(messenger, "com.draradex.app/day_widget")
    private val appContext: Context = activity.applicationContext
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Posts DispatchTask 5, which sends a no-argument "changed" call to Dart, to the main thread
     * (Flutter channels are called only there) whenever it is invoked. It is installed as
     * WidgetState.listener below.
     */
    @JvmField val changeListener = CallbackHandler(0, { mainHandler.post(DispatchTask(5, this)) })

    init {
        WidgetState.listener = changeListener
        channel.setMethodCallHandler(::handle)
    }

    private fun handle(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "pin" -> {
                val manager = AppWidgetManager.getInstance(appContext)
                // The && chain short-circuits, so requestPinAppWidget runs only on API 26 and
                // above when pinning is supported. The reply is false otherwise, and otherwise it
                // is the result of the pin request.
                result.success(
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                        manager.isRequestPinAppWidgetSupported &&
                        manager.requestPinAppWidget(
                            ComponentName(appContext, DayWidgetProvider::class.java),
                            null,
                            null
                        )
                )
                return
            }
            "clear" -> {
                // Quarantine right away; the stored data is wiped on the worker thread.
                WidgetState.quarantined = true
                // The flag is written before the task is queued, so any isQuarantined check made
                // before the worker's wipe runs already sees it. The worker's "clear" branch then
                // writes it again.
                appContext.getSharedPreferences("draradex_day_widget_style", Context.MODE_PRIVATE).edit()
                    .putBoolean("quarantine", true).commit()
                WidgetState.listeners.forEach { it() }
            }
        }
        // Unknown methods also reach here, as well as "clear" after its early flag write. The
        // number passed to ExecuteCallTask is kept as written.
        WidgetState.executor.execute(
            ExecuteCallTask(call, this, result, 6)
        )
    }

    internal companion object {
        fun handleMethodCall(result: MethodChannel.Result, self: DayWidgetMethodHandler, call: MethodCall) {
            try {
                // Arguments that are not a map become an empty map, so any required string lookup
                // then throws and the call gets an error reply.
                val args = call.arguments as? Map<String, Any?> ?: emptyMap()
                val sessionStore = WidgetState.INSTANCE.obtainDayStore(self.appContext)
                val values: Any? = when (call.method) {
                    "bind" -> {
                        val previous = sessionStore.readLease()
                        if (WidgetState.isQuarantined(self.appContext)) {
                            synchronized(sessionStore) { sessionStore.save(JSONObject()) }
                            val actionStore = WidgetState.actionStore(self.appContext)
                            synchronized(actionStore) { actionStore.saveState(JSONObject()) }
                        }
                        val lease = sessionStore.acquireLease(
                            string("owner", args), string("session", args), string("scope", args)
                        )
                        WidgetState.actionStore(self.appContext).setLease(lease)
                        if (previous != lease) WidgetState.listeners.forEach { it() }
                        if (previous != lease || WidgetState.isQuarantined(self.appContext)) {
                            DayWidgetProvider.refresh(self.appContext)
                        }
                        // Quarantine is cleared in preferences before the in-memory flag. If the
                        // commit fails, check throws, the error reply is sent, and both flags stay
                        // set.
                        check(
                            self.appContext.getSharedPreferences("draradex_day_widget_style", Context.MODE_PRIVATE)
                                .edit().putBoolean("quarantine", false).commit()
                        )
                        WidgetState.quarantined = false
                        lease.generation
                    }
                    "write" -> {
                        // While quarantined, putSnapshot is never called and the reply is false. A
                        // stored change refreshes the widget and reschedules its updates.
                        val changed = !WidgetState.isQuarantined(self.appContext) &&
                            sessionStore.putSnapshot(
                                WidgetLease(
                                    string("owner", args),
                                    string("session", args),
                                    string("scope", args),
                                    string("generation", args)
                                ),
                                JSONObject(args["snapshot"] as Map<*, *>),
                                System.currentTimeMillis()
                            )
                        if (changed) {
                            DayWidgetProvider.refresh(self.appContext)
                            DayWidgetProvider.schedule(self.appContext, null, null)
                        }
                        changed
                    }
                    "preferences" -> {
                        // The preferences map is stored as a JSON string under "value". A failed
                        // commit makes check throw, and that becomes an error reply.
                        check(
                            self.appContext.getSharedPreferences("draradex_day_widget_style", Context.MODE_PRIVATE)
                                .edit().putString(
                                    "value",
                                    JSONObject(args["preferences"] as Map<*, *>).toString()
                                ).commit()
                        )
                        DayWidgetProvider.refresh(self.appContext)
                        true
                    }
                    "configure-actions" -> {
                        val key = WidgetLease(
                            string("owner", args),
                            string("session", args),
                            string("scope", args),
                            string("generation", args)
                        )
                        // A token is stored only when the supplied key equals the current lease in
                        // all four parts and no quarantine is set. Otherwise the reply is false
                        // and nothing is scheduled.
                        val changed = !WidgetState.isQuarantined(self.appContext) &&
                            sessionStore.readLease() == key &&
                            WidgetState.actionStore(self.appContext).storeToken(
                                key,
                                JSONObject(args["capability"] as Map<*, *>),
                                System.currentTimeMillis()
                            )
                        if (changed) {
                            DayWidgetProvider.schedule(self.appContext, null, null)
                            self.mainHandler.post(ListenerNotifier(0))
                        }
                        changed
                    }
                    "actions-ready" -> {
                        val lease = sessionStore.readLease()
                        // Each of owner, session, scope and generation must either be absent from
                        // the arguments or equal the lease's value. For example, a call with no
                        // "generation" matches a lease of any generation.
                        lease != null &&
                            !WidgetState.isQuarantined(self.appContext) &&
                            listOf(
                                "owner" to lease.owner,
                                "session" to lease.session,
                                "scope" to lease.scope,
                                "generation" to lease.generation
                            ).all { (name, value) -> args[name] == null || args[name] == value } &&
                            WidgetState.actionStore(self.appContext).let { actionStore ->
                                val now = System.currentTimeMillis()
                                val requireSync = args["require_sync"] == true
                                // Reading the token and the secondary state under one lock gives a
                                // consistent pair. With require_sync true, widget_sync_version
                                // must be at least 1.
                                synchronized(actionStore) {
                                    val current = actionStore.getToken(lease, now)
                                    // With no sync version, validity needs expires - now of at
                                    // least 86,400,000 ms. For example, one hour left (3,600,000
                                    // ms) answers false, and a missing "expires" reads as 0 and
                                    // also fails.
                                    val state = actionStore.secondary as JSONObject
                                    // Tokens without widget sync need at least a day of validity left.
                                    current != null &&
                                        (!requireSync || state.optInt("widget_sync_version") >= 1) &&
                                        (
                                            state.optInt("widget_sync_version") >= 1 ||
                                                state.optLong("expires") - now >= 24L * 60L * 60L * 1_000L
                                            )
                                }
                            }
                    }
                    "ack" -> sessionStore.clearPending(
                        string("owner", args), string("session", args), string("nonce", args)
                    )
                    "peek" -> if (WidgetState.isQuarantined(self.appContext)) null else sessionStore.consumePending(
                        string("owner", args), System.currentTimeMillis(), string("session", args)
                    )?.let { json -> json.keys().asSequence().associateWith { json.get(it) } }
                    "status" -> mapOf(
                        "count" to AppWidgetManager.getInstance(self.appContext)
                            .getAppWidgetIds(
                                ComponentName(self.appContext, DayWidgetProvider::class.java)
                            ).size,
                        "pin" to (
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                                AppWidgetManager.getInstance(self.appContext)
                                    .isRequestPinAppWidgetSupported
                            )
                    )
                    "clear" -> {
                        WidgetState.quarantined = true
                        val committed = self.appContext
                            .getSharedPreferences("draradex_day_widget_style", Context.MODE_PRIVATE).edit()
                            .putBoolean("quarantine", true).commit()
                        // The finally block notifies listeners and refreshes the widget even if a
                        // wipe or a work cancel throws. The reply is whether the preference commit
                        // succeeded.
                        try {
                            synchronized(sessionStore) { sessionStore.save(JSONObject()) }
                            val actionStore = WidgetState.actionStore(self.appContext)
                            synchronized(actionStore) { actionStore.saveState(JSONObject()) }
                            val workManager = WorkManager.getInstance(self.appContext)
                            workManager.cancelUniqueWork("draradex-day-widget-refresh")
                            workManager.cancelUniqueWork("draradex-day-widget-refresh-now")
                            workManager.cancelAllWorkByTag("draradex-day-widget-calendar")
                        } finally {
                            WidgetState.listeners.forEach { it() }
                            DayWidgetProvider.refresh(self.appContext)
                        }
                        committed
                    }
                    else -> null
                }
                // Replies are posted to the main looper because a Flutter MethodChannel.Result
                // must be answered on the platform thread.
                self.mainHandler.post(
                    ConsumerRunnable(
                        result,
                        values as Serializable?,
                        0
                    )
                )
            } catch (e: Exception) {
                self.mainHandler.post(
                    ErrorReportRunnable(result, 0)
                )
            }
        }

        /**
         * Throws if the argument is missing or is not a String, and the catch in handleMethodCall
         * turns that into an error reply.
         */
        fun string(name: String, args: Map<String, Any?>): String = args[name] as String
    }
}
