package com.velvafen.mobile.android.utils;

import android.media.MediaPlayer;

/**
 * Runs the registered completion listeners, then resets the player for its next source.
 */
class CompletionDispatcher implements MediaPlayer.OnCompletionListener {
    private final MediaPlayerUtils utils;

    CompletionDispatcher(MediaPlayerUtils utils) {
        this.utils = utils;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (utils.completionListeners != null) {
            for (MediaPlayer.OnCompletionListener listener : utils.completionListeners) {
                listener.onCompletion(mp);
            }
        }
        if (mp.isPlaying()) {
            mp.stop();
        }
        mp.reset();
    }
}
