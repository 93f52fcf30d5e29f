/*
 * Bundles two dozen small operations behind one Function. The kind chosen at construction selects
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

import functions.Function;
import sequences.SequencesKt;
import prefs.PrefsHelper;
import text.StringOps;
import checks.Checks;
import camera.LinePrefixer;
import collections.PairUtils;
import collections.ListUtils;
import v4.Unit;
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

/**
 * One of several JSON edits or work database statements, chosen by kind and
 * applied with a single string argument.
 */
public final class WorkDatabaseAction implements Function {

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
    public WorkDatabaseAction(String str, int i) {
        this.kind = i;
        this.argument = str;
    }

    /**
     * Always builds kind 3; the helper argument only selects this overload and is not kept.
     */
    public WorkDatabaseAction(PrefsHelper prefsHelper, String str) {
        this.kind = 3;
        this.argument = str;
    }

    @Override // functions.Function
    public final Object invoke(Object obj) {
        try {
            String id;
            SqlConnection connection;
            Object obj2;
            // Branches that only mutate return this Unit; kind 3 alone returns null.
            Unit unit = Unit.INSTANCE;
            String str = this.argument;
            switch (this.kind) {
                case 0:
                    // Expects a JSONObject; any other type fails the cast and is rethrown as is.
                    JSONObject it = (JSONObject) obj;
                    Checks.checkParameter(it, "it");
                    // Overwrites any existing day value.
                    it.put("day", str);
                    return unit;
                case 1:
                    JSONObject next = (JSONObject) obj;
                    Checks.checkParameter(next, "next");
                    // A missing ledger acts as empty: no slots are marked, but scope is still set
                    // below.
                    JSONObject object = next.optJSONObject("ledger");
                    if (object == null) {
                        object = new JSONObject();
                    }
                    Iterator<String> itKeys = object.keys();
                    Checks.checkValue(itKeys, "keys(...)");
                    // Keys are copied into a list first, so the loop walks a fixed snapshot rather
                    // than a live key iterator while markBlocked works on the same document.
                    Iterator it2 = ((List<String>) SequencesKt.toList(SequencesKt.asSequence(itKeys))).iterator();
                    while (it2.hasNext()) {
                        id = (String) it2.next();
                        // getJSONObject throws if an entry is not an object, which aborts the rest
                        // of the edit, including the scope write.
                        JSONObject jSONObjectJSONObject = object.getJSONObject(id);
                        // Only entries whose kind is snoozed or completing and that carry a slot
                        // are marked blocked; other kinds are skipped.
                        if (PairUtils.asSet(new String[]{"snoozed", "completing"}).contains(jSONObjectJSONObject.optString("kind"))) {
                            JSONObject object2 = jSONObjectJSONObject.optJSONObject("slot");
                            if (object2 != null) {
                                // Each slot is parsed with ReminderSlotParser and marked against the same
                                // document, next, using the current time and a false flag.
                                OfflinePlanner.markBlocked(next, ReminderSlotParser.parse(object2), System.currentTimeMillis(), false);
                            }
                        }
                    }
                    // scope is written after all marks, so a failure during marking leaves scope
                    // unchanged.
                    next.put("scope", str);
                    return unit;
                case 2:
                    JSONObject it3 = (JSONObject) obj;
                    Checks.checkParameter(it3, "it");
                    String receipts = it3.optString("receipts");
                    Checks.checkValue(receipts, "optString(...)");
                    Iterable strings = (Iterable) StringOps.split(receipts, new char[]{','}, 6);
                    ArrayList arrayList = new ArrayList();
                    for (Object obj3 : strings) {
                        String receipt = (String) obj3;
                        // Drops blank entries and every exact copy of the argument. For example,
                        // "a,,b,a" with argument "a" yields "b", while "a ,b" keeps "a " because
                        // the match is exact.
                        if (!StringOps.isBlank(receipt) && !receipt.equals(str)) {
                            arrayList.add(obj3);
                        }
                    }
                    // Survivors keep their order; if none survive, an empty string is stored.
                    it3.put("receipts", ListUtils.join(arrayList, ",", null, null, null, 62));
                    return unit;
                case 3:
                    PreferenceStore edit = (PreferenceStore) obj;
                    // The value is written both directly under PrefsHelper.KEY and through
                    // PrefsHelper.write.
                    edit.put(PrefsHelper.KEY, str);
                    PrefsHelper.write(edit, str);
                    return null;
                case 4:
                    String part = (String) obj;
                    Checks.checkParameter(part, "it");
                    // A blank part is replaced by the argument only when it is strictly shorter:
                    // "" with "ab" becomes "ab", but "  " with "ab" stays "  ".
                    if (StringOps.isBlank(part)) {
                        if (part.length() < str.length()) {
                            part = str;
                        }
                    } else {
                        // Non-blank parts are settled by LinePrefixer.prefixed, with the argument
                        // passed first.
                        part = LinePrefixer.prefixed(str, part);
                    }
                    return part;
                case 5:
                    connection = (SqlConnection) obj;
                    Checks.checkParameter(connection, "_connection");
                    // COUNT always yields one row, so the result is true when at least one
                    // dependency names the argument as its prerequisite; a failed step counts as
                    // false.
                    SqlStatement sqlStatementPrepare = connection.prepare("SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?");
                    try {
                        // Parameters are numbered from 1, matching the single ? in each query.
                        sqlStatementPrepare.bindText(1, str);
                        boolean z = false;
                        if (sqlStatementPrepare.step() && ((int) sqlStatementPrepare.getLong(0)) != 0) {
                            z = true;
                        }
                        return Boolean.valueOf(z);
                    } finally {
                        // The finally block closes the statement on both normal return and
                        // exception, so no branch leaves a prepared statement open.
                        sqlStatementPrepare.close();
                    }
                case 6:
                    connection = (SqlConnection) obj;
                    Checks.checkParameter(connection, "_connection");
                    // Returns the ids of work that lists the argument as a prerequisite, or an
                    // empty list when none does.
                    SqlStatement sqlStatementPrepare2 = connection.prepare("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
                    try {
                        sqlStatementPrepare2.bindText(1, str);
                        ArrayList arrayList2 = new ArrayList();
                        // Each step advances one row, and the loop ends when step returns false,
                        // so a query with no rows gives an empty list.
                        while (sqlStatementPrepare2.step()) {
                            arrayList2.add(sqlStatementPrepare2.getText(0));
                        }
                        return arrayList2;
                    } finally {
                        sqlStatementPrepare2.close();
                    }
                case 7:
                    connection = (SqlConnection) obj;
                    Checks.checkParameter(connection, "_connection");
                    // True when the work spec has no prerequisite whose workspec row has a state
                    // other than 2, which includes having no dependency rows at all; a
                    // prerequisite id with no workspec row is not counted.
                    SqlStatement sqlStatementPrepare3 = connection.prepare("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)");
                    try {
                        sqlStatementPrepare3.bindText(1, str);
                        boolean z2 = false;
                        if (sqlStatementPrepare3.step() && ((int) sqlStatementPrepare3.getLong(0)) != 0) {
                            z2 = true;
                        }
                        return Boolean.valueOf(z2);
                    } finally {
                        sqlStatementPrepare3.close();
                    }
                case 8:
                    connection = (SqlConnection) obj;
                    Checks.checkParameter(connection, "_connection");
                    // Null both when the key has no row and when its long_value is NULL; otherwise
                    // the stored long.
                    SqlStatement sqlStatementPrepare4 = connection.prepare("SELECT long_value FROM Preference where `key`=?");
                    try {
                        sqlStatementPrepare4.bindText(1, str);
                        return sqlStatementPrepare4.step() && !sqlStatementPrepare4.isNull(0) ? Long.valueOf(sqlStatementPrepare4.getLong(0)) : null;
                    } finally {
                        sqlStatementPrepare4.close();
                    }
                case 9:
                    connection = (SqlConnection) obj;
                    Checks.checkParameter(connection, "_connection");
                    // Deletes every matching row and returns Unit whether or not any existed.
                    SqlStatement sqlStatementPrepare5 = connection.prepare("DELETE FROM SystemIdInfo where work_spec_id=?");
                    try {
                        sqlStatementPrepare5.bindText(1, str);
                        sqlStatementPrepare5.step();
                    } finally {
                        sqlStatementPrepare5.close();
                    }
                    return unit;
                case 10:
                    connection = (SqlConnection) obj;
                    Checks.checkParameter(connection, "_connection");
                    // Returns every name attached to the work spec, possibly none.
                    SqlStatement sqlStatementPrepare6 = connection.prepare("SELECT name FROM workname WHERE work_spec_id=?");
                    try {
                        sqlStatementPrepare6.bindText(1, str);
                        ArrayList arrayList3 = new ArrayList();
                        while (sqlStatementPrepare6.step()) {
                            arrayList3.add(sqlStatementPrepare6.getText(0));
                        }
                        return arrayList3;
                    } finally {
                        sqlStatementPrepare6.close();
                    }
                case 11:
                    connection = (SqlConnection) obj;
                    Checks.checkParameter(connection, "_connection");
                    // Removes the progress rows for the id and returns Unit whatever the row
                    // count.
                    SqlStatement sqlStatementPrepare7 = connection.prepare("DELETE from WorkProgress where work_spec_id=?");
                    try {
                        sqlStatementPrepare7.bindText(1, str);
                        sqlStatementPrepare7.step();
                    } finally {
                        sqlStatementPrepare7.close();
                    }
                    return unit;
                case 12:
                    connection = (SqlConnection) obj;
                    Checks.checkParameter(connection, "_connection");
                    // Column positions are looked up by name before stepping, so the mapping below
                    // does not depend on the column order SELECT * produces; each index is
                    // resolved once and reused.
                    SqlStatement sqlStatementPrepare8 = connection.prepare("SELECT * FROM workspec WHERE id=?");
                    try {
                        sqlStatementPrepare8.bindText(1, str);
                        int iColumnIndex = CursorUtil.columnIndex(sqlStatementPrepare8, "id");
                        int iColumnIndex2 = CursorUtil.columnIndex(sqlStatementPrepare8, "state");
                        int iColumnIndex3 = CursorUtil.columnIndex(sqlStatementPrepare8, "worker_class_name");
                        int iColumnIndex4 = CursorUtil.columnIndex(sqlStatementPrepare8, "input_merger_class_name");
                        int iColumnIndex5 = CursorUtil.columnIndex(sqlStatementPrepare8, "input");
                        int iColumnIndex6 = CursorUtil.columnIndex(sqlStatementPrepare8, "output");
                        int iColumnIndex7 = CursorUtil.columnIndex(sqlStatementPrepare8, "initial_delay");
                        int iColumnIndex8 = CursorUtil.columnIndex(sqlStatementPrepare8, "interval_duration");
                        int iColumnIndex9 = CursorUtil.columnIndex(sqlStatementPrepare8, "flex_duration");
                        int iColumnIndex10 = CursorUtil.columnIndex(sqlStatementPrepare8, "run_attempt_count");
                        int iColumnIndex11 = CursorUtil.columnIndex(sqlStatementPrepare8, "backoff_policy");
                        int iColumnIndex12 = CursorUtil.columnIndex(sqlStatementPrepare8, "backoff_delay_duration");
                        int iColumnIndex13 = CursorUtil.columnIndex(sqlStatementPrepare8, "last_enqueue_time");
                        int iColumnIndex14 = CursorUtil.columnIndex(sqlStatementPrepare8, "minimum_retention_duration");
                        int iColumnIndex15 = CursorUtil.columnIndex(sqlStatementPrepare8, "schedule_requested_at");
                        int iColumnIndex16 = CursorUtil.columnIndex(sqlStatementPrepare8, "run_in_foreground");
                        int iColumnIndex17 = CursorUtil.columnIndex(sqlStatementPrepare8, "out_of_quota_policy");
                        int iColumnIndex18 = CursorUtil.columnIndex(sqlStatementPrepare8, "period_count");
                        int iColumnIndex19 = CursorUtil.columnIndex(sqlStatementPrepare8, "generation");
                        int iColumnIndex20 = CursorUtil.columnIndex(sqlStatementPrepare8, "next_schedule_time_override");
                        int iColumnIndex21 = CursorUtil.columnIndex(sqlStatementPrepare8, "next_schedule_time_override_generation");
                        int iColumnIndex22 = CursorUtil.columnIndex(sqlStatementPrepare8, "stop_reason");
                        int iColumnIndex23 = CursorUtil.columnIndex(sqlStatementPrepare8, "trace_tag");
                        int iColumnIndex24 = CursorUtil.columnIndex(sqlStatementPrepare8, "backoff_on_system_interruptions");
                        int iColumnIndex25 = CursorUtil.columnIndex(sqlStatementPrepare8, "required_network_type");
                        int iColumnIndex26 = CursorUtil.columnIndex(sqlStatementPrepare8, "required_network_request");
                        int iColumnIndex27 = CursorUtil.columnIndex(sqlStatementPrepare8, "requires_charging");
                        int iColumnIndex28 = CursorUtil.columnIndex(sqlStatementPrepare8, "requires_device_idle");
                        int iColumnIndex29 = CursorUtil.columnIndex(sqlStatementPrepare8, "requires_battery_not_low");
                        int iColumnIndex30 = CursorUtil.columnIndex(sqlStatementPrepare8, "requires_storage_not_low");
                        int iColumnIndex31 = CursorUtil.columnIndex(sqlStatementPrepare8, "trigger_content_update_delay");
                        int iColumnIndex32 = CursorUtil.columnIndex(sqlStatementPrepare8, "trigger_max_content_delay");
                        int iColumnIndex33 = CursorUtil.columnIndex(sqlStatementPrepare8, "content_uri_triggers");
                        // Only the first row is read; with no match the result is null.
                        if (sqlStatementPrepare8.step()) {
                            String text = sqlStatementPrepare8.getText(iColumnIndex);
                            // The state, backoff policy, quota policy and network type columns are
                            // stored as integers and turned into types by WorkSpecMappers.
                            State workInfoState = WorkSpecMappers.toState((int) sqlStatementPrepare8.getLong(iColumnIndex2));
                            String text2 = sqlStatementPrepare8.getText(iColumnIndex3);
                            String text3 = sqlStatementPrepare8.getText(iColumnIndex4);
                            byte[] blob = sqlStatementPrepare8.getBlob(iColumnIndex5);
                            // Input and output are stored as byte blobs and decoded into Data by
                            // DataCodec.
                            Data dataFromBytes = DataCodec.fromBytes(blob);
                            Data dataFromBytes2 = DataCodec.fromBytes(sqlStatementPrepare8.getBlob(iColumnIndex6));
                            long j = sqlStatementPrepare8.getLong(iColumnIndex7);
                            long j2 = sqlStatementPrepare8.getLong(iColumnIndex8);
                            long j3 = sqlStatementPrepare8.getLong(iColumnIndex9);
                            // Counters are read as long and narrowed to int by a cast, so a value
                            // outside int range would wrap.
                            int i = (int) sqlStatementPrepare8.getLong(iColumnIndex10);
                            BackoffPolicy backoffPolicy = WorkSpecMappers.toBackoffPolicy((int) sqlStatementPrepare8.getLong(iColumnIndex11));
                            long j4 = sqlStatementPrepare8.getLong(iColumnIndex12);
                            long j5 = sqlStatementPrepare8.getLong(iColumnIndex13);
                            long j6 = sqlStatementPrepare8.getLong(iColumnIndex14);
                            long j7 = sqlStatementPrepare8.getLong(iColumnIndex15);
                            // Integer flag columns become booleans by a nonzero test: 0 is false
                            // and any other value is true.
                            boolean z3 = ((int) sqlStatementPrepare8.getLong(iColumnIndex16)) != 0;
                            OutOfQuotaPolicy outOfQuotaPolicy = WorkSpecMappers.toOutOfQuotaPolicy((int) sqlStatementPrepare8.getLong(iColumnIndex17));
                            int i2 = (int) sqlStatementPrepare8.getLong(iColumnIndex18);
                            int i3 = (int) sqlStatementPrepare8.getLong(iColumnIndex19);
                            long j8 = sqlStatementPrepare8.getLong(iColumnIndex20);
                            int i4 = (int) sqlStatementPrepare8.getLong(iColumnIndex21);
                            int i5 = (int) sqlStatementPrepare8.getLong(iColumnIndex22);
                            // trace_tag and backoff_on_system_interruptions are the only columns
                            // checked for NULL here; a NULL in the latter gives a null Boolean
                            // rather than false.
                            String text4 = sqlStatementPrepare8.isNull(iColumnIndex23) ? null : sqlStatementPrepare8.getText(iColumnIndex23);
                            Number numberValueOf = sqlStatementPrepare8.isNull(iColumnIndex24) ? null : Integer.valueOf((int) sqlStatementPrepare8.getLong(iColumnIndex24));
                            Boolean boolValueOf = numberValueOf == null ? null : Boolean.valueOf(numberValueOf.intValue() != 0);
                            NetworkType networkType = WorkSpecMappers.toNetworkType((int) sqlStatementPrepare8.getLong(iColumnIndex25));
                            NetworkRequest networkRequest = WorkSpecMappers.toNetworkRequest(sqlStatementPrepare8.getBlob(iColumnIndex26));
                            boolean z4 = ((int) sqlStatementPrepare8.getLong(iColumnIndex27)) != 0;
                            boolean z5 = ((int) sqlStatementPrepare8.getLong(iColumnIndex28)) != 0;
                            boolean z6 = ((int) sqlStatementPrepare8.getLong(iColumnIndex29)) != 0;
                            boolean z7 = ((int) sqlStatementPrepare8.getLong(iColumnIndex30)) != 0;
                            long j9 = sqlStatementPrepare8.getLong(iColumnIndex31);
                            long j10 = sqlStatementPrepare8.getLong(iColumnIndex32);
                            // Content URI triggers come from a blob decoded into an
                            // insertion-ordered set.
                            LinkedHashSet contentUriTriggers = WorkSpecMappers.toContentUriTriggers(sqlStatementPrepare8.getBlob(iColumnIndex33));
                            // The constraint columns are grouped into one object, which is passed
                            // as the tenth WorkSpec argument, after flex_duration.
                            WorkerCompanion constraints = new WorkerCompanion(networkRequest, networkType, z4, z5, z6, z7, j9, j10, contentUriTriggers);
                            obj2 = new WorkSpec(text, workInfoState, text2, text3, dataFromBytes, dataFromBytes2, j, j2, j3, constraints, i, backoffPolicy, j4, j5, j6, j7, z3, outOfQuotaPolicy, i2, i3, j8, i4, i5, text4, boolValueOf);
                        } else {
                            obj2 = null;
                        }
                        return obj2;
                    } finally {
                        sqlStatementPrepare8.close();
                    }
                case 13:
                    connection = (SqlConnection) obj;
                    Checks.checkParameter(connection, "_connection");
                    SqlStatement sqlStatementPrepare9 = connection.prepare("SELECT state FROM workspec WHERE id=?");
                    try {
                        sqlStatementPrepare9.bindText(1, str);
                        // Null when no row matches or the state column is NULL; otherwise the
                        // mapped state.
                        Integer stateValue = sqlStatementPrepare9.step() ? sqlStatementPrepare9.isNull(0) ? null : Integer.valueOf((int) sqlStatementPrepare9.getLong(0)) : null;
                        return stateValue != null ? WorkSpecMappers.toState(stateValue.intValue()) : null;
                    } finally {
                        sqlStatementPrepare9.close();
                    }
                case 14:
                    connection = (SqlConnection) obj;
                    Checks.checkParameter(connection, "_connection");
                    // Returns the ids of work under the given name whose state is not 2, 3 or 5.
                    SqlStatement sqlStatementPrepare10 = connection.prepare("SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)");
                    try {
                        sqlStatementPrepare10.bindText(1, str);
                        ArrayList arrayList4 = new ArrayList();
                        while (sqlStatementPrepare10.step()) {
                            arrayList4.add(sqlStatementPrepare10.getText(0));
                        }
                        return arrayList4;
                    } finally {
                        sqlStatementPrepare10.close();
                    }
                case 15:
                    connection = (SqlConnection) obj;
                    Checks.checkParameter(connection, "_connection");
                    // SQL evaluates SET expressions against the old row, so the CASE sees the
                    // state before it becomes 5: a row in state 1 gets stop_reason 1, and any
                    // other gets -256. The result is the changed-row count, which is 0 when the id
                    // is absent.
                    SqlStatement sqlStatementPrepare11 = connection.prepare("UPDATE workspec SET stop_reason = CASE WHEN state=1 THEN 1 ELSE -256 END, state=5 WHERE id=?");
                    try {
                        sqlStatementPrepare11.bindText(1, str);
                        sqlStatementPrepare11.step();
                        return Integer.valueOf(ConnectionUtil.changes(connection));
                    } finally {
                        sqlStatementPrepare11.close();
                    }
                case 16:
                    connection = (SqlConnection) obj;
                    Checks.checkParameter(connection, "_connection");
                    // Uses the same state filter as the name lookup, but matches a tag instead.
                    SqlStatement sqlStatementPrepare12 = connection.prepare("SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM worktag WHERE tag=?)");
                    try {
                        sqlStatementPrepare12.bindText(1, str);
                        ArrayList arrayList5 = new ArrayList();
                        while (sqlStatementPrepare12.step()) {
                            arrayList5.add(sqlStatementPrepare12.getText(0));
                        }
                        return arrayList5;
                    } finally {
                        sqlStatementPrepare12.close();
                    }
                case 17:
                    connection = (SqlConnection) obj;
                    Checks.checkParameter(connection, "_connection");
                    SqlStatement sqlStatementPrepare13 = connection.prepare("UPDATE workspec SET run_attempt_count=0 WHERE id=?");
                    try {
                        sqlStatementPrepare13.bindText(1, str);
                        sqlStatementPrepare13.step();
                        // Returns the number of rows updated, which is 0 when no row has the id.
                        return Integer.valueOf(ConnectionUtil.changes(connection));
                    } finally {
                        sqlStatementPrepare13.close();
                    }
                case 18:
                    connection = (SqlConnection) obj;
                    Checks.checkParameter(connection, "_connection");
                    // Unlike the other updates, this one returns Unit rather than the changed-row
                    // count.
                    SqlStatement sqlStatementPrepare14 = connection.prepare("UPDATE workspec SET period_count=period_count+1 WHERE id=?");
                    try {
                        sqlStatementPrepare14.bindText(1, str);
                        sqlStatementPrepare14.step();
                        return unit;
                    } finally {
                        sqlStatementPrepare14.close();
                    }
                case 19:
                    connection = (SqlConnection) obj;
                    Checks.checkParameter(connection, "_connection");
                    // Decodes the output blob of each prerequisite; with no ORDER BY, the list
                    // order is whatever the query yields.
                    SqlStatement sqlStatementPrepare15 = connection.prepare("SELECT output FROM workspec WHERE id IN\n             (SELECT prerequisite_id FROM dependency WHERE work_spec_id=?)");
                    try {
                        sqlStatementPrepare15.bindText(1, str);
                        ArrayList arrayList6 = new ArrayList();
                        while (sqlStatementPrepare15.step()) {
                            byte[] outputBlob = sqlStatementPrepare15.getBlob(0);
                            arrayList6.add(DataCodec.fromBytes(outputBlob));
                        }
                        return arrayList6;
                    } finally {
                        sqlStatementPrepare15.close();
                    }
                case 20:
                    connection = (SqlConnection) obj;
                    Checks.checkParameter(connection, "_connection");
                    // Increments the attempt counter by one and reports how many rows changed.
                    SqlStatement sqlStatementPrepare16 = connection.prepare("UPDATE workspec SET run_attempt_count=run_attempt_count+1 WHERE id=?");
                    try {
                        sqlStatementPrepare16.bindText(1, str);
                        sqlStatementPrepare16.step();
                        return Integer.valueOf(ConnectionUtil.changes(connection));
                    } finally {
                        sqlStatementPrepare16.close();
                    }
                case 21:
                    connection = (SqlConnection) obj;
                    Checks.checkParameter(connection, "_connection");
                    // Removes only the workspec row; dependency, tag, name and progress rows are
                    // removed by their own kinds.
                    SqlStatement sqlStatementPrepare17 = connection.prepare("DELETE FROM workspec WHERE id=?");
                    try {
                        sqlStatementPrepare17.bindText(1, str);
                        sqlStatementPrepare17.step();
                    } finally {
                        sqlStatementPrepare17.close();
                    }
                    return unit;
                case 22:
                    connection = (SqlConnection) obj;
                    Checks.checkParameter(connection, "_connection");
                    // Unlike the name lookup with a state filter, this returns every matching spec
                    // together with its state, whatever that state is.
                    SqlStatement sqlStatementPrepare18 = connection.prepare("SELECT id, state FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)");
                    try {
                        sqlStatementPrepare18.bindText(1, str);
                        ArrayList arrayList7 = new ArrayList();
                        while (sqlStatementPrepare18.step()) {
                            id = sqlStatementPrepare18.getText(0);
                            // Each row becomes a fresh holder with the id and the mapped state
                            // assigned directly.
                            State state = WorkSpecMappers.toState((int) sqlStatementPrepare18.getLong(1));
                            Checks.checkParameter(id, "id");
                            Checks.checkParameter(state, "state");
                            WorkSpecIdAndState idAndState = new WorkSpecIdAndState();
                            idAndState.id = id;
                            idAndState.state = state;
                            arrayList7.add(idAndState);
                        }
                        return arrayList7;
                    } finally {
                        sqlStatementPrepare18.close();
                    }
                case 23:
                    connection = (SqlConnection) obj;
                    Checks.checkParameter(connection, "_connection");
                    // DISTINCT collapses repeated tags, so each tag appears once.
                    SqlStatement sqlStatementPrepare19 = connection.prepare("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?");
                    try {
                        sqlStatementPrepare19.bindText(1, str);
                        ArrayList arrayList8 = new ArrayList();
                        while (sqlStatementPrepare19.step()) {
                            arrayList8.add(sqlStatementPrepare19.getText(0));
                        }
                        return arrayList8;
                    } finally {
                        sqlStatementPrepare19.close();
                    }
                default:
                    connection = (SqlConnection) obj;
                    Checks.checkParameter(connection, "_connection");
                    // The catch-all: every kind above 23, and any negative kind, deletes the
                    // spec's tag rows.
                    SqlStatement sqlStatementPrepare20 = connection.prepare("DELETE FROM worktag WHERE work_spec_id=?");
                    try {
                        sqlStatementPrepare20.bindText(1, str);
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
    public WorkDatabaseAction(String str, OfflinePlanner offlinePlanner) {
        this.kind = 1;
        this.argument = str;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so this throws the given throwable itself; the return
        // type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
