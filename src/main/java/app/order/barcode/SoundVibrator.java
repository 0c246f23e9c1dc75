/*
 * Plays reminder sounds and a long vibration through one lazily built singleton. Sounds come from
 * an asset path, a Base64 audio payload, or the fixed commissioner.aac asset. Each public play
 * method first checks SoundSettings.shouldRemind for its setting type and then loads the sound on
 * the TaskExecutor; playback starts only when SoundPool reports the load complete, and that
 * callback posts play back to the executor. The voice pool serves assets and Base64 audio and the
 * alert pool serves commissioner.aac; both play on the music stream at the shared volume field,
 * which is read at play time. The voice pool has one listener, and each load replaces it, so the
 * loop count used is the one from the latest call.
 */
package app.order.barcode;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Base64;

import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;

import java.io.File;
import java.io.FileOutputStream;

import app.executor.TaskExecutor;
import app.settings.sound.SoundSettings;

public class SoundVibrator {

    /**
     * Set by getInstance, which creates and initializes it under the class lock before returning
     * it.
     */
    public static SoundVibrator instance = null;

    /**
     * Read inside each play call, so a change applies to samples that finish loading afterwards;
     * streams already playing keep their volume.
     */
    private float volume = 1.0f;

    public float getVolume() {
        return volume;
    }

    /** Gain (0..1) the pools play at; the device stream volume is not touched. */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * Built with one stream and used for asset and Base64 sounds. release may null it, and the
     * next voice play then rebuilds it.
     */
    public SoundPool voicePool;

    /**
     * Plays only commissioner.aac, with the loop count of 1 set in initSoundPools, which SoundPool
     * plays twice.
     */
    public SoundPool alertPool;

    /**
     * Cleared by cancelVibration and fetched again by vibrate when it is null.
     */
    public Vibrator vibrator;

    /**
     * Locks on the class on every call. init runs inside the lock, so no caller can get an
     * instance whose pools are not yet built.
     */
    public static SoundVibrator getInstance() {
        synchronized (SoundVibrator.class){
            if (instance == null) {
                instance = new SoundVibrator();
                instance.init();
            }
        }
        return instance;
    }


    /**
     * Nulling the field after cancel makes the next vibrate fetch the system service again.
     */
    public void cancelVibration() {
        if (this.vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    public void init() {
        initVibrator();
        initSoundPools();
    }


    /**
     * Both pools use one stream on STREAM_MUSIC. The listeners set here are defaults: the voice
     * one loops with -1, repeating until stopped, and the alert one loops with 1, playing twice.
     * loadAndPlayAsset and playEncodedSound replace the voice listener before each load.
     */
    public final void initSoundPools() {
        alertPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        voicePool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        voicePool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(final SoundPool soundPool, final int sampleId, int status) {
                // play is posted to the executor instead of being called inside the load callback.
                TaskExecutor.getInstance().execute(new Runnable() {
                    public void run() {
                        soundPool.play(sampleId, SoundVibrator.this.volume, SoundVibrator.this.volume, 0, -1, 1.0f);
                    }
                });
            }
        });
        this.alertPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(final SoundPool soundPool, final int sampleId, int status) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    public void run() {
                        soundPool.play(sampleId, SoundVibrator.this.volume, SoundVibrator.this.volume, 0, 1, 1.0f);
                    }
                });
            }
        });
    }

    public final void initVibrator() {
        vibrator = (Vibrator) DadaApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * The setting check runs on the caller's thread and the file load runs on the executor. loop
     * follows SoundPool: 0 plays once, -1 repeats until stopped, and n plays n+1 times, so 2 plays
     * three times.
     */
    public void playAssetSound(final String soundPath, final int loop, final VolumeSettingType volumeSettingType) {
        if (!SoundSettings.INSTANCE.shouldRemind(volumeSettingType)) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                SoundVibrator.this.loadAndPlayAsset(loop, soundPath);
            }
        });
    }

    /**
     * Same gate and threading as playAssetSound, but encoded is Base64 audio that is written to a
     * cache file before loading.
     */
    public void playEncodedSoundIfEnabled(final String encoded, final int loop, final VolumeSettingType volumeSettingType) {
        if (!SoundSettings.INSTANCE.shouldRemind(volumeSettingType)) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                SoundVibrator.this.playEncodedSound(encoded, loop);
            }
        });
    }

    /**
     * Plays commissioner.aac on the alert pool; it takes no loop parameter because the alert
     * pool's listener fixes the loop count.
     */
    public void playCommissioner(VolumeSettingType volumeSettingType) {
        if (!SoundSettings.INSTANCE.shouldRemind(volumeSettingType)) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                SoundVibrator.this.playCommissionerSound();
            }
        });
    }

    /**
     * The audio is written to a temp file because SoundPool loads from a file descriptor, not from
     * an in-memory byte array. Each call makes a new file named with the current millisecond, and
     * deletes it once the pool holds its own descriptor, or when the write fails.
     */
    private void playEncodedSound(String encoded, final int loopCount) {
        // Rebuilds the voice pool if release has cleared it; the listener is set further down.
        if (voicePool == null) {
            voicePool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
        FileOutputStream fos = null;
        File temp = null;
        // Files go in a voice_audio_cache folder under the app cache directory, which is created
        // on first use.
        File dir = new File(DadaApplication.getInstance().getCacheDir(), "voice_audio_cache");
        if (!dir.exists()) {
            dir.mkdirs(); // 关键：文件夹不存在时先创建
        }
        try {
            temp = new File(dir, "temp_sound_" + System.currentTimeMillis() + ".mp3");
            if (!temp.exists()) {
                temp.createNewFile(); // 确保文件存在
            }
            fos = new FileOutputStream(temp);
            fos.write(bytes);

            // 用ParcelFileDescriptor打开文件再构建AssetFileDescriptor
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(temp, ParcelFileDescriptor.MODE_READ_ONLY);
            // FileOutputStream writes straight to the file without a buffer, so temp.length()
            // already counts every decoded byte even though fos is closed only in finally.
            AssetFileDescriptor afd = new AssetFileDescriptor(pfd, 0, temp.length());

            // The listener is set before load is called, so the callback sees this call's loop
            // value. It replaces any earlier voice-pool listener.
            voicePool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(final SoundPool soundPool, final int sampleId, int status) {
                    TaskExecutor.getInstance().execute(new Runnable() {
                        public void run() {
                            soundPool.play(sampleId, SoundVibrator.this.volume, SoundVibrator.this.volume, 0, loopCount, 1.0f);
                        }
                    });
                }
            });
            // Priority 1; playback starts in the listener above once loading completes, not here.
            voicePool.load(afd, 1);
            afd.close();
            temp.delete();
        } catch (Exception e) {
            // Failures are only printed: no sound plays and the caller is not told.
            e.printStackTrace();
            // 异常时删除无效文件
            if (temp != null && temp.exists()) {
                temp.delete();
            }
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the voice listener with this call's loop before loading, then loads the file at
     * soundPath, relative to the assets root. openFd needs an uncompressed asset; any failure is
     * printed and nothing plays.
     */
    private void loadAndPlayAsset(final int loop, String soundPath) {
        if (voicePool == null) {
            voicePool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        voicePool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(final SoundPool soundPool, final int sampleId, final int status) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    public void run() {
                        soundPool.play(sampleId, SoundVibrator.this.volume, SoundVibrator.this.volume, 0, loop, 1.0f);
                    }
                });
            }
        });
        AssetManager assets = DadaApplication.getInstance().getAssets();
        try {
            AssetFileDescriptor descriptor = assets.openFd(soundPath);
            voicePool.load(descriptor, 1);
            descriptor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets no listener, so playback relies on the alert listener from initSoundPools. If the alert
     * pool is null, initSoundPools rebuilds both pools and their default listeners.
     */
    private void playCommissionerSound() {
        if (this.alertPool == null) {
            initSoundPools();
        }
        AssetManager assets = DadaApplication.getInstance().getAssets();
        try {
            AssetFileDescriptor descriptor = assets.openFd("commissioner.aac");
            this.alertPool.load(descriptor, 1);
            descriptor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gated by SoundSettings.canVibrate(null). Vibrates once for 5000 ms at default amplitude,
     * using VibrationEffect on API 26 and later and the older millisecond call before that.
     */
    public void vibrate() {
        if (!SoundSettings.INSTANCE.canVibrate(null)) {
            return;
        }
        if (vibrator == null) {
            initVibrator();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect vibrationEffect = VibrationEffect.createOneShot(5000, VibrationEffect.DEFAULT_AMPLITUDE);
            vibrator.vibrate(vibrationEffect);
        } else {
           vibrator.vibrate(5000);
        }
    }

    /**
     * Frees only the voice pool, and nulling it lets the next asset or Base64 play rebuild it; the
     * alert pool stays alive.
     */
    private void releasePool() {
        if (this.voicePool != null) {
            this.voicePool.release();
            this.voicePool = null;
        }
    }

    /**
     * Release runs on the same executor as the loads rather than on the caller's thread.
     */
    public void release() {
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                SoundVibrator.this.releasePool();
            }
        });
    }
}
