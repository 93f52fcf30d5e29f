/*
 * Stand-in for datatransport's TransportContext (getBackendName, getExtras).
 */
package com.google.android.datatransport.runtime;

import android.util.Base64;

public final class TransportContext {
    private final String backendName;
    private final byte[] extras;

    public TransportContext(String backendName, byte[] extras) {
        this.backendName = backendName;
        this.extras = extras;
    }

    public String getBackendName() {
        return backendName;
    }

    public byte[] getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "TransportContext(" + backendName + ", " + (extras == null ? "" : Base64.encodeToString(extras, Base64.NO_WRAP)) + ")";
    }
}
