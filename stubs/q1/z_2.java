/*
 * Stand-in for the shrunk name of datatransport CCT's ComplianceData.ProductIdOrigin.
 */
package q1;

public enum z_2 {
    EVENT_OVERRIDE
}
