/*
 * Stand-in for the shrunk name of Firebase's FirebaseOptions: the keys a Firebase app is built
 * from. a = apiKey, b = applicationId; the other values are kept under their own names.
 */
package A2;

public final class j_2 {
    public final String a;
    public final String b;
    public final String databaseUrl;
    public final String gaTrackingId;
    public final String gcmSenderId;
    public final String storageBucket;
    /** The seventh option; the only caller leaves it null. */
    public final String extra;
    public final String projectId;

    public j_2(String applicationId, String apiKey, String databaseUrl, String gaTrackingId,
            String gcmSenderId, String storageBucket, String extra, String projectId) {
        this.b = applicationId;
        this.a = apiKey;
        this.databaseUrl = databaseUrl;
        this.gaTrackingId = gaTrackingId;
        this.gcmSenderId = gcmSenderId;
        this.storageBucket = storageBucket;
        this.extra = extra;
        this.projectId = projectId;
    }
}
