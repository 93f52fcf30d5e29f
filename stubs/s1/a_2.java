/*
 * Stand-in for the shrunk name of datatransport's BackendResponse (a = status, b = the server's
 * wait before the next request in milliseconds, c = the token it returned, if any).
 */
package s1;

public final class a_2 {
    public final c_2 a;
    public final long b;
    public final String c;

    public a_2(c_2 status, long nextRequestWaitMillis, String token) {
        if (status == null) throw new NullPointerException("Null status");
        this.a = status;
        this.b = nextRequestWaitMillis;
        this.c = token;
    }
}
