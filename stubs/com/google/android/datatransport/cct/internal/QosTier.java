/*
 * Stand-in for datatransport CCT's QosTier (the tier the uploader uses).
 */
package com.google.android.datatransport.cct.internal;

public enum QosTier {
    DEFAULT
}
