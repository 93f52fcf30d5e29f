/*
 * Stand-in for a shrunk name R8 gave several library classes; one class carries all their fields.
 * As datatransport's CCT HttpRequest (new(url, body, apiKey, pseudonymousId)): a = url, d = the
 * batched request, e = API key, b = pseudonymous id. As WorkManager's task executor: b = the
 * serial executor. As datatransport's WorkInitializer: e = the store's synchronization guard.
 */
package V2;

import java.net.URL;

public final class u_2 {
    public final Object a;
    public final Object b;
    public final Object d;
    public final Object e;

    public u_2(URL url, Object body, Object apiKey, Object pseudonymousId) {
        this.a = url;
        this.d = body;
        this.e = apiKey;
        this.b = pseudonymousId;
    }
}
