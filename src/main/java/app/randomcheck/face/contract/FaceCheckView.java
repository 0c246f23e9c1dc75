package app.randomcheck.face.contract;

import com.velvafen.mobile.delivery.pojo.account.FaceToken;

import app.mvp.BaseView;

/**
 * Screen that shows the face check: token, tips, countdown and failure reason.
 */
public interface FaceCheckView extends BaseView {

    /**
     * 设置人脸核验产生的token
     * @param faceToken     返回的token数据
     */
    void onTokenLoaded(FaceToken faceToken);

    /**
     * 显示提示语
     * @param message       提示信息
     */
    void showErrorTip(String message);

    /**
     * 不启用倒计时时，显示常规的提示语
     */
    void showPlainTips();

    /**
     * 显示倒计时的情况下
     * @param remainSecond 剩余时间
     */
    void showCountdown(int remainSecond);

    /**
     * 显示失败类型对应的提示语
     * @param reason 失败类型
     * @param message 文字提示
     */
    void showFailReason(String reason, String message);

}
