/*
 * The names under which the rows, the calendar work and the push code read WidgetStateStore (the
 * one implementation); each default method is another name for a store method.
 */
package app.capture;

import org.json.JSONException;
import org.json.JSONObject;

public interface WidgetSessionStore {
    WidgetLease readLease();

    JSONObject currentSnapshot(long now);

    JSONObject getUiState(int appWidgetId) throws JSONException;

    boolean hasChangeVersion(WidgetLease expected, String version) throws JSONException;

    void addChangeVersion(WidgetLease expected, String version) throws JSONException;

    Long nextBoundary(long now);

    default WidgetLease currentSession() {
        return readLease();
    }

    default WidgetLease currentLease() {
        return readLease();
    }

    default WidgetLease currentKey() {
        return readLease();
    }

    default JSONObject snapshotAt(long now) {
        return currentSnapshot(now);
    }

    default JSONObject readSnapshot(long now) {
        return currentSnapshot(now);
    }

    default JSONObject ensureDayState(long now) {
        return currentSnapshot(now);
    }

    default JSONObject widgetSettings(int appWidgetId) throws JSONException {
        return getUiState(appWidgetId);
    }

    default boolean wasHandled(WidgetLease expected, String version) throws JSONException {
        return hasChangeVersion(expected, version);
    }

    default void markHandled(WidgetLease expected, String version) throws JSONException {
        addChangeVersion(expected, version);
    }
}
