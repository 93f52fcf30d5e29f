/*
 * Stand-in for datatransport CCT's ExternalPrivacyContext.
 */
package com.google.android.datatransport.cct.internal;

public final class ExternalPrivacyContext {
    public ExternalPrivacyContext(ExternalPRequestContext prequest) {
    }
}
