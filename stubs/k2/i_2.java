/*
 * Stand-in for the shrunk name of Tink's named constants of AES-CTR-HMAC AEAD parameters, where
 * R8 put the hash types and the variants under one class: c..g are the hash types SHA1, SHA224,
 * SHA256, SHA384 and SHA512.
 */
package k2;

public final class i_2 {
    public static final i_2 c = new i_2("SHA1");
    public static final i_2 d = new i_2("SHA224");
    public static final i_2 e = new i_2("SHA256");
    public static final i_2 f = new i_2("SHA384");
    public static final i_2 g = new i_2("SHA512");

    private final String name;

    private i_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
