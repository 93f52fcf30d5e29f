/*
 * Stand-in for Tink's AesCtrHmacAeadParameters (AES key size, HMAC key size, IV size and tag size
 * in bytes, variant, hash type), as OfflinePlanner.build checks and makes it.
 */
package com.google.crypto.tink.aead;

public final class AesCtrHmacAeadParameters {
    public AesCtrHmacAeadParameters(Integer aesKeySizeBytes, Integer hmacKeySizeBytes, Integer ivSizeBytes, Integer tagSizeBytes, k2.i_2 variant, k2.i_2 hashType) {
    }
}
