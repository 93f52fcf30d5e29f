/*
 * Stand-in for a shrunk name (under an ML Kit package) of datatransport CCT's HttpResponse:
 * a = status code, b = the server's wait before the next request, c = redirect URL or null,
 * d = the returned token or null.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class I_2 {
    public final int a;
    public final long b;
    public final Object c;
    public final Object d;

    public I_2(int code, long nextRequestMillis, Object redirect, Object token) {
        this.a = code;
        this.b = nextRequestMillis;
        this.c = redirect;
        this.d = token;
    }
}
