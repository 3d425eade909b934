package net.progress;

/**
 * Told how much of a response body has been read: current bytes of total (-1 when unknown).
 */
public interface ProgressListener {
    void onProgress(long current, long total);
}
