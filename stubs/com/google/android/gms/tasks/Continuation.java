/*
 * Stand-in for Play services' Continuation (then = the next value from a completed task).
 */
package com.google.android.gms.tasks;

public interface Continuation {
    Object then(Task task) throws Exception;
}
