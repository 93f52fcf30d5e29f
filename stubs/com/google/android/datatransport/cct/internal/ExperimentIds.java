/*
 * Stand-in for datatransport CCT's ExperimentIds.
 */
package com.google.android.datatransport.cct.internal;

import java.util.List;

public final class ExperimentIds {
    public ExperimentIds(byte[] clearBlob, List encryptedBlob) {
    }
}
