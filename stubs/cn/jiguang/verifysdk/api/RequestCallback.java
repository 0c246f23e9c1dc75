// Stand-in for JVerification (cn.jiguang.verifysdk, the carrier one-tap login SDK; not served): a call's result code and content.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T content);
}
