/*
 * Stand-in for datatransport CCT's CCTDestination read from a context's extras (getEndPoint,
 * getAPIKey; either may be null). The extras are UTF-8 text "endpoint\apiKey"; fromByteArray
 * refuses extras without the separator.
 */
package com.google.android.datatransport.cct;

import java.nio.charset.StandardCharsets;

public final class CCTDestination {
    private final String endPoint;
    private final String apiKey;

    private CCTDestination(String endpoint, String apiKey) {
        this.endPoint = endpoint;
        this.apiKey = apiKey;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getAPIKey() {
        return apiKey;
    }

    public static CCTDestination fromByteArray(byte[] extras) {
        String text = new String(extras, StandardCharsets.UTF_8);
        int separator = text.indexOf('\\');
        if (separator < 0) throw new IllegalArgumentException("Not a CCT destination");
        String endpoint = text.substring(0, separator);
        String apiKey = text.substring(separator + 1);
        return new CCTDestination(endpoint.isEmpty() ? null : endpoint, apiKey.isEmpty() ? null : apiKey);
    }
}
