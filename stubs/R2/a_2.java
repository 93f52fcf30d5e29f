/*
 * Stand-in for the shrunk name of Firebase Installations' PersistedInstallationEntry.Builder.
 * Fields as in R2.b_2; h holds which times are set (bit 1 e, bit 2 f); b = setRegistrationStatus,
 * a = build, which refuses an entry without a status or either time.
 */
package R2;

public final class a_2 {
    public String a;
    public String c;
    public String d;
    public long e;
    public long f;
    public String g;
    public byte h;
    private d_2 status;

    public a_2 b(d_2 registrationStatus) {
        if (registrationStatus == null) throw new NullPointerException("Null registrationStatus");
        this.status = registrationStatus;
        return this;
    }

    public b_2 a() {
        String missing = "";
        if (status == null) missing += " registrationStatus";
        if ((h & 1) == 0) missing += " expiresInSecs";
        if ((h & 2) == 0) missing += " tokenCreationEpochInSecs";
        if (!missing.isEmpty()) throw new IllegalStateException("Missing required properties:" + missing);
        return new b_2(a, status, c, d, e, f, g);
    }
}
