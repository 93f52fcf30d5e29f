/*
 * Returns an access token for a widget lease and renews it through the API when only a renewal
 * token is stored. Concurrent callers for the same lease are merged through a shared map of
 * futures: the first caller does the renewal and the others wait for its result. A caller-supplied
 * check predicate is re-evaluated around each step, and the method aborts when it returns false.
 * On success, every change listener registered on the hub is notified. Checked exceptions are
 * rethrown unchanged through an unchecked path.
 */
package app.capture;

import app.api.ApiRequester;
import app.retry.NoOpStep;
import app.state.StateHolder;

import android.content.Context;

import java.util.Iterator;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class LeasedFetcher {

    // Renewals in progress, keyed by lease, so that concurrent callers share one request.
    public static final ConcurrentHashMap inFlightRequests = new ConcurrentHashMap<>();

    /**
     * Returns a cached or renewed access token, or null when no renewal token exists or the
     * renewal yields none. check must return a Boolean.
     */
    public static String fetchWithLease(Context context, WidgetLease lease, Function0 check) {
        try {
            WidgetRefresher refresher = WidgetRefresher.INSTANCE;
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(lease, "lease");
            if (!((Boolean) check.invoke()).booleanValue()) {
                throw new IllegalStateException("Check failed.");
            }

            StateHolder stateHolder = DayWidgetHub.INSTANCE.obtainActionStore(context);
            // The fast path: a token still valid at the current time is returned without touching
            // the in-flight map.
            String accessToken = stateHolder.getToken(lease, System.currentTimeMillis());
            if (accessToken != null) {
                return accessToken;
            }

            String refreshToken = stateHolder.getRenewalToken(lease, System.currentTimeMillis());
            // With no renewal token nothing can be renewed, so the caller receives null rather
            // than an exception.
            if (refreshToken == null) {
                return null;
            }

            CompletableFuture future = new CompletableFuture<>();
            ConcurrentHashMap map = inFlightRequests;
            // Whichever caller inserts its future first owns the renewal; every later caller gets
            // that future back and only waits.
            CompletableFuture existingFuture = (CompletableFuture) map.putIfAbsent(lease, future);
            if (existingFuture != null) {
                // Another caller is already renewing this lease: wait for its result.
                String sharedToken;
                try {
                    // A waiter gives up after 20 seconds with a TimeoutException. The owner's
                    // entry stays in place so later callers keep waiting on it.
                    sharedToken = (String) existingFuture.get(20L, TimeUnit.SECONDS);
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    // The owner's exception is unwrapped so waiters see the same failure type. A
                    // cause that is an Error is not unwrapped, and the ExecutionException itself
                    // is thrown.
                    Throwable failure = cause instanceof Exception ? (Exception) cause : null;
                    if (failure != null) {
                        throw failure;
                    }
                    throw e;
                }
                // The check is repeated after the wait, because conditions may have changed while
                // this caller was blocked.
                if (!((Boolean) check.invoke()).booleanValue()) {
                    throw new IllegalStateException("Check failed.");
                }
                return sharedToken;
            }

            try {
                String result;
                try {
                    if (!((Boolean) check.invoke()).booleanValue()) {
                        throw new IllegalStateException("Check failed.");
                    }
                    // Re-read after registering, since another renewal may have stored a fresh
                    // token between the first read and putIfAbsent.
                    result = stateHolder.getToken(lease, System.currentTimeMillis());
                    if (result == null) {
                        ApiRequester apiRequester = new ApiRequester(lease, refreshToken, refresher, check, new NoOpStep(2));
                        JSONObject tokenJson = ApiRequester.requestJson(apiRequester, "renew", 4);
                        if (!((Boolean) check.invoke()).booleanValue()) {
                            throw new IllegalStateException("Check failed.");
                        }
                        // The owner stores the response together with the renewal token used, and
                        // keeps the token that renewToken returns.
                        result = stateHolder.renewToken(lease, refreshToken, tokenJson, System.currentTimeMillis());
                    }

                    if (!((Boolean) check.invoke()).booleanValue()) {
                        throw new IllegalStateException("Check failed.");
                    }
                    // The future is completed before the listeners run, so waiters are released
                    // even if a listener is slow. A null result also completes it, but skips
                    // notification.
                    future.complete(result);
                    if (result != null) {
                        Iterator iterator = DayWidgetHub.changeListeners.iterator();
                        while (iterator.hasNext()) {
                            Function0 stateListener = (Function0) iterator.next();
                            Intrinsics.checkNotNull(stateListener);
                            try {
                                stateListener.invoke();
                            } catch (Throwable exception) {
                                // A throwing listener is converted and dropped, so it cannot stop
                                // later listeners or fail the renewal.
                                ResultKt.createFailure(exception);
                            }
                        }
                    }
                } catch (Exception failure) {
                    // A client error other than timeout or rate limiting means the refresh token is no longer valid.
                    if (failure instanceof WidgetLeaseException) {
                        int code = ((WidgetLeaseException) failure).code;
                        // For example, 401 or 403 clears the stored tokens, while 408, 429 and 5xx
                        // leave them for a later attempt.
                        if (400 <= code && code < 500
                                && !ArraysKt.asList(new Integer[]{Integer.valueOf(408), Integer.valueOf(429)}).contains(Integer.valueOf(code))
                                && ((Boolean) check.invoke()).booleanValue()) {
                            // Tokens are cleared only while the check still passes.
                            stateHolder.clearTokens(lease, refreshToken);
                        }
                    }
                    // Waiters get the same exception the owner throws.
                    future.completeExceptionally(failure);
                    throw failure;
                }
                return result;
            } finally {
                // The two-argument remove deletes the entry only if it still maps to this caller's
                // future, so it cannot evict a newer renewal.
                map.remove(lease, future);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The generic cast lets checked exceptions escape a method that declares none; nothing is
     * wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
