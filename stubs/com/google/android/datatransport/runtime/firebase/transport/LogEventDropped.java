/*
 * Stand-in for datatransport's LogEventDropped, here only its Reason (spelled as the library
 * spells it).
 */
package com.google.android.datatransport.runtime.firebase.transport;

public final class LogEventDropped {
    public enum Reason {
        INVALID_PAYLOD
    }
}
