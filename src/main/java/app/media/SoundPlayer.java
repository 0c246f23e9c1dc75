/*
 * Plays a sound resource through one shared SoundPool. playSound creates the pool on first use,
 * unloads the previously loaded sample, loads the new one and plays it once loading finishes. The
 * pool, the singleton and the last sample id are static, so all callers share them, and any
 * exception while loading is swallowed.
 */
package app.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPlayer {

    public String tag = "media_player";

    /**
     * 播放器
     */
    public static SoundPool soundPool;

    public static SoundPlayer instance;

    private static int lastSampleId;


    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public void playSound(Context context, int resId) {
        try {
            if (soundPool == null) {
                // The pool allows at most one stream at a time, on the music stream.
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            }
            // Each call loads the resource again as a new sample; the previous sample is
            // unloaded first.
            if (lastSampleId != 0) {
                soundPool.unload(lastSampleId);
            }
            lastSampleId = soundPool.load(context, resId, 0);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Plays whichever sample just finished loading once, at full left and right
                    // volume, priority 0, no loop and normal rate; the status is not checked.
                    soundPool.play(sampleId, 1, 1, 0, 0, 1);
                }
            });
        } catch (Exception e) {
        }
    }
}
