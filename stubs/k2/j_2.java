/*
 * Stand-in for the shrunk name of Tink's AesCtrHmacAeadParameters (AES key size, HMAC key size,
 * IV size and tag size in bytes, variant, hash type), as OfflinePlanner.build checks and makes it.
 */
package k2;

public final class j_2 {
    public final int aesKeySizeBytes;
    public final int hmacKeySizeBytes;
    public final int ivSizeBytes;
    public final int tagSizeBytes;
    public final i_2 variant;
    public final i_2 hashType;

    public j_2(Integer aesKeySizeBytes, Integer hmacKeySizeBytes, Integer ivSizeBytes, Integer tagSizeBytes, i_2 variant, i_2 hashType) {
        this.aesKeySizeBytes = aesKeySizeBytes;
        this.hmacKeySizeBytes = hmacKeySizeBytes;
        this.ivSizeBytes = ivSizeBytes;
        this.tagSizeBytes = tagSizeBytes;
        this.variant = variant;
        this.hashType = hashType;
    }
}
