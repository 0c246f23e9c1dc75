package com.baidu.platform.comapi.wnplatform.tts;

/**
 * Stand-in for the Baidu walk-navigation SDK's audio-focus helper (the SDK is not served). Its TTS
 * engine is not here, so nothing takes audio focus through it and there is none to give up.
 */
public final class AudioFocusHelper {
    public static void abandonAudioFocus() {
    }
}
