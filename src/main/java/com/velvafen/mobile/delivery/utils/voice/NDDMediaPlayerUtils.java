package com.velvafen.mobile.delivery.utils.voice;

import android.content.Context;
import android.media.MediaPlayer;

import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;

/**
 * Plays one raw sound resource, once or looping. The setting type names the volume setting the
 * sound belongs to; the player is released when a non-looping sound ends.
 */
public class NDDMediaPlayerUtils {

    private final Context context;
    private final int resId;
    private final boolean looping;
    private MediaPlayer player;

    private NDDMediaPlayerUtils(Builder builder) {
        this.context = builder.context;
        this.resId = builder.resId;
        this.looping = builder.looping;
    }

    public static class Builder {
        private Context context;
        private int resId;
        private boolean looping;

        public Builder setContext(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
            return this;
        }

        public Builder with(Context context) {
            return setContext(context);
        }

        public Builder setResId(int resId) {
            this.resId = resId;
            return this;
        }

        public Builder setSoundRes(int resId) {
            return setResId(resId);
        }

        public Builder setRawResource(int resId) {
            return setResId(resId);
        }

        public Builder setLooping(boolean looping) {
            this.looping = looping;
            return this;
        }

        public Builder setLoop(boolean looping) {
            return setLooping(looping);
        }

        public NDDMediaPlayerUtils build() {
            return new NDDMediaPlayerUtils(this);
        }
    }

    public void play(VolumeSettingType type) {
        if (context == null || resId == 0) {
            return;
        }
        stop();
        player = MediaPlayer.create(context, resId);
        if (player == null) {
            return;
        }
        player.setLooping(looping);
        if (!looping) {
            player.setOnCompletionListener(mp -> stop());
        }
        player.start();
    }

    public void playSound(VolumeSettingType type) {
        play(type);
    }

    private void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // A player that never prepared cannot be stopped; it is released below.
            }
            player.release();
            player = null;
        }
    }
}
