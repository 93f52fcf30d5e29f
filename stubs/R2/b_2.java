/*
 * Stand-in for the shrunk name of Firebase Installations' PersistedInstallationEntry: a = fid,
 * b = registration status, c = auth token, d = refresh token, e = expires-in seconds,
 * f = token creation time in epoch seconds, g = error text. h is read only to initialise the class.
 */
package R2;

public final class b_2 {
    public static int h;

    public final String a;
    public final d_2 b;
    public final String c;
    public final String d;
    public final long e;
    public final long f;
    public final String g;

    public b_2(String fid, d_2 status, String authToken, String refreshToken, long expiresInSecs,
            long tokenCreationEpochInSecs, String fisError) {
        this.a = fid;
        this.b = status;
        this.c = authToken;
        this.d = refreshToken;
        this.e = expiresInSecs;
        this.f = tokenCreationEpochInSecs;
        this.g = fisError;
    }
}
