/*
 * Builds a Glide cache key from a media type, a modification time and an orientation, so a cached
 * entry stops matching when any of the three changes. The digest bytes, equals and hashCode all
 * use the same three fields, which keeps disk-key and in-memory comparison consistent.
 */
package cache.signature;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public class TimestampedSignature implements Key {
    @NonNull
    public final String mediaType;
    public final long dateModified;
    public final int orientation;

    public TimestampedSignature(@Nullable String mediaType, long dateModified, int orientation) {
        // A null media type is stored as the empty string, so mediaType is never null and equals,
        // hashCode and getBytes below need no null checks.
        this.mediaType = mediaType == null ? "" : mediaType;
        this.dateModified = dateModified;
        this.orientation = orientation;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Writes a 12-byte block, 8 bytes for the long timestamp then 4 for the int orientation
        // (64/8 + 32/8), in ByteBuffer's default big-endian order, before the media type bytes.
        messageDigest.update(
                ByteBuffer.allocate(Long.SIZE / Byte.SIZE + Integer.SIZE / Byte.SIZE)
                        .putLong(dateModified)
                        .putInt(orientation)
                        .array());

        messageDigest.update(mediaType.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass never equals an instance of this
        // class.
        if (o == null || TimestampedSignature.class != o.getClass()) return false;

        TimestampedSignature signature = (TimestampedSignature) o;

        if (dateModified != signature.dateModified) return false;
        if (orientation != signature.orientation) return false;
        if (!mediaType.equals(signature.mediaType)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = mediaType.hashCode();
        // Folds the 64-bit timestamp into an int by XOR of its high and low halves, the same
        // mixing that Long.hashCode uses.
        result = 31 * result + (int) (dateModified ^ (dateModified >>> 32));
        result = 31 * result + orientation;
        return result;
    }
}
