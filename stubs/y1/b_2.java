/*
 * Stand-in for the shrunk name of datatransport's PersistedEvent (c = the event).
 */
package y1;

import com.google.android.datatransport.runtime.TransportContext;

import r1.i_2;

public final class b_2 {
    public final i_2 c;

    public b_2(long id, TransportContext transportContext, i_2 event) {
        this.c = event;
    }
}
