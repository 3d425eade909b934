/*
 * Supplies empty static bodies for the three AudioListener callbacks, each taking the listener as
 * its first argument and ignoring every other input.
 */
package audio;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioListener;

public final class AudioListenerDefaults {
    public static void $default$onAudioAttributesChanged(AudioListener audioListener, AudioAttributes audioAttributes) {
    }

    public static void $default$onAudioSessionId(AudioListener audioListener, int i) {
    }

    public static void $default$onVolumeChanged(AudioListener audioListener, float f) {
    }
}
