/*
 * Stand-in for HMS secure-network's system trust managers (getTrustManagers = the platform's
 * default X.509 trust managers over the system CA store).
 */
package trust;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public final class TrustManagers {
    public static TrustManager[] getTrustManagers() throws NoSuchAlgorithmException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            factory.init((KeyStore) null);
        } catch (KeyStoreException failure) {
            throw new IllegalStateException("System CA store unavailable", failure);
        }
        return factory.getTrustManagers();
    }
}
