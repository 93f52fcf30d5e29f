/*
 * Stand-in for HMS secure-network's BKS key store input: loads a BKS trust store (no password)
 * from a stream and offers the trust managers of its certificates. BKS is Android's format; where
 * the platform has no BKS provider, loading fails with an IOException.
 */
package socket;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public final class BksKeyStore {
    private final KeyStore store;

    public BksKeyStore(InputStream input) throws IOException {
        try {
            KeyStore keyStore = KeyStore.getInstance("BKS");
            keyStore.load(input, "".toCharArray());
            this.store = keyStore;
        } catch (GeneralSecurityException failure) {
            throw new IOException("Could not load the BKS store", failure);
        } finally {
            input.close();
        }
    }

    public TrustManager[] trustManagers() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(store);
        return factory.getTrustManagers();
    }
}
