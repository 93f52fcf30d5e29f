/*
 * Stand-in for Play services' Preconditions (checkNotEmpty, checkNotNull).
 */
package com.google.android.gms.common.internal;

import android.text.TextUtils;

public final class Preconditions {
    public static String checkNotEmpty(String value, Object message) {
        if (TextUtils.isEmpty(value))
            throw new IllegalArgumentException(String.valueOf(message));
        return value;
    }

    public static Object checkNotNull(Object value) {
        if (value == null)
            throw new NullPointerException("null reference");
        return value;
    }

    public static Object checkNotNull(Object value, Object message) {
        if (value == null)
            throw new NullPointerException(String.valueOf(message));
        return value;
    }
}
