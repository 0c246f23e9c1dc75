package com.baidu.navisdk.tts;

/**
 * Stand-in for the Baidu navigation SDK's TTS playback callback (the SDK is not served).
 */
public interface OnTTSStateChangedListener {
    void onPlayStart();

    void onPlayEnd(String text);

    void onPlayError(int errorCode, String text);
}
