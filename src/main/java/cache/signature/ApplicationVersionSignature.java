package cache.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import com.bumptech.glide.load.Key;

/**
 * A key based on the current version code of the application that can be used when caching objects.
 */
public final class ApplicationVersionSignature {
  /**
   * One Key per package name, kept for the life of the process until clearCache. A random UUID key
   * from a failed lookup is cached too, so it stays the same until cleared.
   */
  public static final ConcurrentMap<String, Key> signatureCache = new ConcurrentHashMap<>();
  public static final String TAG = "AppVersionSignature";

  /**
   * Gets the key for the current application version using {@link
   * android.content.pm.PackageInfo#versionCode} or a random UUID if there is a problem retrieving
   * the version code.
   *
   * @param context Any context.
   */
  @NonNull
  public static  Key getSignature(@NonNull Context context) {
    String packageName = context.getPackageName();
    // Two threads can both miss and both build a key. putIfAbsent keeps only the first one stored,
    // and every caller returns that stored key.
    Key result = signatureCache.get(packageName);
    if (result == null) {
      result = createSignature(context);
      Key preexisting = signatureCache.putIfAbsent(packageName, result);
      if (preexisting != null) {
        result = preexisting;
      }
    }
    return result;
  }

  /** Clears all cached {@link Key}s. */
  @VisibleForTesting
  public static void clearCache() {
    signatureCache.clear();
  }

  @NonNull
  public static Key createSignature(@NonNull Context context) {
    PackageInfo packageInfo = getPackageInfo(context);

    String versionCode = getVersionString(packageInfo);
    return new ObjectKey(versionCode);
  }

  @Nullable
  public static PackageInfo getPackageInfo(@NonNull Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0 /*flags*/);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, "Cannot resolve info for" + context.getPackageName(), e);
    }

    // Returned when the package name cannot be resolved. getVersionString then falls back to a
    // random UUID.
    return null;
  }

  @NonNull
  public static String getVersionString(@Nullable PackageInfo packageInfo) {
    // versionCode 42 gives "42". A null PackageInfo gives a fresh random UUID, so a key built then
    // never matches one built later.
    return packageInfo != null
        ? String.valueOf(packageInfo.versionCode)
        : UUID.randomUUID().toString();
  }
}
