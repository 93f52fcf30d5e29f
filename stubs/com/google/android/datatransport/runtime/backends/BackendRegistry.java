/*
 * Stand-in for datatransport's BackendRegistry (get = the backend of a name, or null).
 */
package com.google.android.datatransport.runtime.backends;

public interface BackendRegistry {
    TransportBackend get(String backendName);
}
