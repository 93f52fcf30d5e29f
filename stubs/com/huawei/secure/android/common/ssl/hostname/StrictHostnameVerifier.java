/*
 * Stand-in for HMS secure-network's StrictHostnameVerifier: the host must match a DNS name (or, for
 * an address, an IP entry) in the server certificate's subject alternative names, or its common
 * name when it has no DNS names. A wildcard counts only as the whole leftmost label and stands
 * for exactly one label.
 */
package com.huawei.secure.android.common.ssl.hostname;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class StrictHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            Certificate[] chain = session.getPeerCertificates();
            if (chain.length == 0 || !(chain[0] instanceof X509Certificate)) return false;
            return matches(host, (X509Certificate) chain[0]);
        } catch (SSLException unverified) {
            return false;
        }
    }

    private static boolean matches(String host, X509Certificate certificate) {
        String name = host.toLowerCase(Locale.ROOT);
        boolean address = name.indexOf(':') >= 0 || name.matches("[0-9.]+");
        List<String> dnsNames = new ArrayList<>();
        try {
            Collection<List<?>> alternatives = certificate.getSubjectAlternativeNames();
            if (alternatives != null) {
                for (List<?> entry : alternatives) {
                    int type = (Integer) entry.get(0);
                    String value = String.valueOf(entry.get(1));
                    if (type == 7 && address && value.equalsIgnoreCase(name)) return true;
                    if (type == 2) dnsNames.add(value.toLowerCase(Locale.ROOT));
                }
            }
        } catch (CertificateParsingException unreadable) {
            return false;
        }
        if (address) return false;
        if (dnsNames.isEmpty()) {
            String commonName = commonName(certificate);
            if (commonName != null) dnsNames.add(commonName.toLowerCase(Locale.ROOT));
        }
        for (String pattern : dnsNames) {
            if (matchesPattern(name, pattern)) return true;
        }
        return false;
    }

    private static boolean matchesPattern(String host, String pattern) {
        if (!pattern.startsWith("*.")) return host.equals(pattern);
        String suffix = pattern.substring(1);
        if (suffix.indexOf('*') >= 0 || suffix.split("\\.").length < 3) return false;
        if (!host.endsWith(suffix)) return false;
        String label = host.substring(0, host.length() - suffix.length());
        return !label.isEmpty() && label.indexOf('.') < 0;
    }

    /** The first CN of the subject, read from its RFC 2253 form. */
    private static String commonName(X509Certificate certificate) {
        String subject = certificate.getSubjectX500Principal().getName("RFC2253");
        StringBuilder part = new StringBuilder();
        for (int i = 0; i <= subject.length(); i++) {
            char c = i < subject.length() ? subject.charAt(i) : ',';
            if (c == '\\' && i + 1 < subject.length()) {
                part.append(subject.charAt(++i));
            } else if (c == ',' || c == '+') {
                String attribute = part.toString();
                if (attribute.regionMatches(true, 0, "CN=", 0, 3)) return attribute.substring(3);
                part.setLength(0);
            } else {
                part.append(c);
            }
        }
        return null;
    }
}
