/*
 * Stand-in for datatransport's PersistedEvent (getEvent = the event).
 */
package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.TransportContext;

import r1.i_2;

public final class PersistedEvent {
    private final i_2 event;

    public PersistedEvent(long id, TransportContext transportContext, i_2 event) {
        this.event = event;
    }

    public i_2 getEvent() {
        return event;
    }
}
