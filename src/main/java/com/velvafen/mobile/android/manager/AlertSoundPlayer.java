package com.velvafen.mobile.android.manager;

import android.text.TextUtils;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.utils.MediaPlayerUtils;

/**
 * Plays the sound of an order alert, one at a time: a new alert's sound replaces the one playing.
 * The sound is a file among the app's assets (task_come_dada.aac, unique_order.mp3).
 */
public class AlertSoundPlayer {
    private static MediaPlayerUtils player;

    public static synchronized void play(String assetPath) {
        stop();
        if (TextUtils.isEmpty(assetPath)) {
            return;
        }
        player = new MediaPlayerUtils.Builder().setContext(DadaApplication.getInstance())
                .setAssetPath(assetPath).build();
        player.start();
    }

    public static synchronized void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
