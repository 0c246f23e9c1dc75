// Stand-in for JVerification (cn.jiguang.verifysdk, the carrier one-tap login SDK; not served): the auth page's look. The host sets none here,
// so a page gets the SDK's defaults: opening and closing animations on, the privacy box unticked.
package cn.jiguang.verifysdk.api;

public class JVerifyUIConfig {
    private final long createTime = System.currentTimeMillis();

    public long getCreateTime() {
        return createTime;
    }

    public boolean isNeedStartAnim() {
        return true;
    }

    public boolean isNeedCloseAnim() {
        return true;
    }

    public boolean privacyState() {
        return false;
    }
}
