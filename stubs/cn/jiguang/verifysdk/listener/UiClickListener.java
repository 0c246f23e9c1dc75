// Stand-in for JVerification (cn.jiguang.verifysdk, the carrier one-tap login SDK; not served): the auth page's receiver of custom-view clicks.
package cn.jiguang.verifysdk.listener;

public interface UiClickListener {
    void onUiClick(UiClickEvent event);
}
