/*
 * Stand-in for datatransport CCT's ExternalPRequestContext (the product id).
 */
package com.google.android.datatransport.cct.internal;

public final class ExternalPRequestContext {
    public ExternalPRequestContext(Integer originAssociatedProductId) {
    }
}
