/*
 * Stand-in for Firebase's inject Provider (get).
 */
package com.google.firebase.inject;

public interface Provider {
    Object get();
}
