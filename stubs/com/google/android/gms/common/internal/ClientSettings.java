/*
 * Stand-in for Play services' ClientSettings, handed to clients unread.
 */
package com.google.android.gms.common.internal;

public final class ClientSettings {
}
