// Stand-in for JVerification (cn.jiguang.verifysdk, the carrier one-tap login SDK; not served): a login verification's code, token (or message) and operator.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
