// Stand-in for JVerification (cn.jiguang.verifysdk, the carrier one-tap login SDK; not served): a carrier's login helper behind the auth page.
package cn.jiguang.verifysdk.core;

import cn.jiguang.verifysdk.AuthPageCloser;

public interface AuthHelper {
    void reportStatus(int code);

    void setCallback(AuthPageCloser closer);

    void start();

    void stop();

    void release();
}
