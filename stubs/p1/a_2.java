/*
 * Stand-in for the shrunk name of datatransport CCT's CCTDestination read from a context's extras
 * (a = endpoint, b = API key; either may be null). The extras are UTF-8 text "endpoint\apiKey";
 * a(bytes) refuses extras without the separator.
 */
package p1;

import java.nio.charset.StandardCharsets;

public final class a_2 {
    public final String a;
    public final String b;

    private a_2(String endpoint, String apiKey) {
        this.a = endpoint;
        this.b = apiKey;
    }

    public static a_2 a(byte[] extras) {
        String text = new String(extras, StandardCharsets.UTF_8);
        int separator = text.indexOf('\\');
        if (separator < 0) throw new IllegalArgumentException("Not a CCT destination");
        String endpoint = text.substring(0, separator);
        String apiKey = text.substring(separator + 1);
        return new a_2(endpoint.isEmpty() ? null : endpoint, apiKey.isEmpty() ? null : apiKey);
    }
}
