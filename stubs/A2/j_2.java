/*
 * Stand-in for the shrunk name of Firebase's FirebaseOptions: the keys a Firebase app is built
 * from. a = apiKey, b = applicationId; the other values are kept under their own names.
 */
package A2;

public final class j_2 {
    public final String a;
    public final String b;
    public final String gcmSenderId;

    public j_2(String applicationId, String apiKey, String databaseUrl, String gaTrackingId,
            String gcmSenderId, String storageBucket, String extra, String projectId) {
        this.b = applicationId;
        this.a = apiKey;
        this.gcmSenderId = gcmSenderId;
    }
}
