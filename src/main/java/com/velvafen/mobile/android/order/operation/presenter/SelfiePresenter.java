package com.velvafen.mobile.android.order.operation.presenter;

import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.android.event.PhotoUploadEvent;
import com.velvafen.mobile.android.order.operation.contract.ActivitySelfieView;
import com.velvafen.mobile.android.pojo.UploadBeanForRx;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.rxserver.RetryWithDelay;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.ToastUtils;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

/**
 * Runs the selfie screen's two button actions: declining the photo (as ActivityNoticeTakePhoto's
 * second button) and uploading the taken photo (as ActivityPhotoCertain).
 */
public class SelfiePresenter {

    private final IDadaApiV1 api;
    private final ImdadaActivity host;
    private final ActivitySelfieView view;

    public SelfiePresenter(IDadaApiV1 api, ImdadaActivity host) {
        this.api = api;
        this.host = host;
        this.view = (ActivitySelfieView) host;
    }

    /**
     * The decline button: action 9 buys the equipment, 13 confirms not wearing it, any other
     * reports not wearing it; the screen closes once the server accepts.
     */
    public void onAction(int action) {
        if (!Transporter.isLogin()) {
            view.onCloseClicked();
            return;
        }
        Flowable<ResponseBody> request;
        if (action == 9) {
            request = api.purchaseEquipment();
        } else if (action == 13) {
            request = api.getApi().confirmNoWear(MapBuilder.of("transporterId", Transporter.getUserId()).build());
        } else {
            request = api.getApi().reportNoWear(MapBuilder.of("transporterId", Transporter.getUserId()).build());
        }
        request.compose(RxTransformers.applySchedulers(host, true))
                .as(host.autoDisposable())
                .subscribe(new ResponseSubscriber(host) {
                    @Override public void onSuccess(Object data) {
                        view.onCloseClicked();
                    }
                });
    }

    /**
     * Uploads the photo at localPath: action 8 posts it as the user photo, any other action posts
     * it against the action and then shows the day's photos.
     */
    public void onPhotoAction(final int action, String localPath) {
        final UploadBeanForRx uploadBean = new UploadBeanForRx();
        ImageUploader.uploadImage(localPath, uploadBean, false).flatMap(new Function<Object, Publisher<ResponseBody>>() {
            @Override
            public Publisher<ResponseBody> apply(Object o) throws Exception {
                return action == 8 ? api.uploadUserPhoto(uploadBean.getFinalUrl(), Transporter.getUserId()).retryWhen(new RetryWithDelay(2, 0)) : api.uploadActionPhoto(uploadBean.getFinalUrl(), action).retryWhen(new RetryWithDelay(2, 0));
            }
        }).flatMap(new Function<Object, Publisher<ResponseBody>>() {
            @Override
            public Publisher<ResponseBody> apply(Object o) throws Exception {
                return action == 8 ? Flowable.just((ResponseBody) o) : api.getPhotoResult(Transporter.getUserId(), action).retryWhen(new RetryWithDelay(2, 0));
            }
        }).compose(RxTransformers.applySchedulers(host, true, 0, "处理中", false)).as(host.autoDisposable()).subscribe(new ResponseSubscriber(host) {
            @Override
            public void onSuccess(Object o) {
                ResponseBody body = (ResponseBody) o;
                if (action == 8) {
                    host.getEventBus().post(new PhotoUploadEvent());
                    ToastUtils.showShort("上传成功！");
                    view.onCloseClicked();
                } else {
                    try {
                        String photoUrlToday = (new JSONObject(body.getContent())).optString("dailySelfie");
                        view.showPhotos(photoUrlToday, action);
                        host.getEventBus().post(new PhotoUploadEvent());
                        view.onCloseClicked();
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(BaseException e) {
                super.onFailure(e);
                String error = this.getResponse().getErrorCode();
                if ("350".equals(error) || "351".equals(error)) {
                    if (action != 8) {
                        view.showFailedPhotos(uploadBean.getFinalUrl(), this.getResponse().getErrorMsg(), action);
                    }
                    view.onCloseClicked();
                }
                host.getEventBus().post(new PhotoUploadEvent());
            }
        });
    }
}
