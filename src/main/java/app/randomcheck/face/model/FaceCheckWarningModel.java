/*
 * Fetches the face pre-check tips for a work mode and task, then hands them to the attached
 * warning view. On success it forwards the server's tips, fail tips and countdown settings. On
 * failure or error it falls back to empty tips with no countdown. attach must run before
 * requestWarningTips, because the request and showTips both use the stored references.
 */
package app.randomcheck.face.model;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.pojo.randomcheck.FaceCheckWarningTips;

import app.net.api.ApiContainer;
import app.randomcheck.face.contract.FaceCheckPresenter;
import app.randomcheck.face.contract.FaceCheckView;
import app.randomcheck.face.contract.FaceCheckWarningView;
import app.net.subscriber.DadaApiSubscriber;

public class FaceCheckWarningModel implements FaceCheckPresenter {

    public FaceCheckWarningView warningView;
    public FaceCheckView view;

    @Override
    public void attach(FaceCheckWarningView warningPresenter, FaceCheckView view) {
        this.warningView = warningPresenter;
        this.view = view;
    }

    @Override
    public void requestWarningTips(String workMode, long taskId) {
        ApiContainer.getInstance().getRandomCheckApi().getFacePreCheck(workMode, taskId)
                .execute(view, new DadaApiSubscriber<FaceCheckWarningTips>() {
            @Override
            public void onDadaSuccess(FaceCheckWarningTips record) {
                showTips(record.getTips(),
                        record.getFailTips(),
                        record.getRemainSecond(),
                        record.isEnableExpire());
            }

            // Empty strings and a false expire flag send showTips down the plain-tips branch, with
            // remainSecond unused.
            @Override
            public void onDadaFailure(ApiResponse response) {
                /**
                 * 提示语获取失败，使用默认提示语即可
                 * */
                showTips("", "", 0, false);
            }

            @Override
            public void onDadaError(Throwable e) {
                /**
                 * 提示语获取失败，使用默认提示语即可
                 * */
                showTips("", "", 0, false);
            }
        });
    }

    /**
     * Always calls showTips first, then exactly one of showCountdown or showPlainTips. For
     * example, (…, 30, true) ends in showCountdown(30), and (…, 0, false) ends in showPlainTips.
     */
    public final void showTips(String tips, String failTips, int remainSecond, boolean isExpire){
        warningView.showTips(tips, failTips);

        if(isExpire) { //启动倒计时逻辑
            warningView.showCountdown(remainSecond);
        }
        else {//显示常规性的提示语
            warningView.showPlainTips();
        }
    }
}
