/*
 * Receives TTS initialization results through empty callbacks, so success and every error code are
 * ignored.
 */
package com.baidu.platform.comapi.wnplatform.tts;

import com.baidu.navisdk.tts.ITTSInitListener;

public final class BaseTTSPlayer$1 implements ITTSInitListener {

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail(int errorCode) {
    }
}
