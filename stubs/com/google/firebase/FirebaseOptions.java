/*
 * Stand-in for Firebase's FirebaseOptions: the keys a Firebase app is built from; apiKey,
 * applicationId and gcmSenderId are kept, the other values are not.
 */
package com.google.firebase;

public final class FirebaseOptions {
    public final String apiKey;
    public final String applicationId;
    public final String gcmSenderId;

    public FirebaseOptions(String applicationId, String apiKey, String databaseUrl, String gaTrackingId,
            String gcmSenderId, String storageBucket, String extra, String projectId) {
        this.applicationId = applicationId;
        this.apiKey = apiKey;
        this.gcmSenderId = gcmSenderId;
    }
}
