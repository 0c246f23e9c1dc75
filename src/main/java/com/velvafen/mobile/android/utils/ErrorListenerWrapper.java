package com.velvafen.mobile.android.utils;

import android.media.MediaPlayer;

/**
 * Stops and releases the player on an error, then hands the error to the caller's listener.
 */
class ErrorListenerWrapper implements MediaPlayer.OnErrorListener {
    private final MediaPlayerUtils utils;
    private final MediaPlayer.OnErrorListener listener;

    ErrorListenerWrapper(MediaPlayerUtils utils, MediaPlayer.OnErrorListener listener) {
        this.utils = utils;
        this.listener = listener;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp.isPlaying()) {
            mp.stop();
        }
        mp.release();
        utils.player = null;
        return listener == null || listener.onError(mp, what, extra);
    }
}
