/*
 * Plays order-alert sounds and vibration through one process-wide instance. getInstance creates
 * and initialises the instance under a class lock on first use. init loads two AAC assets into a
 * one-stream SoundPool on the ring audio stream and fetches the Vibrator from DadaApplication, so
 * the application instance must already exist at that point. playSound loops the first sound until
 * stopPlaySound or a delayed stop ends it, while playSound2 plays the second sound once.
 */
package com.velvafen.mobile.android.Presenter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;

import com.velvafen.mobile.android.DadaApplication;

import java.io.IOException;

public class OrderAlertVibratorSoundPresenter {
    private static OrderAlertVibratorSoundPresenter instance = null;
    private OrderAlertVibratorSoundPresenter() {}

    public static final long VIBRATOR_TIME = 5000;//震动默认多长时间
    public static final long PLAY_DELAY = 700;//Default  play delay(ms)

    private SoundPool soundPool;
    private Vibrator vibrator;
    private int soundId1;
    private int soundId2;
    private int streamId1;
    /**
     * A Handler created with no arguments binds to the Looper of the thread that first calls
     * getInstance, so that thread must have one.
     */
    private Handler handler = new Handler();
    public static OrderAlertVibratorSoundPresenter getInstance() {
        synchronized (OrderAlertVibratorSoundPresenter.class) {
            if (null == instance) {
                instance = new OrderAlertVibratorSoundPresenter();
                instance.init();
            }
            return instance;
        }
    }

    public void init() {
        vibrator = (Vibrator) DadaApplication.getInstance().getSystemService(
                Context.VIBRATOR_SERVICE);
        // With a limit of one stream, starting one sound can cut off the other.
        soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
        AssetManager am = DadaApplication.getInstance().getAssets();
        AssetFileDescriptor afd;
        // If opening an asset fails, the remaining loads are skipped and the trace is printed; any
        // sound id that was not loaded stays 0.
        try {
            afd = am.openFd("task_come_dada.aac");
            soundId1 = soundPool.load(afd, 1);
            afd.close();
            afd = am.openFd("commissioner.aac");
            soundId2 = soundPool.load(afd, 1);
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void vibrate() {
        vibrator.vibrate(VIBRATOR_TIME);
    }
    public void cancelVibrate() {
        vibrator.cancel();
    }

    public void playSound() {
        // A loop value of -1 repeats the sound until stopped, and its stream id is kept so
        // stopPlaySound can end it.
        streamId1 = soundPool.play(soundId1,1,1, 0, -1, 1);
    }
    public void playSound2() {
        // A loop value of 0 plays the sound once, and its stream id is not kept.
        soundPool.play(soundId2,1,1, 0, 0, 1);
    }

    public void stopPlaySound() {
        soundPool.stop(streamId1);
    }
    /**
     * After delayTime milliseconds, stops whichever stream streamId1 holds at that moment, which
     * is the most recent playSound.
     */
    public void stopPlaySoundDelay(long delayTime) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopPlaySound();
            }
        }, delayTime);
    }
}
