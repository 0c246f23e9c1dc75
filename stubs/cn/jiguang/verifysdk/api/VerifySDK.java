// Stand-in for JVerification (cn.jiguang.verifysdk, the carrier one-tap login SDK; not served): whether a login is running, and the release
// of an auth page's config.
package cn.jiguang.verifysdk.api;

import java.util.concurrent.atomic.AtomicBoolean;

import cn.jiguang.verifysdk.config.ui.UiConfigProvider;

public class VerifySDK {
    private static final VerifySDK INSTANCE = new VerifySDK();
    public final AtomicBoolean isLoginRunning = new AtomicBoolean(false);

    public static VerifySDK getInstance() {
        return INSTANCE;
    }

    public void releaseUIConfig(long createTime) {
        UiConfigProvider.getInstance().release(createTime);
    }
}
