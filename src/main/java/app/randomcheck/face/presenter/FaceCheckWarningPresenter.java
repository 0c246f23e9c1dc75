/*
 * Drives the face-check screen. It loads a face token and asks FaceCheckWarningModel for warning
 * tips; the model calls back into this presenter as its warning view, and each callback is passed
 * on to the FaceCheckView. attachView must run first: it stores the view and creates and attaches
 * the model, and both fetchFaceToken and requestWarningTips use them. Token-fetch failures and
 * errors are logged under one event code.
 */
package app.randomcheck.face.presenter;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.pojo.account.FaceToken;

import app.common.permission.WorkModeUtils;
import app.net.api.ApiContainer;
import app.randomcheck.face.contract.FaceCheckPresenter;
import app.randomcheck.face.contract.FaceCheckView;
import app.randomcheck.face.contract.FaceCheckWarningView;
import app.randomcheck.face.model.FaceCheckWarningModel;
import app.base.mvp.BasePresenter;
import app.util3.EventParams;
import app.net.subscriber.DadaProgressSubscriber;
import app.face.FaceConstants;

public class FaceCheckWarningPresenter extends BasePresenter<FaceCheckView> implements FaceCheckWarningView {

    /**
     * Created and attached only in attachView; it stays null until then.
     */
    public FaceCheckPresenter warningModel;

    public FaceCheckView view;

    /**
     * Tips go to showErrorTip, and fail tips go to showFailReason under the "FAIL_TYPE_FACE" type.
     * After a failed fetch, both are empty strings.
     */
    @Override
    public void showTips(String tips, String failTips) {
        //显示错误提示语
        this.view.showErrorTip(tips);
        //显示风险提示语
        this.view.showFailReason("FAIL_TYPE_FACE", failTips);
    }

    @Override
    public void showCountdown(int remainSecond) {
        view.showCountdown(remainSecond);
    }

    @Override
    public void showPlainTips() {
        view.showPlainTips();
    }

    // 获取faceToken，失败时上报日志
    public void fetchFaceToken(){
        // The request is set to retry twice. Success hands the token straight to the view through
        // onTokenLoaded.
        ApiContainer.getInstance().faceVerifyApi().getFaceToken(FaceConstants.FACE_TOKEN_PARAM)
                .setRetryCount(2)
                .enqueue(this.view, false, true, new DadaProgressSubscriber<FaceToken>(this.view) {
                    @Override
                    public void onDadaSuccess(FaceToken record) {
                        FaceCheckWarningPresenter.this.view.onTokenLoaded(record);
                    }

                    @Override
                    public void onDadaError(Throwable throwable) {
                        // Calling super first keeps the subscriber's default error handling. The
                        // log then records event 1106178 with type 1, code 1 and the throwable's
                        // message, which may be null.
                        super.onDadaError(throwable);

                        AppLogSender.sendLogNew(1106178, EventParams
                                        .CC()
                                        .put("type", 1)
                                        .put("code", 1)
                                        .put("message", throwable.getMessage())
                                        .getParams());
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        // Uses the same event, type and code as the error path, so only the
                        // message (here the server's error text) tells the two apart in the log.
                        super.onDadaFailure(response);

                        AppLogSender.sendLogNew(1106178, EventParams
                                .CC()
                                .put("type", 1)
                                .put("code", 1)
                                .put("message", response.getErrorMsg())
                                .getParams());
                    }
                });
    }

    public void requestWarningTips(long taskId){
        // The work mode is read when the call is made, so a mode change between calls is picked
        // up.
        String workMode = WorkModeUtils.getCurrentWorkMode();
        warningModel.requestWarningTips(workMode, taskId);
    }


    public void attachView(FaceCheckView mvpView) {
        this.view = mvpView;

        // Each call builds a new model, so attaching again replaces the earlier model and its view
        // references.
        this.warningModel = new FaceCheckWarningModel();
        this.warningModel.attach(this, mvpView);
    }




}
