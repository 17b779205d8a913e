/*
 * Hands out SHA-256 DigestHasher instances. The constructor gets one MessageDigest, records its
 * length and tests once whether it can be cloned. newHasher clones that prototype when possible.
 * Otherwise, or if cloning fails, it asks MessageDigest for a new instance of the same algorithm.
 * toString returns a fixed name.
 */
package unnamed;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sha256Hasher extends HashFunctionBase implements Serializable {
    public final String name;
    public final MessageDigest digest;
    public final int digestLength;
    public final boolean cloneable;


    public Sha256Hasher() {
        super(0);
        MessageDigest instance;
        try {
            instance = MessageDigest.getInstance("SHA-256");
        }
        catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            IconLogger.propagate(noSuchAlgorithmException);
            // If propagate returns, throw null raises a NullPointerException, so the constructor
            // can't finish without a digest.
            throw null;
        }
        this.digest = instance;
        this.digestLength = this.digest.getDigestLength();
        this.name = "Hashing.sha256()";
        boolean bl = false;
        try {
            // This clone is only a probe and is discarded; cloneable stores just whether it
            // succeeded.
            this.digest.clone();
            bl = true;
        } catch (CloneNotSupportedException cloneNotSupportedException) {
        }
        this.cloneable = bl;
    }

    public final DigestHasher newHasher() {
        if (this.cloneable) {
            try {
                // The prototype is never updated in this class, so each clone starts from the
                // digest's initial state.
                return new DigestHasher((MessageDigest) this.digest.clone(), this.digestLength);
            } catch (CloneNotSupportedException cloneNotSupportedException) {
            }
        }
        try {
            return new DigestHasher(MessageDigest.getInstance(this.digest.getAlgorithm()), this.digestLength);
        }
        catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            IconLogger.propagate(noSuchAlgorithmException);
            // Null is returned only when propagate returns instead of throwing.
            return null;
        }
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
