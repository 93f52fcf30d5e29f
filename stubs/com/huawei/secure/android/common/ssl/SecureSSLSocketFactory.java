/*
 * Stand-in for HMS secure-network's SecureSSLSocketFactory: TLS sockets whose server chain must be
 * trusted by the pinned BKS store's certificates or, failing that, by the given system trust
 * managers.
 */
package com.huawei.secure.android.common.ssl;

import socket.BksKeyStore;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class SecureSSLSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory delegate;

    public SecureSSLSocketFactory(BksKeyStore pinned, TrustManager[] system)
            throws NoSuchAlgorithmException, KeyManagementException {
        List<X509TrustManager> chain = new ArrayList<>();
        try {
            addX509(chain, pinned.trustManagers());
        } catch (NoSuchAlgorithmException failure) {
            throw failure;
        } catch (GeneralSecurityException failure) {
            throw new KeyManagementException("Pinned store unusable", failure);
        }
        addX509(chain, system);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[] {new EitherTrustManager(chain)}, new SecureRandom());
        this.delegate = context.getSocketFactory();
    }

    private static void addX509(List<X509TrustManager> chain, TrustManager[] managers) {
        for (TrustManager manager : managers) {
            if (manager instanceof X509TrustManager) chain.add((X509TrustManager) manager);
        }
    }

    /** Trusts a server chain when any of its managers does. */
    private static final class EitherTrustManager implements X509TrustManager {
        private final List<X509TrustManager> managers;

        EitherTrustManager(List<X509TrustManager> managers) {
            this.managers = managers;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            throw new CertificateException("Client certificates are not accepted");
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            CertificateException last = new CertificateException("No trust manager");
            for (X509TrustManager manager : managers) {
                try {
                    manager.checkServerTrusted(chain, authType);
                    return;
                } catch (CertificateException refused) {
                    last = refused;
                }
            }
            throw last;
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            List<X509Certificate> issuers = new ArrayList<>();
            for (X509TrustManager manager : managers) {
                for (X509Certificate issuer : manager.getAcceptedIssuers()) issuers.add(issuer);
            }
            return issuers.toArray(new X509Certificate[0]);
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return delegate.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
