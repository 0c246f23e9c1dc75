package com.jd.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Keeps the location service's process alive by looping a silent sound (a buffer of zeros, no
 * resource needed), and starts it again whenever the screen goes off.
 */
public class LoopUtils {
    private static final String TAG = "LoopUtils";
    private static final int SAMPLE_RATE = 8000;

    private static volatile LoopUtils sInstance;

    private AudioTrack mAudioTrack;
    private BroadcastReceiver mScreenReceiver;

    public static LoopUtils getInstance() {
        if (sInstance == null) {
            synchronized (LoopUtils.class) {
                if (sInstance == null) {
                    sInstance = new LoopUtils();
                }
            }
        }
        return sInstance;
    }

    /** Starts the silent loop (once; a second call while it plays does nothing). */
    public synchronized void playVoiceForAlive(Context context) {
        try {
            if (mAudioTrack != null && mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                return;
            }
            if (mAudioTrack == null) {
                int frames = SAMPLE_RATE; // one second
                short[] silence = new short[frames];
                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, frames * 2, AudioTrack.MODE_STATIC);
                mAudioTrack.write(silence, 0, frames);
                mAudioTrack.setLoopPoints(0, frames, -1);
            }
            mAudioTrack.play();
            LocUtils.logd(TAG, "silent loop playing");
        } catch (Exception e) {
            LocUtils.logd(TAG, "playVoiceForAlive error: " + e.getMessage());
        }
    }

    /** Stops and releases the silent loop. */
    public synchronized void stop() {
        if (mAudioTrack != null) {
            try {
                mAudioTrack.stop();
            } catch (Exception e) {
                LocUtils.logd(TAG, "stop error: " + e.getMessage());
            }
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    public synchronized void registerScreenReceiver(final Context context) {
        if (mScreenReceiver != null) {
            return;
        }
        mScreenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    playVoiceForAlive(ctx);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(mScreenReceiver, filter);
    }

    public synchronized void unRegisterScreenReceiver(Context context) {
        if (mScreenReceiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(mScreenReceiver);
        } catch (Exception e) {
            LocUtils.logd(TAG, "unRegisterScreenReceiver error: " + e.getMessage());
        }
        mScreenReceiver = null;
    }
}
