/*
 * Stand-in for the shrunk name of datatransport's BackendResponse.Status.
 */
package s1;

public enum c_2 {
    OK,
    TRANSIENT_ERROR,
    FATAL_ERROR,
    INVALID_PAYLOAD
}
