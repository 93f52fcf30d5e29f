/*
 * Maps a stored stage string to a SubmissionStage by comparing it with each entry's value, with
 * fixed fallbacks when nothing matches.
 */
package app.paymentcapture;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class StageLookup {
    // A missing stage means a fresh draft; a stage that matches no entry becomes UNKNOWN.
    public static SubmissionStage findStage(String stage) {
        Iterator it = SubmissionStage.all().iterator();
        Object obj;
        while (true) {
            // This is a linear scan in entry order, and the first entry whose value equals the
            // input wins. Running out of entries leaves obj null, which selects one of the
            // fallbacks below.
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (Intrinsics.areEqual(((SubmissionStage) obj).wireName(), stage)) {
                break;
            }
        }
        SubmissionStage submissionStage = (SubmissionStage) obj;
        if (submissionStage == null) {
            if (stage == null) {
                return SubmissionStage.DRAFTED;
            }
            return SubmissionStage.UNKNOWN;
        }
        return submissionStage;
    }
}
