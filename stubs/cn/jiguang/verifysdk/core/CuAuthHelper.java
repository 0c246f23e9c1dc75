// Stand-in for JVerification (cn.jiguang.verifysdk, the carrier one-tap login SDK; not served): the China Unicom login. Its carrier SDK is not here:
// no verification is ever pending, and a verification fails at once (6001).
package cn.jiguang.verifysdk.core;

import android.content.Context;

import cn.jiguang.verifysdk.api.VerifyListener;

public class CuAuthHelper {
    private static final CuAuthHelper INSTANCE = new CuAuthHelper();

    public static CuAuthHelper getInstance(Context context) {
        return INSTANCE;
    }

    public boolean hasVerifyCall() {
        return false;
    }

    public void verify(String appId, String appSecret, VerifyListener listener) {
        listener.onResult(6001, "carrier login SDK not available", "CU");
    }
}
