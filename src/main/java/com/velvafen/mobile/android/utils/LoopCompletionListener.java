package com.velvafen.mobile.android.utils;

import android.media.MediaPlayer;

/**
 * Replays until the remaining loop count reaches one, then reports completion.
 */
class LoopCompletionListener implements MediaPlayer.OnCompletionListener {
    private final MediaPlayerUtils utils;

    LoopCompletionListener(MediaPlayerUtils utils) {
        this.utils = utils;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (utils.loopCount <= 1) {
            utils.player.setOnCompletionListener(null);
            utils.completionListener.onCompletion(mp);
            return;
        }
        utils.loopCount--;
        utils.player.start();
    }
}
