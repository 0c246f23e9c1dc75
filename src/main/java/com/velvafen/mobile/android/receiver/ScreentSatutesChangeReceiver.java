/*
 * Records in shared preferences when the screen last went off, and removes that entry when it
 * comes back on. Separately drives an alert that vibrates and plays a short sound, either every
 * three seconds until stopped or exactly three times. stopVb cancels both timers and the
 * vibration, and release also frees the SoundPool. Only the Vibrator constructor sets up the
 * vibrator and the sound, so the alert methods need an instance built with it.
 */
package com.velvafen.mobile.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.tools.Container;

import java.util.Timer;
import java.util.TimerTask;

public class ScreentSatutesChangeReceiver extends BroadcastReceiver {
    private Timer timer;
    private TimerTask task;
    /**
     * Holds 0 until the load callback reports the loaded sample's id.
     */
    int soundId = 0;
    int voiceCount = 0;

    Vibrator vibrator;
    TimerTask threeTask;
    Timer threeTimer;
    SoundPool soundPool;

    public ScreentSatutesChangeReceiver() {
    }

    public ScreentSatutesChangeReceiver(final Vibrator vibrator) {
        this.vibrator = vibrator;
        // Only one stream may play at a time, so overlapping plays do not stack.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundPool.load(Container.getContext(), R.raw.voice_duan, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundId = sampleId;
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences.Editor edit = Container.getPreference().edit();
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            // The key exists only while the screen is off, and its value is the moment it went
            // off.
            edit.remove("last_lock_time");
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            edit.putLong("last_lock_time", System.currentTimeMillis());
        }
        edit.apply();
    }

    public void startVb() {
        // Stopping first keeps repeated calls from stacking timers, and it also ends any
        // three-times alert that is running.
        stopVb();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                vibrator.vibrate(2000);
                soundPool.play(soundId, 1, 1, 0, 0, 1);
            }
        };
        // The first alert comes after 1 s and then one comes every 3 s, so each 2 s vibration is
        // followed by a 1 s pause.
        timer.schedule(task, 1000, 3000);

    }

    public void startVbThree() {
        // Plays the alert three times, then stops its own timer
        if (threeTask != null) {
            threeTask.cancel();
        }
        if (threeTimer != null) {
            threeTimer.cancel();
        }
        // Runs fire at 1 s, 4 s and 7 s. On the third run voiceCount reaches 3 and the task
        // cancels its timer.
        voiceCount = 0;
        // Captured locally so the task cancels the timer it was scheduled on, even if a later call
        // has replaced threeTimer.
        final Timer currentTimer = new Timer();
        threeTimer = currentTimer;
        threeTask = new TimerTask() {
            @Override
            public void run() {
                vibrator.vibrate(2000);
                soundPool.play(soundId, 1, 1, 0, 0, 1);
                voiceCount++;
                if (voiceCount >= 3) {
                    currentTimer.cancel();
                    cancel();
                }
            }
        };
        threeTimer.schedule(threeTask, 1000, 3000);


    }

    public void stopVb() {
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (threeTask != null) {
            threeTask.cancel();
        }
        if (threeTimer != null) {
            threeTimer.cancel();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * The SoundPool cannot play again after this, so call it only when the alert is no longer
     * needed.
     */
    public void release() {
        stopVb();
        if (soundPool != null)
            soundPool.release();
    }

}
