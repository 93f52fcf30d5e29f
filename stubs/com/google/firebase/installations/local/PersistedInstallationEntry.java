/*
 * Stand-in for Firebase Installations' PersistedInstallationEntry (the fid, registration status,
 * auth token, refresh token, expires-in seconds, token creation time in epoch seconds and error
 * text) and its Builder. classInit is read only to initialise the class.
 */
package com.google.firebase.installations.local;

public final class PersistedInstallationEntry {
    public static int classInit;

    public final String firebaseInstallationId;
    public final PersistedInstallation.RegistrationStatus registrationStatus;
    public final String authToken;
    public final String refreshToken;
    public final long expiresInSecs;
    public final long tokenCreationEpochInSecs;
    public final String fisError;

    public PersistedInstallationEntry(String fid, PersistedInstallation.RegistrationStatus status, String authToken, String refreshToken, long expiresInSecs,
            long tokenCreationEpochInSecs, String fisError) {
        this.firebaseInstallationId = fid;
        this.registrationStatus = status;
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.expiresInSecs = expiresInSecs;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.fisError = fisError;
    }

    /**
     * The entry's fields, set directly; set holds which times are set (bit 1 expiresInSecs, bit 2
     * tokenCreationEpochInSecs). build refuses an entry without a status or either time.
     */
    public static final class Builder {
        public String firebaseInstallationId;
        public String authToken;
        public String refreshToken;
        public long expiresInSecs;
        public long tokenCreationEpochInSecs;
        public String fisError;
        public byte set;
        private PersistedInstallation.RegistrationStatus registrationStatus;

        public Builder setRegistrationStatus(PersistedInstallation.RegistrationStatus registrationStatus) {
            if (registrationStatus == null) throw new NullPointerException("Null registrationStatus");
            this.registrationStatus = registrationStatus;
            return this;
        }

        public PersistedInstallationEntry build() {
            String missing = "";
            if (registrationStatus == null) missing += " registrationStatus";
            if ((set & 1) == 0) missing += " expiresInSecs";
            if ((set & 2) == 0) missing += " tokenCreationEpochInSecs";
            if (!missing.isEmpty()) throw new IllegalStateException("Missing required properties:" + missing);
            return new PersistedInstallationEntry(firebaseInstallationId, registrationStatus, authToken, refreshToken, expiresInSecs, tokenCreationEpochInSecs, fisError);
        }
    }
}
