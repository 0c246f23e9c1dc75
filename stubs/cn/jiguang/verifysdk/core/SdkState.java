// Stand-in for JVerification (cn.jiguang.verifysdk, the carrier one-tap login SDK; not served): whether its auth page is open.
package cn.jiguang.verifysdk.core;

import java.util.concurrent.atomic.AtomicBoolean;

public class SdkState {
    public static final AtomicBoolean isLoginPageOpen = new AtomicBoolean(false);
}
