// Stand-in for JVerification (cn.jiguang.verifysdk, the carrier one-tap login SDK; not served): a click on a custom view of the auth page.
package cn.jiguang.verifysdk.listener;

import android.view.View;

import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;

public class UiClickEvent {
    public JVerifyUIClickCallback callback;
    public boolean shouldFinish;
    public View clickData;
}
