/*
 * Stand-in for datatransport's ClientMetrics (the store's drop counts).
 */
package com.google.android.datatransport.runtime.firebase.transport;

public final class ClientMetrics {
}
