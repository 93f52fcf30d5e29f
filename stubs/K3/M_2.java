/*
 * Stand-in for the shrunk name of datatransport's Uploader (c = event store, i = client health
 * metrics store).
 */
package K3;

public final class M_2 {
    public final y1.d_2 c;
    public final y1.c_2 i;

    public M_2(y1.d_2 eventStore, y1.c_2 clientHealthMetricsStore) {
        this.c = eventStore;
        this.i = clientHealthMetricsStore;
    }
}
