/*
 * Stand-in for the shrunk name of datatransport's LogEventDropped.Reason (spelled as the code
 * spells it).
 */
package u1;

public enum c_2 {
    INVALID_PAYLOD
}
