/*
 * Bundles two dozen small operations behind one Function1. The kind chosen at construction selects
 * a branch of invoke, the stored string is that branch's single parameter, and invoke's argument
 * is the object the branch acts on. Kinds 0 to 2 edit a JSON object in place, 3 writes a
 * preference store, and 4 merges a text part. Every other kind runs one statement on a
 * SqlConnection with the string bound as its parameter and closes that statement in a finally
 * block. Any throwable, checked or not, leaves invoke with its original type.
 */
package app.capture;

import app.payments.support.DataCodec;
import app.payments.support.ReminderSlotParser;
import app.payments.support.WorkSpecMappers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONObject;

import prefs.PrefsHelper;
import camera.LinePrefixer;
import kotlin.Unit;
import planner.offline.OfflinePlanner;
import preferences.PreferenceStore;
import sqlite.SqlConnection;
import sqlite.SqlStatement;
import dbutil.CursorUtil;
import dbutil.ConnectionUtil;
import workmodel.WorkSpec;
import workmodel.WorkSpecIdAndState;
import androidx.work.WorkInfo.State;
import androidx.work.Data;
import androidx.work.BackoffPolicy;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.NetworkType;
import work.WorkerCompanion;
import network.NetworkRequest;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

/**
 * One of several JSON edits or work database statements, chosen by kind and
 * applied with a single string argument.
 */
public final class WorkDatabaseAction implements Function1 {

    /**
     * Branch selector; values 0 to 23 have their own case, and any other value falls through to
     * the worktag delete.
     */
    public final int kind;

    /**
     * The single input for every branch: a value to store, a receipt to drop, a text candidate, or
     * the id, name, tag or key bound into SQL.
     */
    public final String argument;

    /**
     * The general form; note that the string comes first and the kind second.
     */
    public WorkDatabaseAction(String argument, int kind) {
        this.kind = kind;
        this.argument = argument;
    }

    /**
     * Always builds kind 3; the helper argument only selects this overload and is not kept.
     */
    public WorkDatabaseAction(PrefsHelper prefsHelper, String argument) {
        this.kind = 3;
        this.argument = argument;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        try {
            String id;
            SqlConnection connection;
            Object workSpec;
            // Branches that only mutate return this Unit; kind 3 alone returns null.
            Unit unit = Unit.INSTANCE;
            switch (this.kind) {
                case 0:
                    // Expects a JSONObject; any other type fails the cast and is rethrown as is.
                    JSONObject it = (JSONObject) obj;
                    Intrinsics.checkNotNullParameter(it, "it");
                    // Overwrites any existing day value.
                    it.put("day", argument);
                    return unit;
                case 1:
                    JSONObject next = (JSONObject) obj;
                    Intrinsics.checkNotNullParameter(next, "next");
                    // A missing ledger acts as empty: no slots are marked, but scope is still set
                    // below.
                    JSONObject ledger = next.optJSONObject("ledger");
                    if (ledger == null) {
                        ledger = new JSONObject();
                    }
                    Iterator<String> keys = ledger.keys();
                    Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
                    // Keys are copied into a list first, so the loop walks a fixed snapshot rather
                    // than a live key iterator while markBlocked works on the same document.
                    Iterator ledgerIds = ((List<String>) SequencesKt.toList(SequencesKt.asSequence(keys))).iterator();
                    while (ledgerIds.hasNext()) {
                        id = (String) ledgerIds.next();
                        // getJSONObject throws if an entry is not an object, which aborts the rest
                        // of the edit, including the scope write.
                        JSONObject entry = ledger.getJSONObject(id);
                        // Only entries whose kind is snoozed or completing and that carry a slot
                        // are marked blocked; other kinds are skipped.
                        if (SetsKt.setOf(new String[]{"snoozed", "completing"}).contains(entry.optString("kind"))) {
                            JSONObject slot = entry.optJSONObject("slot");
                            if (slot != null) {
                                // Each slot is parsed with ReminderSlotParser and marked against the same
                                // document, next, using the current time and a false flag.
                                OfflinePlanner.markBlocked(next, ReminderSlotParser.parse(slot), System.currentTimeMillis(), false);
                            }
                        }
                    }
                    // scope is written after all marks, so a failure during marking leaves scope
                    // unchanged.
                    next.put("scope", argument);
                    return unit;
                case 2:
                    JSONObject it3 = (JSONObject) obj;
                    Intrinsics.checkNotNullParameter(it3, "it");
                    String receipts = it3.optString("receipts");
                    Intrinsics.checkNotNullExpressionValue(receipts, "optString(...)");
                    Iterable strings = (Iterable) StringsKt.split(receipts, new char[]{','}, false, 0);
                    ArrayList kept = new ArrayList();
                    for (Object item : strings) {
                        String receipt = (String) item;
                        // Drops blank entries and every exact copy of the argument. For example,
                        // "a,,b,a" with argument "a" yields "b", while "a ,b" keeps "a " because
                        // the match is exact.
                        if (!StringsKt.isBlank(receipt) && !receipt.equals(argument)) {
                            kept.add(item);
                        }
                    }
                    // Survivors keep their order; if none survive, an empty string is stored.
                    it3.put("receipts", CollectionsKt.joinToString(kept, ",", "", "", -1, "...", null));
                    return unit;
                case 3:
                    PreferenceStore edit = (PreferenceStore) obj;
                    // The value is written both directly under PrefsHelper.KEY and through
                    // PrefsHelper.write.
                    edit.put(PrefsHelper.KEY, argument);
                    PrefsHelper.write(edit, argument);
                    return null;
                case 4:
                    String part = (String) obj;
                    Intrinsics.checkNotNullParameter(part, "it");
                    // A blank part is replaced by the argument only when it is strictly shorter:
                    // "" with "ab" becomes "ab", but "  " with "ab" stays "  ".
                    if (StringsKt.isBlank(part)) {
                        if (part.length() < argument.length()) {
                            part = argument;
                        }
                    } else {
                        // Non-blank parts are settled by LinePrefixer.prefixed, with the argument
                        // passed first.
                        part = LinePrefixer.prefixed(argument, part);
                    }
                    return part;
                case 5:
                    connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // COUNT always yields one row, so the result is true when at least one
                    // dependency names the argument as its prerequisite; a failed step counts as
                    // false.
                    SqlStatement sqlStatementPrepare = connection.prepare("SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?");
                    try {
                        // Parameters are numbered from 1, matching the single ? in each query.
                        sqlStatementPrepare.bindText(1, argument);
                        boolean hasDependents = false;
                        if (sqlStatementPrepare.step() && ((int) sqlStatementPrepare.getLong(0)) != 0) {
                            hasDependents = true;
                        }
                        return Boolean.valueOf(hasDependents);
                    } finally {
                        // The finally block closes the statement on both normal return and
                        // exception, so no branch leaves a prepared statement open.
                        sqlStatementPrepare.close();
                    }
                case 6:
                    connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // Returns the ids of work that lists the argument as a prerequisite, or an
                    // empty list when none does.
                    SqlStatement sqlStatementPrepare2 = connection.prepare("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
                    try {
                        sqlStatementPrepare2.bindText(1, argument);
                        ArrayList dependentIds = new ArrayList();
                        // Each step advances one row, and the loop ends when step returns false,
                        // so a query with no rows gives an empty list.
                        while (sqlStatementPrepare2.step()) {
                            dependentIds.add(sqlStatementPrepare2.getText(0));
                        }
                        return dependentIds;
                    } finally {
                        sqlStatementPrepare2.close();
                    }
                case 7:
                    connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // True when the work spec has no prerequisite whose workspec row has a state
                    // other than 2, which includes having no dependency rows at all; a
                    // prerequisite id with no workspec row is not counted.
                    SqlStatement sqlStatementPrepare3 = connection.prepare("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)");
                    try {
                        sqlStatementPrepare3.bindText(1, argument);
                        boolean prerequisitesDone = false;
                        if (sqlStatementPrepare3.step() && ((int) sqlStatementPrepare3.getLong(0)) != 0) {
                            prerequisitesDone = true;
                        }
                        return Boolean.valueOf(prerequisitesDone);
                    } finally {
                        sqlStatementPrepare3.close();
                    }
                case 8:
                    connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // Null both when the key has no row and when its long_value is NULL; otherwise
                    // the stored long.
                    SqlStatement sqlStatementPrepare4 = connection.prepare("SELECT long_value FROM Preference where `key`=?");
                    try {
                        sqlStatementPrepare4.bindText(1, argument);
                        return sqlStatementPrepare4.step() && !sqlStatementPrepare4.isNull(0) ? Long.valueOf(sqlStatementPrepare4.getLong(0)) : null;
                    } finally {
                        sqlStatementPrepare4.close();
                    }
                case 9:
                    connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // Deletes every matching row and returns Unit whether or not any existed.
                    SqlStatement sqlStatementPrepare5 = connection.prepare("DELETE FROM SystemIdInfo where work_spec_id=?");
                    try {
                        sqlStatementPrepare5.bindText(1, argument);
                        sqlStatementPrepare5.step();
                    } finally {
                        sqlStatementPrepare5.close();
                    }
                    return unit;
                case 10:
                    connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // Returns every name attached to the work spec, possibly none.
                    SqlStatement sqlStatementPrepare6 = connection.prepare("SELECT name FROM workname WHERE work_spec_id=?");
                    try {
                        sqlStatementPrepare6.bindText(1, argument);
                        ArrayList names = new ArrayList();
                        while (sqlStatementPrepare6.step()) {
                            names.add(sqlStatementPrepare6.getText(0));
                        }
                        return names;
                    } finally {
                        sqlStatementPrepare6.close();
                    }
                case 11:
                    connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // Removes the progress rows for the id and returns Unit whatever the row
                    // count.
                    SqlStatement sqlStatementPrepare7 = connection.prepare("DELETE from WorkProgress where work_spec_id=?");
                    try {
                        sqlStatementPrepare7.bindText(1, argument);
                        sqlStatementPrepare7.step();
                    } finally {
                        sqlStatementPrepare7.close();
                    }
                    return unit;
                case 12:
                    connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // Column positions are looked up by name before stepping, so the mapping below
                    // does not depend on the column order SELECT * produces; each index is
                    // resolved once and reused.
                    SqlStatement sqlStatementPrepare8 = connection.prepare("SELECT * FROM workspec WHERE id=?");
                    try {
                        sqlStatementPrepare8.bindText(1, argument);
                        int idColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "id");
                        int stateColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "state");
                        int workerClassNameColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "worker_class_name");
                        int inputMergerClassNameColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "input_merger_class_name");
                        int inputColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "input");
                        int outputColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "output");
                        int initialDelayColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "initial_delay");
                        int intervalDurationColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "interval_duration");
                        int flexDurationColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "flex_duration");
                        int runAttemptCountColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "run_attempt_count");
                        int backoffPolicyColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "backoff_policy");
                        int backoffDelayDurationColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "backoff_delay_duration");
                        int lastEnqueueTimeColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "last_enqueue_time");
                        int minimumRetentionDurationColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "minimum_retention_duration");
                        int scheduleRequestedAtColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "schedule_requested_at");
                        int runInForegroundColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "run_in_foreground");
                        int outOfQuotaPolicyColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "out_of_quota_policy");
                        int periodCountColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "period_count");
                        int generationColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "generation");
                        int nextScheduleTimeOverrideColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "next_schedule_time_override");
                        int nextScheduleTimeOverrideGenerationColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "next_schedule_time_override_generation");
                        int stopReasonColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "stop_reason");
                        int traceTagColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "trace_tag");
                        int backoffOnSystemInterruptionsColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "backoff_on_system_interruptions");
                        int requiredNetworkTypeColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "required_network_type");
                        int requiredNetworkRequestColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "required_network_request");
                        int requiresChargingColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "requires_charging");
                        int requiresDeviceIdleColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "requires_device_idle");
                        int requiresBatteryNotLowColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "requires_battery_not_low");
                        int requiresStorageNotLowColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "requires_storage_not_low");
                        int triggerContentUpdateDelayColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "trigger_content_update_delay");
                        int triggerMaxContentDelayColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "trigger_max_content_delay");
                        int contentUriTriggersColumn = CursorUtil.columnIndex(sqlStatementPrepare8, "content_uri_triggers");
                        // Only the first row is read; with no match the result is null.
                        if (sqlStatementPrepare8.step()) {
                            String workSpecId = sqlStatementPrepare8.getText(idColumn);
                            // The state, backoff policy, quota policy and network type columns are
                            // stored as integers and turned into types by WorkSpecMappers.
                            State workInfoState = WorkSpecMappers.toState((int) sqlStatementPrepare8.getLong(stateColumn));
                            String workerClassName = sqlStatementPrepare8.getText(workerClassNameColumn);
                            String inputMergerClassName = sqlStatementPrepare8.getText(inputMergerClassNameColumn);
                            byte[] inputBlob = sqlStatementPrepare8.getBlob(inputColumn);
                            // Input and output are stored as byte blobs and decoded into Data by
                            // DataCodec.
                            Data input = DataCodec.fromBytes(inputBlob);
                            Data output = DataCodec.fromBytes(sqlStatementPrepare8.getBlob(outputColumn));
                            long initialDelay = sqlStatementPrepare8.getLong(initialDelayColumn);
                            long intervalDuration = sqlStatementPrepare8.getLong(intervalDurationColumn);
                            long flexDuration = sqlStatementPrepare8.getLong(flexDurationColumn);
                            // Counters are read as long and narrowed to int by a cast, so a value
                            // outside int range would wrap.
                            int runAttemptCount = (int) sqlStatementPrepare8.getLong(runAttemptCountColumn);
                            BackoffPolicy backoffPolicy = WorkSpecMappers.toBackoffPolicy((int) sqlStatementPrepare8.getLong(backoffPolicyColumn));
                            long backoffDelayDuration = sqlStatementPrepare8.getLong(backoffDelayDurationColumn);
                            long lastEnqueueTime = sqlStatementPrepare8.getLong(lastEnqueueTimeColumn);
                            long minimumRetentionDuration = sqlStatementPrepare8.getLong(minimumRetentionDurationColumn);
                            long scheduleRequestedAt = sqlStatementPrepare8.getLong(scheduleRequestedAtColumn);
                            // Integer flag columns become booleans by a nonzero test: 0 is false
                            // and any other value is true.
                            boolean runInForeground = ((int) sqlStatementPrepare8.getLong(runInForegroundColumn)) != 0;
                            OutOfQuotaPolicy outOfQuotaPolicy = WorkSpecMappers.toOutOfQuotaPolicy((int) sqlStatementPrepare8.getLong(outOfQuotaPolicyColumn));
                            int periodCount = (int) sqlStatementPrepare8.getLong(periodCountColumn);
                            int generation = (int) sqlStatementPrepare8.getLong(generationColumn);
                            long nextScheduleTimeOverride = sqlStatementPrepare8.getLong(nextScheduleTimeOverrideColumn);
                            int nextScheduleTimeOverrideGeneration = (int) sqlStatementPrepare8.getLong(nextScheduleTimeOverrideGenerationColumn);
                            int stopReason = (int) sqlStatementPrepare8.getLong(stopReasonColumn);
                            // trace_tag and backoff_on_system_interruptions are the only columns
                            // checked for NULL here; a NULL in the latter gives a null Boolean
                            // rather than false.
                            String traceTag = sqlStatementPrepare8.isNull(traceTagColumn) ? null : sqlStatementPrepare8.getText(traceTagColumn);
                            Number backoffOnSystemInterruptionsValue = sqlStatementPrepare8.isNull(backoffOnSystemInterruptionsColumn) ? null : Integer.valueOf((int) sqlStatementPrepare8.getLong(backoffOnSystemInterruptionsColumn));
                            Boolean backoffOnSystemInterruptions = backoffOnSystemInterruptionsValue == null ? null : Boolean.valueOf(backoffOnSystemInterruptionsValue.intValue() != 0);
                            NetworkType networkType = WorkSpecMappers.toNetworkType((int) sqlStatementPrepare8.getLong(requiredNetworkTypeColumn));
                            NetworkRequest networkRequest = WorkSpecMappers.toNetworkRequest(sqlStatementPrepare8.getBlob(requiredNetworkRequestColumn));
                            boolean requiresCharging = ((int) sqlStatementPrepare8.getLong(requiresChargingColumn)) != 0;
                            boolean requiresDeviceIdle = ((int) sqlStatementPrepare8.getLong(requiresDeviceIdleColumn)) != 0;
                            boolean requiresBatteryNotLow = ((int) sqlStatementPrepare8.getLong(requiresBatteryNotLowColumn)) != 0;
                            boolean requiresStorageNotLow = ((int) sqlStatementPrepare8.getLong(requiresStorageNotLowColumn)) != 0;
                            long triggerContentUpdateDelay = sqlStatementPrepare8.getLong(triggerContentUpdateDelayColumn);
                            long triggerMaxContentDelay = sqlStatementPrepare8.getLong(triggerMaxContentDelayColumn);
                            // Content URI triggers come from a blob decoded into an
                            // insertion-ordered set.
                            LinkedHashSet contentUriTriggers = WorkSpecMappers.toContentUriTriggers(sqlStatementPrepare8.getBlob(contentUriTriggersColumn));
                            // The constraint columns are grouped into one object, which is passed
                            // as the tenth WorkSpec argument, after flex_duration.
                            WorkerCompanion constraints = new WorkerCompanion(networkRequest, networkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, contentUriTriggers);
                            workSpec = new WorkSpec(workSpecId, workInfoState, workerClassName, inputMergerClassName, input, output, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt, runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride, nextScheduleTimeOverrideGeneration, stopReason, traceTag, backoffOnSystemInterruptions);
                        } else {
                            workSpec = null;
                        }
                        return workSpec;
                    } finally {
                        sqlStatementPrepare8.close();
                    }
                case 13:
                    connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    SqlStatement sqlStatementPrepare9 = connection.prepare("SELECT state FROM workspec WHERE id=?");
                    try {
                        sqlStatementPrepare9.bindText(1, argument);
                        // Null when no row matches or the state column is NULL; otherwise the
                        // mapped state.
                        Integer stateValue = sqlStatementPrepare9.step() ? sqlStatementPrepare9.isNull(0) ? null : Integer.valueOf((int) sqlStatementPrepare9.getLong(0)) : null;
                        return stateValue != null ? WorkSpecMappers.toState(stateValue.intValue()) : null;
                    } finally {
                        sqlStatementPrepare9.close();
                    }
                case 14:
                    connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // Returns the ids of work under the given name whose state is not 2, 3 or 5.
                    SqlStatement sqlStatementPrepare10 = connection.prepare("SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)");
                    try {
                        sqlStatementPrepare10.bindText(1, argument);
                        ArrayList ids = new ArrayList();
                        while (sqlStatementPrepare10.step()) {
                            ids.add(sqlStatementPrepare10.getText(0));
                        }
                        return ids;
                    } finally {
                        sqlStatementPrepare10.close();
                    }
                case 15:
                    connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // SQL evaluates SET expressions against the old row, so the CASE sees the
                    // state before it becomes 5: a row in state 1 gets stop_reason 1, and any
                    // other gets -256. The result is the changed-row count, which is 0 when the id
                    // is absent.
                    SqlStatement sqlStatementPrepare11 = connection.prepare("UPDATE workspec SET stop_reason = CASE WHEN state=1 THEN 1 ELSE -256 END, state=5 WHERE id=?");
                    try {
                        sqlStatementPrepare11.bindText(1, argument);
                        sqlStatementPrepare11.step();
                        return Integer.valueOf(ConnectionUtil.changes(connection));
                    } finally {
                        sqlStatementPrepare11.close();
                    }
                case 16:
                    connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // Uses the same state filter as the name lookup, but matches a tag instead.
                    SqlStatement sqlStatementPrepare12 = connection.prepare("SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM worktag WHERE tag=?)");
                    try {
                        sqlStatementPrepare12.bindText(1, argument);
                        ArrayList ids = new ArrayList();
                        while (sqlStatementPrepare12.step()) {
                            ids.add(sqlStatementPrepare12.getText(0));
                        }
                        return ids;
                    } finally {
                        sqlStatementPrepare12.close();
                    }
                case 17:
                    connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    SqlStatement sqlStatementPrepare13 = connection.prepare("UPDATE workspec SET run_attempt_count=0 WHERE id=?");
                    try {
                        sqlStatementPrepare13.bindText(1, argument);
                        sqlStatementPrepare13.step();
                        // Returns the number of rows updated, which is 0 when no row has the id.
                        return Integer.valueOf(ConnectionUtil.changes(connection));
                    } finally {
                        sqlStatementPrepare13.close();
                    }
                case 18:
                    connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // Unlike the other updates, this one returns Unit rather than the changed-row
                    // count.
                    SqlStatement sqlStatementPrepare14 = connection.prepare("UPDATE workspec SET period_count=period_count+1 WHERE id=?");
                    try {
                        sqlStatementPrepare14.bindText(1, argument);
                        sqlStatementPrepare14.step();
                        return unit;
                    } finally {
                        sqlStatementPrepare14.close();
                    }
                case 19:
                    connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // Decodes the output blob of each prerequisite; with no ORDER BY, the list
                    // order is whatever the query yields.
                    SqlStatement sqlStatementPrepare15 = connection.prepare("SELECT output FROM workspec WHERE id IN\n             (SELECT prerequisite_id FROM dependency WHERE work_spec_id=?)");
                    try {
                        sqlStatementPrepare15.bindText(1, argument);
                        ArrayList outputs = new ArrayList();
                        while (sqlStatementPrepare15.step()) {
                            byte[] outputBlob = sqlStatementPrepare15.getBlob(0);
                            outputs.add(DataCodec.fromBytes(outputBlob));
                        }
                        return outputs;
                    } finally {
                        sqlStatementPrepare15.close();
                    }
                case 20:
                    connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // Increments the attempt counter by one and reports how many rows changed.
                    SqlStatement sqlStatementPrepare16 = connection.prepare("UPDATE workspec SET run_attempt_count=run_attempt_count+1 WHERE id=?");
                    try {
                        sqlStatementPrepare16.bindText(1, argument);
                        sqlStatementPrepare16.step();
                        return Integer.valueOf(ConnectionUtil.changes(connection));
                    } finally {
                        sqlStatementPrepare16.close();
                    }
                case 21:
                    connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // Removes only the workspec row; dependency, tag, name and progress rows are
                    // removed by their own kinds.
                    SqlStatement sqlStatementPrepare17 = connection.prepare("DELETE FROM workspec WHERE id=?");
                    try {
                        sqlStatementPrepare17.bindText(1, argument);
                        sqlStatementPrepare17.step();
                    } finally {
                        sqlStatementPrepare17.close();
                    }
                    return unit;
                case 22:
                    connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // Unlike the name lookup with a state filter, this returns every matching spec
                    // together with its state, whatever that state is.
                    SqlStatement sqlStatementPrepare18 = connection.prepare("SELECT id, state FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)");
                    try {
                        sqlStatementPrepare18.bindText(1, argument);
                        ArrayList idsAndStates = new ArrayList();
                        while (sqlStatementPrepare18.step()) {
                            id = sqlStatementPrepare18.getText(0);
                            // Each row becomes a fresh holder with the id and the mapped state
                            // assigned directly.
                            State state = WorkSpecMappers.toState((int) sqlStatementPrepare18.getLong(1));
                            Intrinsics.checkNotNullParameter(id, "id");
                            Intrinsics.checkNotNullParameter(state, "state");
                            WorkSpecIdAndState idAndState = new WorkSpecIdAndState();
                            idAndState.id = id;
                            idAndState.state = state;
                            idsAndStates.add(idAndState);
                        }
                        return idsAndStates;
                    } finally {
                        sqlStatementPrepare18.close();
                    }
                case 23:
                    connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // DISTINCT collapses repeated tags, so each tag appears once.
                    SqlStatement sqlStatementPrepare19 = connection.prepare("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?");
                    try {
                        sqlStatementPrepare19.bindText(1, argument);
                        ArrayList tags = new ArrayList();
                        while (sqlStatementPrepare19.step()) {
                            tags.add(sqlStatementPrepare19.getText(0));
                        }
                        return tags;
                    } finally {
                        sqlStatementPrepare19.close();
                    }
                default:
                    connection = (SqlConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // The catch-all: every kind above 23, and any negative kind, deletes the
                    // spec's tag rows.
                    SqlStatement sqlStatementPrepare20 = connection.prepare("DELETE FROM worktag WHERE work_spec_id=?");
                    try {
                        sqlStatementPrepare20.bindText(1, argument);
                        sqlStatementPrepare20.step();
                    } finally {
                        sqlStatementPrepare20.close();
                    }
                    return unit;
            }
        } catch (Throwable thrown) {
            // Rethrowing keeps the original exception type, so callers see, for example, a
            // JSONException rather than a wrapper.
            throw rethrow(thrown);
        }
    }

    /**
     * Always builds kind 1; the planner argument only selects this overload and is not kept.
     */
    public WorkDatabaseAction(String argument, OfflinePlanner offlinePlanner) {
        this.kind = 1;
        this.argument = argument;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so this throws the given throwable itself; the return
        // type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
