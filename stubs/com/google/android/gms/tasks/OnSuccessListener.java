/*
 * Stand-in for Play services' OnSuccessListener: gets a task's result once it succeeds
 * (see Task.addOnSuccessListener).
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener {
    void onSuccess(Object result);
}
