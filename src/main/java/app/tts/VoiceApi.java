/*
 * Builds the full ASR and TTS endpoint URLs from a base host chosen by the debug flag, and
 * recognises voice URLs by their path.
 */
package app.tts;

import android.text.TextUtils;

import com.pelbeza.commons.tools.DevUtil;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 骑手端语音（ASR/TTS）接口地址工具。
 */
public final class VoiceApi {

    public static final VoiceApi INSTANCE = new VoiceApi();

    /**
     * 骑手端网关根地址，调试包与正式包使用不同地址。
     */
    public final String getBaseUrl() {
        // The debug flag is checked again on each call, so every URL built from this base follows
        // the current build type.
        return DevUtil.isDebug()
                ? "http://speech-test.example"
                : "https://speech.example";
    }

    /** 语音识别（ASR）接口完整地址 */
    @NotNull
    public String getAsrUrl() {
        return getBaseUrl() + "/rider/voice/asr";
    }

    /** 语音合成（TTS）接口完整地址 */
    @NotNull
    public String getTtsUrl() {
        return getBaseUrl() + "/rider/voice/tts";
    }

    /** 判断 URL 是否属于语音接口（ASR 或 TTS），忽略大小写。 */
    public boolean isVoiceUrl(@Nullable String url) {
        // Null or empty input returns false before any path check. Matching ignores case, so a URL
        // containing "/RIDER/VOICE/TTS" counts as a voice URL.
        if (TextUtils.isEmpty(url) || url == null) return false;
        return StringsKt.contains(url, "/rider/voice/asr", true)
                || StringsKt.contains(url, "/rider/voice/tts", true);
    }
}
