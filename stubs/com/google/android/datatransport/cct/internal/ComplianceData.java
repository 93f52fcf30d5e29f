/*
 * Stand-in for datatransport CCT's ComplianceData and its ProductIdOrigin.
 */
package com.google.android.datatransport.cct.internal;

public final class ComplianceData {
    public ComplianceData(ExternalPrivacyContext privacyContext, ProductIdOrigin productIdOrigin) {
    }

    public enum ProductIdOrigin {
        EVENT_OVERRIDE
    }
}
