/*
 * Keeps one shared StrictHostnameVerifier and builds an SSL socket factory from a BKS key store
 * that it reads from the app's assets. The key store is passed with
 * TrustManagers.getTrustManagers() to a SecureSSLSocketFactory.
 */
package com.huawei.hms.framework.network.grs.h.g;

import socket.BksKeyStore;

import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;

import trust.TrustManagers;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApp;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class a_2 {
    private static final HostnameVerifier a = new StrictHostnameVerifier();

    public static HostnameVerifier a() {
        return a;
    }

    public static SSLSocketFactory a(Context context) {
        try {
            // The key store ships as an asset in the brand's folder.
            InputStream keyStoreStream = context.getAssets().open(GrsApp.getInstance().getBrand("/") + "grs_sp.bks");
            return new SecureSSLSocketFactory(new BksKeyStore(keyStoreStream), TrustManagers.getTrustManagers());
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            // Callers never receive null: a missing asset or a key store or TLS setup failure
            // stops with an AssertionError that wraps the cause.
            throw new AssertionError(e);
        }
    }
}
