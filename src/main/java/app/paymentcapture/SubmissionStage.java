/*
 * Stage of a capture's submission to the server, stored in payment_captures.submission_stage and
 * exchanged with Dart under its wire name. UNKNOWN stands for stored text that names no stage.
 */
package app.paymentcapture;

import java.util.Arrays;
import java.util.List;

public enum SubmissionStage {
    UNKNOWN("unknown"),
    DRAFTED("drafted"),
    PREVIEW_READY("preview_ready"),
    RECONCILIATION_REQUIRED("reconciliation_required"),
    PREVIEW_UNCERTAIN("preview_uncertain"),
    CONFIRMATION_UNCERTAIN("confirmation_uncertain"),
    DEFINITIVE_CLEANUP_PENDING("definitive_cleanup_pending"),
    CONFIRMED_LOCAL_FINALIZE_PENDING("confirmed_local_finalize_pending");

    private final String wireName;

    SubmissionStage(String wireName) {
        this.wireName = wireName;
    }

    public final String wireName() {
        return wireName;
    }

    public static List<SubmissionStage> all() {
        return Arrays.asList(values());
    }
}
