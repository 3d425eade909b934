/*
 * Plays frame-by-frame image animations on an ImageView while keeping only the shown frame and the
 * next one decoded. Frames come either from an XML resource listing item elements (parseFrameXml)
 * or from a list of raw resource ids (startAnimationFromResources); both read the encoded bytes on
 * a background thread and hand the list to the main thread. playFrame then shows one frame,
 * schedules the next after that frame's duration, and decodes the next frame on a worker thread;
 * whichever of the two finishes second advances the animation. The static forcedDuration and
 * mainHandler are shared by every running animation, so each start call resets the cutoff for all
 * of them.
 */
package app.common;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.xmlpull.v1.XmlPullParser;

public class FrameAnimator {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Frame-index cutoff read by playFrame; -1 means play every frame. Being static, the most
     * recent start call decides it for every animation in progress.
     */
    public static int forcedDuration;


    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void loadAnimationFrames(int resId, Context context, FramesLoadedCallback callback) {
        parseFrameXml(resId, context, callback);
    }

    public static void playFrames(List frames, ImageView imageView, Runnable callback, int index) {
        FrameAnimator.playFrame(frames, imageView, callback, index);
    }

    /**
     * Shows frame index and arranges the next one. It touches the ImageView, so it must run on the
     * main thread; both recursive paths re-enter through mainHandler. Expects a non-empty list
     * with index in range, since frames.get is called without a check.
     */
    public static void playFrame(List<AnimationFrame> frames, ImageView imageView, Runnable callback, int index) {
        //如果已经超过强制时间，则直接终止动画，回调
        if (index > FrameAnimator.forcedDuration && FrameAnimator.forcedDuration != -1) {
            if (callback != null) callback.run();
            return;
        }
        AnimationFrame f = frames.get(index);


        //第一帧直接加载，以后每帧都回收一帧
        if (index == 0) {
            f.drawable = new BitmapDrawable(imageView.getContext().getResources(), BitmapFactory.decodeByteArray(f.data, 0, f.data.length));
        } else {
            AnimationFrame _lastFrame = frames.get(index - 1);
            BitmapDrawable _lastFrameDrawable = (BitmapDrawable) _lastFrame.drawable;
            // Recycling the previous bitmap keeps memory to the current frame plus the prefetched
            // one, and clearing loaded means the flag no longer reports that frame as ready.
            _lastFrameDrawable.getBitmap().recycle();
            _lastFrame.drawable = null;
            _lastFrame.loaded = false;
        }
        imageView.setImageDrawable(f.drawable);

        //播放下一帧
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the view now shows a different drawable, for example because another
                // animation started on it, this chain stops without advancing or running the
                // callback.
                if (imageView.getDrawable() != f.drawable) return;
                if (index + 1 < frames.size()) {
                    //判断下一帧是否加载完成，如未加载完成，，，等待回调加载
                    AnimationFrame _nextFrame = frames.get(index + 1);
                    // The next frame's loaded flag is a rendezvous between this timer and the
                    // decoder thread, both locking the frame: the first to arrive sets it true,
                    // the second sees true and plays the frame. Setting it here means the timer
                    // came first and the decoder will advance when it finishes.
                    synchronized (_nextFrame) {
                        if (!_nextFrame.loaded) {
                            _nextFrame.loaded = true;
                        } else {
                            //无需回调，可继续播放下一帧
                            FrameAnimator.playFrames(frames, imageView, callback, index + 1);
                        }
                    }
                } else {
                    // The last frame's duration has elapsed, so the animation is complete.
                    if (callback != null) callback.run();
                }

            }
        }, f.duration);

        //加载下一帧的图片。。。。
        if (index + 1 < frames.size()) {
            // Decodes the next frame off the main thread while the current one is on screen; the
            // result goes back through mainHandler so playFrames always runs on the main thread.
            new Thread(() -> {
                final AnimationFrame _nextFrame = frames.get(index + 1);
                _nextFrame.drawable = new BitmapDrawable(imageView.getContext().getResources(), BitmapFactory.decodeByteArray(_nextFrame.data, 0, _nextFrame.data.length));
                synchronized (_nextFrame) {
                    // True means the timer already fired, so this thread arrived second and
                    // triggers the next frame.
                    if (_nextFrame.loaded) {
                        FrameAnimator.getMainHandler().post(() -> {
                            FrameAnimator.playFrames(frames, imageView, callback, index + 1);
                            //回到主线程
                        });
                    } else {
                        _nextFrame.loaded = true;
                    }
                }
            }).start();
        }
    }

    /**
     * Parses the XML resource on a new thread, collecting one frame per item element with its
     * encoded bytes and duration, then delivers the list on the main thread. An exception stops
     * parsing, but the frames gathered so far are still delivered.
     */
    public static void parseFrameXml(int resId, Context context, FramesLoadedCallback callback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                byte[] data = null;
                int duration = 1000;
                ArrayList<AnimationFrame> frames = new ArrayList<AnimationFrame>();

                XmlResourceParser xrp = context.getResources().getXml(resId);
                int eventType;
                try {
                    eventType = xrp.getEventType();

                    while (eventType != XmlPullParser.END_DOCUMENT) {

                        if (eventType == XmlPullParser.START_DOCUMENT) {

                        } else if (eventType == XmlPullParser.START_TAG) {
                            if (xrp.getName().equals("item")) {
                                // Reset per item so an item without a drawable or duration
                                // attribute gets null data and 1000 ms rather than the previous
                                // item's values.
                                data = null;
                                duration = 1000;
                                for (int i = 0; i < xrp.getAttributeCount(); i++) {
                                    if (xrp.getAttributeName(i).equals("drawable") || xrp.getAttributeName(i).equals("android:drawable")) {
                                        // Reference attributes in compiled XML read back as '@'
                                        // followed by the decimal resource id, so dropping the
                                        // first character yields the id for openRawResource.
                                        int frameResId = Integer.parseInt(xrp.getAttributeValue(i).substring(1));
                                        try (InputStream in = context.getResources().openRawResource(frameResId)) {
                                            data = IOUtils.toByteArray(in);
                                        }
                                    } else if (xrp.getAttributeName(i).equals("duration")) {
                                        duration = xrp.getAttributeIntValue(i, 1000);
                                    }
                                }
                                AnimationFrame frame = new AnimationFrame();
                                frame.data = data;
                                frame.duration = duration;
                                frames.add(frame);
                            }

                        }
                        eventType = xrp.next();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    xrp.close();
                }

                mainHandler.post(() -> {
                    if (callback != null) {
                        callback.onFramesLoaded(frames);
                        //回到主线程
                    }
                });
            }
        }).start();
    }

    /**
     * Starts a full-length animation from an XML frame list; onStart runs on the main thread once
     * all frame bytes are read, just before frame 0 is shown.
     */
    public static void startAnimation(int resId, ImageView imageView, Runnable onStart, Runnable onFinished) {
        FrameAnimator.forcedDuration = -1;
        FrameAnimator.loadAnimationFrames(resId, imageView.getContext(), new FramesLoadedCallback() {
            @Override
            public void onFramesLoaded(List<AnimationFrame> frames) {
                if (onStart != null) onStart.run();
                FrameAnimator.playFramesFromStart(frames, imageView, onFinished);
            }
        });
    }

    /**
     * Same as startAnimation, but playback stops after the given frame index (see forcedDuration).
     */
    public static void startAnimationWithDuration(int resId, ImageView imageView, Runnable onStart, Runnable onFinished, int forcedDuration) {

        FrameAnimator.forcedDuration = forcedDuration;
        FrameAnimator.loadAnimationFrames(resId, imageView.getContext(), new FramesLoadedCallback() {
            @Override
            public void onFramesLoaded(List<AnimationFrame> frames) {
                if (onStart != null) onStart.run();
                FrameAnimator.playFramesFromStart(frames, imageView, onFinished);
            }
        });
    }

    public static void playFramesFromStart(List<AnimationFrame> frames, ImageView imageView, Runnable onFinished) {
        FrameAnimator.playFrames(frames, imageView, onFinished, 0);
    }

    /**
     * Builds frames from raw resource ids with equal durations; resIds must be non-empty because
     * its size is used as a divisor.
     */
    public static void startAnimationFromResources(long totalDuration, List<Integer> resIds, ImageView imageView, Runnable _onStart, Runnable onFinished) {
        FrameAnimator.forcedDuration = -1;

        final long _totalDuration = totalDuration;
        final List<Integer> _resIds = resIds;

        FramesLoadedCallback _onStart_ = new FramesLoadedCallback() {
            @Override
            public void onFramesLoaded(List<AnimationFrame> frames) {
                if (_onStart != null) _onStart.run();
                FrameAnimator.playFramesFromStart(frames, imageView, onFinished);
            }
        };

        final Context _context = imageView.getContext();
        new Thread(new Runnable() {

            @Override
            public void run() {
                ArrayList<AnimationFrame> frames = new ArrayList<AnimationFrame>();

                // Integer division spreads the total evenly: 1000 ms over 3 ids gives 333 ms each,
                // so the whole run lasts 999 ms.
                int _each_frame_duration = (int) (_totalDuration / _resIds.size());
                for (int i = 0; i < _resIds.size(); i++) {
                    try {
                        AnimationFrame frame = new AnimationFrame();
                        frame.data = null;
                        frame.duration = 1000;
                        try (InputStream in = _context.getResources().openRawResource(_resIds.get(i))) {
                            frame.data = IOUtils.toByteArray(in);
                        }
                        frame.duration = _each_frame_duration;
                        frames.add(frame);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


                mainHandler.post(() -> {
                    if (_onStart_ != null) {
                        _onStart_.onFramesLoaded(frames);
                        //回到主线程
                    }
                });

            }
        }).start();

    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Per-frame state shared by the main thread and the decoder thread: data holds the encoded
     * image, duration the delay in ms before the next frame, drawable the decoded image while it
     * is current or next, and loaded the handshake flag guarded by the frame's own monitor.
     */
    public static class AnimationFrame {
        public byte[] data;
        public int duration;
        public Drawable drawable;
        public boolean loaded = false;
    }

    public interface FramesLoadedCallback {
        public void onFramesLoaded(List<AnimationFrame> frames);
    }
}
