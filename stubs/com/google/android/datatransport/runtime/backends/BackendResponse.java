/*
 * Stand-in for datatransport's BackendResponse and its Status: the status, the server's wait
 * before the next request in milliseconds, and the token it returned, if any.
 */
package com.google.android.datatransport.runtime.backends;

public final class BackendResponse {
    private final Status status;
    private final long nextRequestWaitMillis;
    private final String token;

    public BackendResponse(Status status, long nextRequestWaitMillis, String token) {
        if (status == null) throw new NullPointerException("Null status");
        this.status = status;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
        this.token = token;
    }

    public Status getStatus() {
        return status;
    }

    public long getNextRequestWaitMillis() {
        return nextRequestWaitMillis;
    }

    public String getToken() {
        return token;
    }

    public enum Status {
        OK,
        TRANSIENT_ERROR,
        FATAL_ERROR,
        INVALID_PAYLOAD
    }
}
