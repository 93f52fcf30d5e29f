/*
 * Stand-in for datatransport's TransportBackend.
 */
package com.google.android.datatransport.runtime.backends;

public interface TransportBackend {
}
