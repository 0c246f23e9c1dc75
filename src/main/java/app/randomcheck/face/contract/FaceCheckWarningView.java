package app.randomcheck.face.contract;

/**
 * Receives the tips, then either a countdown or the plain tips.
 */
public interface FaceCheckWarningView {

    /**
     * 展示获取到的提示语
     * @param tips      核验说明
     * @param failTips  风险提示
     */
    void showTips(String tips, String failTips);

    /**
     * 展示倒计时信息
     * @param remainSecond 剩余时间
     */
    void showCountdown(int remainSecond);

    /**
     * 不启用倒计时时，显示普通的提示信息
     */
    void showPlainTips();
}
