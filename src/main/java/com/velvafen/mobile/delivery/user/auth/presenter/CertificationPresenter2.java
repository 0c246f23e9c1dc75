package com.velvafen.mobile.delivery.user.auth.presenter;

import android.util.Base64;

import app.delivery.api.DeliveryApi;
import app.delivery.api.TaskApi;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.DadaProgressSubscriber;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.StartWorkVerifyResult;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.user.auth.contract.CertCallback;
import app.common.permission.WorkModeUtils;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.bean.FaceIDDataStruct;
import com.pelbeza.commons.tools.ChainMap;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The liveness screen's five face-verify calls: the detector's signed result (delta and best
 * image) goes to the server of the flow, and the answer goes back to the screen as a result code.
 */
public class CertificationPresenter2 {
    private final CertCallback view;

    public CertificationPresenter2(CertCallback view) {
        this.view = view;
    }

    private static Map<String, Object> faceBody(Detector detector) {
        FaceIDDataStruct data = detector.g();
        byte[] best = data.images.get("image_best");
        return ChainMap.create()
                .put("userId", Transporter.getUserId())
                .put("delta", data.delta)
                .put("image_best", best == null ? "" : Base64.encodeToString(best, Base64.NO_WRAP))
                .map();
    }

    /** The real-name check: the face against the ID card that the courier confirmed. */
    public void verifyIdCardFace(Detector detector, String idCardName, String idCardNum, String idCardUrl) {
        Map<String, Object> body = faceBody(detector);
        body.put("id_card_name", idCardName);
        body.put("id_card_number", idCardNum);
        body.put("id_card_front_photo", idCardUrl);
        ApiContainer.getInstance().create(DeliveryApi.class).submitIdentity(body)
                .execute(view, new DadaProgressSubscriber<String>(view) {
                    @Override
                    public void onDadaSuccess(String s) {
                        view.onNetResult(false, R.string.pass);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {
                        view.onApiError(R.string.not_pass, apiResponse.getErrorMsg());
                    }

                    @Override
                    public void onDadaError(Throwable t) {
                        view.onNetError(R.string.not_pass, t.getMessage());
                    }
                });
    }

    /** The face check when the start-work result asks for it again. */
    public void verifyClockFace(Detector detector) {
        compareStartWork(detector, 2);
    }

    public void verifyStartWorkFace(Detector detector) {
        compareStartWork(detector, 3);
    }

    private void compareStartWork(Detector detector, int scene) {
        Map<String, Object> body = faceBody(detector);
        body.put("scene", scene);
        body.put("work_mode", WorkModeUtils.getWorkMode());
        ApiContainer.getInstance().create(TaskApi.class).compareStartWorkCertification(body)
                .execute(view, new DadaProgressSubscriber<StartWorkVerifyResult>(view) {
                    @Override
                    public void onDadaSuccess(StartWorkVerifyResult result) {
                        // A refused face may be tried again until the third failure.
                        if (result.getResult() == 1) {
                            view.onNetResult(false, R.string.verify_pass);
                        } else if (result.getFailNum() < 3) {
                            view.onNetResult(false, R.string.verify_fail1);
                        } else {
                            view.onNetResult(false, R.string.verify_fail2);
                        }
                    }

                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {
                        view.onServiceError(R.string.verify_fail3, apiResponse.getErrorMsg());
                    }

                    @Override
                    public void onDadaError(Throwable t) {
                        view.onNetError(R.string.verify_fail1, t.getMessage());
                    }
                });
    }

    /** The land start-work check: the face against the selfie taken for the supplier (verify/comparison). */
    public void verifyTodoFace(int supplierId, String selfImgUrl, Detector detector) {
        verifyTransporterFace(supplierId, selfImgUrl, detector, false);
    }

    /** As verifyTodoFace, where the todo module lets the face step be skipped. */
    public void verifySkippableTodoFace(int supplierId, String selfImgUrl, Detector detector) {
        verifyTransporterFace(supplierId, selfImgUrl, detector, true);
    }

    private void verifyTransporterFace(int supplierId, String selfImgUrl, Detector detector, boolean canSkip) {
        Map<String, Object> body = faceBody(detector);
        body.put("supplierId", supplierId);
        body.put("selfImgUrl", selfImgUrl);
        body.put("canSkipFace", canSkip);
        ApiContainer.getInstance().create(TaskApi.class).verifyComparison(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DadaApiSubscriber<ResponseBody>() {
                    @Override
                    public void onDadaSuccess(ResponseBody responseBody) {
                        if (responseBody.isOk()) {
                            view.onNetResult(false, R.string.start_work_pass);
                        } else {
                            view.onServiceError(R.string.verify_fail, responseBody.getErrorMsg());
                        }
                    }

                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {
                        view.onServiceError(R.string.verify_fail, apiResponse.getErrorMsg());
                    }

                    @Override
                    public void onDadaError(Throwable t) {
                        view.onNetError(R.string.verify_fail, t.getMessage());
                    }
                });
    }
}
