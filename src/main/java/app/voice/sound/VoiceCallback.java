/*
 * Receives the outcome of a voice playback, with the failure path carrying a VoiceError.
 */
package app.voice.sound;

import com.velvafen.mobile.delivery.utils.voice.VoiceError;

import org.jetbrains.annotations.NotNull;

public interface VoiceCallback {

    /**
     * 成功回调
     */
    void onSuccess();

    /**
     * 失败回调
     */
    void onError(@NotNull VoiceError error);
}
