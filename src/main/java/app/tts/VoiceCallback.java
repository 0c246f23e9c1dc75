package app.tts;

import org.jetbrains.annotations.NotNull;

/**
 * 播报回调接口
 */
public interface VoiceCallback {

    /** 开始播报 */
    void onStart();

    /** 停止 */
    void onStop();

    /** 播报结束 */
    void onComplete();

    /**
     * 播报出错
     * @param errorCode 错误码
     * @param message   可读说明
     */
    void onError(int errorCode, @NotNull String message);
}
