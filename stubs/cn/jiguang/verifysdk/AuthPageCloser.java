// Stand-in for JVerification (cn.jiguang.verifysdk, the carrier one-tap login SDK; not served): what closes the auth page.
package cn.jiguang.verifysdk;

import cn.jiguang.verifysdk.api.RequestCallback;

public interface AuthPageCloser {
    void close(boolean needCloseAnim, RequestCallback<String> closeCallback);
}
