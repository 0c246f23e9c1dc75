/*
 * Adapts TTS engine state callbacks to a WNTTSManager play-state listener, passing start, end and
 * error events through unchanged.
 */
package com.baidu.platform.comapi.wnplatform.tts;

import com.baidu.mapapi.tts.WNTTSManager;
import com.baidu.navisdk.tts.OnTTSStateChangedListener;

public final class BaseTTSPlayer$2 implements OnTTSStateChangedListener {

    public final WNTTSManager.IOnTTSPlayStateChangedListener listener;

    /**
     * The listener must not be null, because every callback dereferences it.
     */
    public BaseTTSPlayer$2(final WNTTSManager.IOnTTSPlayStateChangedListener listener) {
         this.listener = listener;
    }
    
    @Override
    public void onPlayEnd(String text) {
        listener.onPlayEnd(text);
        // This class releases audio focus only when playback ends, not on an error.
        AudioFocusHelper.abandonAudioFocus();
    }

    @Override
    public void onPlayError(int errorCode, String text) {
        listener.onPlayError(errorCode, text);
    }

    @Override
    public void onPlayStart() {
        listener.onPlayStart();
    }
}
