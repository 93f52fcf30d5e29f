/*
 * Stand-in for Android's "AndroidKeyStore" security provider, which the host (Robolectric) lacks:
 * an in-memory key store and an AES key generator that files each new key under the alias of the
 * KeyGenParameterSpec it is given, with that spec's key size. Keys are plain AES keys, so the
 * normal JCE "AES/GCM/NoPadding" cipher takes them; they last as long as the process.
 * The host calls install() before the app runs; on a device, whose own provider is already
 * registered under that name, install() changes nothing.
 */
package keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";

    /** The keys by alias, shared by every KeyStore and KeyGenerator of this provider. */
    private static final Map<String, SecretKey> KEYS = new LinkedHashMap<>();
    private static final Map<String, Date> CREATED = new LinkedHashMap<>();

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "In-memory stand-in for Android's device key store");
        putService(new SpiService(this, "KeyStore", NAME));
        putService(new SpiService(this, "KeyGenerator", "AES"));
    }

    /**
     * Registers the provider unless a provider of that name is already there. One left by an
     * earlier copy of this class (another Robolectric sandbox) is replaced, because it would not
     * know this sandbox's KeyGenParameterSpec class.
     */
    public static synchronized void install() {
        Provider current = Security.getProvider(NAME);
        if (current != null) {
            if (current.getClass() == AndroidKeyStoreProvider.class || !current.getClass().getName().equals(AndroidKeyStoreProvider.class.getName()))
                return;
            Security.removeProvider(NAME);
        }
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    private static final class SpiService extends Provider.Service {
        SpiService(Provider provider, String type, String algorithm) {
            super(provider, type, algorithm, AndroidKeyStoreProvider.class.getName() + "$" + type, null, null);
        }

        @Override
        public Object newInstance(Object constructorParameter) {
            return getType().equals("KeyStore") ? new Store() : new AesKeyGenerator();
        }
    }

    private static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            synchronized (KEYS) {
                return KEYS.get(alias);
            }
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            synchronized (KEYS) {
                return CREATED.get(alias);
            }
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            if (!(key instanceof SecretKey))
                throw new KeyStoreException("Only secret keys are kept by this key store");
            store(alias, (SecretKey) key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Operation not supported because key encoding is unknown");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            throw new KeyStoreException("Certificates are not kept by this key store");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            synchronized (KEYS) {
                KEYS.remove(alias);
                CREATED.remove(alias);
            }
        }

        @Override
        public Enumeration<String> engineAliases() {
            synchronized (KEYS) {
                return Collections.enumeration(new ArrayList<>(KEYS.keySet()));
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            synchronized (KEYS) {
                return KEYS.containsKey(alias);
            }
        }

        @Override
        public int engineSize() {
            synchronized (KEYS) {
                return KEYS.size();
            }
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return engineContainsAlias(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("Can not serialize AndroidKeyStore to OutputStream");
        }

        /** Like Android's, the store is only opened with load(null). */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
            if (stream != null)
                throw new IllegalArgumentException("InputStream not supported");
            if (password != null)
                throw new IllegalArgumentException("password not supported");
        }
    }

    private static final class AesKeyGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;
        private SecureRandom random;

        @Override
        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("Cannot initialize without a " + KeyGenParameterSpec.class.getName() + " parameter");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec))
                throw new InvalidAlgorithmParameterException("Unsupported params class: " + (params == null ? null : params.getClass().getName())
                        + ". Supported: " + KeyGenParameterSpec.class.getName());
            KeyGenParameterSpec keySpec = (KeyGenParameterSpec) params;
            if (keySpec.getKeystoreAlias() == null || keySpec.getKeystoreAlias().isEmpty())
                throw new InvalidAlgorithmParameterException("No keystore alias");
            int keySize = keySpec.getKeySize();
            if (keySize != -1 && keySize != 128 && keySize != 192 && keySize != 256)
                throw new InvalidAlgorithmParameterException("Unsupported key size: " + keySize + ". Supported: 128, 192, 256.");
            this.spec = keySpec;
            this.random = random != null ? random : new SecureRandom();
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("Cannot initialize without a " + KeyGenParameterSpec.class.getName() + " parameter");
        }

        /** A new key replaces any key under the same alias, as on a device. */
        @Override
        protected SecretKey engineGenerateKey() {
            if (spec == null)
                throw new IllegalStateException("Not initialized");
            int keySize = spec.getKeySize() == -1 ? 128 : spec.getKeySize();
            byte[] bytes = new byte[keySize / 8];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            store(spec.getKeystoreAlias(), key);
            return key;
        }
    }

    private static void store(String alias, SecretKey key) {
        synchronized (KEYS) {
            KEYS.put(alias, key);
            CREATED.put(alias, new Date());
        }
    }
}
