/*
 * Stand-in for Firebase's ComponentFactory (create from a container; the container is the
 * shrunk D2.w_2).
 */
package com.google.firebase.components;

public interface ComponentFactory {
    Object create(D2.w_2 container);
}
