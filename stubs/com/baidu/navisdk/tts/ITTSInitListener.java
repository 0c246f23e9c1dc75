package com.baidu.navisdk.tts;

/**
 * Stand-in for the Baidu navigation SDK's TTS init callback (the SDK is not served).
 */
public interface ITTSInitListener {
    void onSuccess();

    void onFail(int errorCode);
}
