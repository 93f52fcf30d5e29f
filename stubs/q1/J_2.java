/*
 * Stand-in for the shrunk name of datatransport CCT's QosTier (the tier the uploader uses).
 */
package q1;

public enum J_2 {
    DEFAULT
}
