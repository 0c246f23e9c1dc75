/*
 * Reacts to Android audio focus changes by releasing focus through AudioFocusHelper when focus is
 * lost, whether permanently or transiently.
 */
package com.baidu.platform.comapi.wnplatform.tts;

import android.media.AudioManager;

public final class BaseTTSPlayer$3 implements AudioManager.OnAudioFocusChangeListener {

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        case AudioManager.AUDIOFOCUS_LOSS:
            AudioFocusHelper.abandonAudioFocus();
            break;

        // Focus gains and can-duck losses end up here and are ignored.
        default:
            break;
        }
    }
}
