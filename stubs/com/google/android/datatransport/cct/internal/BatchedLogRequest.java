/*
 * Stand-in for datatransport CCT's BatchedLogRequest.
 */
package com.google.android.datatransport.cct.internal;

import java.util.List;

public final class BatchedLogRequest {
    public BatchedLogRequest(List logRequests) {
    }
}
