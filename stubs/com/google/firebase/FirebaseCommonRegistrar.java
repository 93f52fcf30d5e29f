/*
 * Stand-in for Firebase's FirebaseCommonRegistrar (a = the value sanitiser for user-agent
 * entries: spaces and slashes, which separate the "name/version" entries, become underscores).
 */
package com.google.firebase;

public final class FirebaseCommonRegistrar {
    public static String a(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
