/*
 * Plays notification sounds. playUrlRing downloads an audio URL through FileLoader, then on a pool
 * thread prepares a MediaPlayer, plays it if the ringer is in normal mode, optionally vibrates,
 * and stops it after three seconds; playResAudio plays a raw resource through a shared SoundPool.
 * The singleton's mediaPlayer field, changed inside blocks synchronized on the instance, marks the
 * ring in progress, so a second download that finishes meanwhile releases its own player without
 * playing.
 */
package com.velvafen.mobile.library.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import app.common.permission.FileLoader;

import java.io.File;
import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private static final float BEEP_VOLUME = 1.0f;
    private static final long VIBRATE_DURATION = 200L;
    MediaPlayer mediaPlayer;
    boolean vibrateEnabled = false;
    private String TAG = "media_player";
    private static AudioPlayer instance;
    private static SoundPool soundPool;

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }

    public void playUrlRing(final Context context, String url) {
        // A new ring is skipped while one is still playing; the field is checked again under the
        // lock once the file is ready.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) return;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        FileLoader.downloadAsync(url, new FileLoader.DownloadListener() {
            @Override
            public void onProgress(int max, int progress, int percent, String url) {

            }

            @Override
            public void onSuccess(final File file, boolean isFromCache) {
                // When an Activity is given, its hardware volume keys then adjust the music stream
                // the ring plays on.
                if (context instanceof Activity) {
                    ((Activity) context)
                            .setVolumeControlStream(AudioManager.STREAM_MUSIC);
                }
                ThreadPoolManager.getThreadPollProxy().execute(new Runnable() {
                    @Override
                    public void run() {
                        final MediaPlayer player = buildMediaPlayer(context, file);
                        if (player != null) {
                            // If another ring claimed mediaPlayer after this download began, this
                            // player is released and nothing plays.
                            synchronized (AudioPlayer.this) {
                                if (mediaPlayer != null) {
                                    player.release();
                                    return;
                                }
                                mediaPlayer = player;
                            }
                            // shouldBeep also raises the music stream to its maximum volume, even
                            // when it returns false.
                            final boolean shouldBeep = shouldBeep(true, context);
                            if (shouldBeep) {
                                player.start();
                            }

                            // Vibration does not depend on the ringer check, so it happens in
                            // silent or vibrate mode as well.
                            if (vibrateEnabled) {
                                Vibrator vibrator = (Vibrator) context.getApplicationContext()
                                        .getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(VIBRATE_DURATION);
                            }
                            try {
                                // The player is stopped after a fixed 3 seconds whatever the audio
                                // length, and the field is cleared only if it still holds this
                                // player.
                                Thread.sleep(3000);
                            } catch (Exception e) {
                            } finally {
                                synchronized (AudioPlayer.this) {
                                    if (mediaPlayer == player) {
                                        mediaPlayer = null;
                                    }
                                }
                                player.stop();
                                player.release();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Each call loads the resource again and replaces the listener; every sample that finishes
     * loading plays once, without looping, at full volume, and the pool allows one stream at a
     * time.
     */
    public void playResAudio(Context context, int resid) {
        if (soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        soundPool.load(context, resid, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(sampleId, 1, 1, 0, 0, 1);
            }
        });
    }

    /**
     * Returns a prepared player on the music stream at full volume, or releases it and returns
     * null when setDataSource or prepare throws IOException.
     */
    final MediaPlayer buildMediaPlayer(Context context, File file) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);

        try {
            mediaPlayer.setDataSource(context, Uri.fromFile(file));
            mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            mediaPlayer.prepare();
            return mediaPlayer;
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            mediaPlayer.release();
            return null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Returns false when playBeep is false or the ringer mode is anything other than normal.
     */
    static boolean shouldBeep(boolean playBeep, Context activity) {
        boolean shouldPlayBeep = playBeep;
        if (shouldPlayBeep) {
            AudioManager audioService = (AudioManager) activity.getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                shouldPlayBeep = false;
            }
            try {
                audioService.setStreamVolume(AudioManager.STREAM_MUSIC, audioService.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 4);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return shouldPlayBeep;
    }
}
