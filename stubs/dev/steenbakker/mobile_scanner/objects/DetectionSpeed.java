/*
 * Stand-in for the mobile_scanner plugin's DetectionSpeed (only the value the code reads).
 */
package dev.steenbakker.mobile_scanner.objects;

public enum DetectionSpeed {
    NO_DUPLICATES
}
