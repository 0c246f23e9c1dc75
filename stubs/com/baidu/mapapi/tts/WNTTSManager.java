package com.baidu.mapapi.tts;

/**
 * Stand-in for the Baidu walk-navigation TTS manager's playback listener (the SDK is not served).
 */
public class WNTTSManager {
    public interface IOnTTSPlayStateChangedListener {
        void onPlayStart();

        void onPlayEnd(String text);

        void onPlayError(int errorCode, String text);
    }

    // ---- the voice switch of the Baidu navigation page (no TTS engine here: nothing is spoken) ----

    private static final WNTTSManager INSTANCE = new WNTTSManager();

    public static WNTTSManager getInstance() {
        return INSTANCE;
    }

    public void enableTTS(boolean enable) {
    }
}
