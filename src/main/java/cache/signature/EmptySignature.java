package cache.signature;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * A {@link Key} that contains no data to put in the disk cache key.
 *
 * <p>WARNING: The keys created by this class will be exactly the same (including the disk cache key
 * if this key is used. Use this only with care.
 */
public final class EmptySignature implements Key {

    /**
     * Shared instance. equals is not overridden, so only this same object compares equal; separate
     * instances do not.
     */
    public static final EmptySignature INSTANCE = new EmptySignature();

    @NonNull
    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    /**
     * Adds no bytes, so every EmptySignature produces the same disk cache key.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
