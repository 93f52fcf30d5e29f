/*
 * Stand-in for the shrunk name of Tink's AesCtrHmacAeadParameters (AES key size, HMAC key size,
 * IV size and tag size in bytes, variant, hash type), as OfflinePlanner.build checks and makes it.
 */
package k2;

public final class j_2 {
    public j_2(Integer aesKeySizeBytes, Integer hmacKeySizeBytes, Integer ivSizeBytes, Integer tagSizeBytes, i_2 variant, i_2 hashType) {
    }
}
