/*
 * Static helpers that take the TrackSelection as an explicit first argument and supply the bodies
 * of its updateSelectedTrack default overloads.
 */
package app.player.track;

import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.util.List;

/* Static bodies of the default methods of TrackSelection. */
public final class TrackSelectionDefaultImpls {
    @Deprecated
    public static void $default$updateSelectedTrack(TrackSelection $this, long playbackPositionUs, long bufferedDurationUs, long availableDurationUs) {
        // The deprecated three-argument form has no default behaviour and rejects every call.
        throw new UnsupportedOperationException();
    }

    /**
     * Drops the queue and chunk iterators and forwards the three positional values to the
     * instance's own three-argument updateSelectedTrack.
     */
    public static void $default$updateSelectedTrack(TrackSelection $this, long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List queue, MediaChunkIterator[] mediaChunkIterators) {
        $this.updateSelectedTrack(playbackPositionUs, bufferedDurationUs, availableDurationUs);
    }
}
