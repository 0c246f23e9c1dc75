/*
 * Sends an abnormal-order report. It checks the login, collects the local photo paths from the
 * picture items, and uploads each photo in turn. The values returned by the uploads are gathered
 * into one list, and that list is passed to submitInform together with the report fields. The view
 * is told to show progress before the chain starts, and every callback dismisses it before
 * reporting success or failure.
 */
package com.velvafen.mobile.android.activity.abnormalreport;

import android.text.TextUtils;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.pojo.ItemPicInfo;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.rxserver.BaseSubscriber2;
import com.velvafen.mobile.android.rxserver.DadaException;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.FileUploader;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.Toasts;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

class AbnormalReportPresenter extends BasePresenter<AbnormalReportView> {

    IDadaApiV1 iDadaApiV1;

    public AbnormalReportPresenter(IDadaApiV1 iDadaApiV1) {
        this.iDadaApiV1 = iDadaApiV1;
    }

    public void confirmReport(final int userId, final long orderId, final long reasonId, final String content,
                              List<ItemPicInfo> pics) {
        // When the user is not logged in, only a toast appears and the method returns before the
        // view or the network is touched.
        if (!User.isLogin()) {
            Toasts.shortToast("用户未登录, 请先登录后再试");
            return;
        }

        final List<String> photoPaths = new ArrayList<>();
        if (pics != null && pics.size() != 0) {
            for (ItemPicInfo i : pics) {
                // The take-photo item and any item with an empty path are skipped, so a list of
                // [photo A, take-photo item] yields one path.
                if (!i.isTakePhoto() && !TextUtils.isEmpty(i.getOrderPath())) {
                    photoPaths.add(i.getOrderPath());
                }
            }
        }

        getView().showProgress();
        // If no paths were collected, toList still emits an empty list, so the report is submitted
        // with no photos.
        Flowable.fromIterable(photoPaths)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String imgPath) throws Exception {
                        ResponseBody resp;
                        // Any throwable from the upload becomes a DadaException with a fixed
                        // message, so onError sends it to the view's fail callback.
                        try {
                            resp = FileUploader.uploadFile(imgPath);
                        } catch (Throwable t) {
                            throw new DadaException("照片上传失败");
                        }

                        // A response that is not ok, or an ok response with a null cache, also
                        // ends the stream; otherwise the cache value as a string stands for this
                        // photo.
                        if (!resp.isOk()) {
                            throw new DadaException("照片上传失败 " + resp.getErrorMsg());
                        } else if (resp.getCache() == null) {
                            throw new DadaException("照片上传失败");
                        }
                        return String.valueOf(resp.getCache());
                    }
                })
                .toList()
                .toFlowable()
                .flatMap(new Function<List<String>, Publisher<ResponseBody>>() {
                    @Override
                    public Publisher<ResponseBody> apply(List<String> strings) throws Exception {
                        // This runs once, with the values in the same order as photoPaths; if any
                        // upload fails, the error ends the stream first and no report is sent.
                        return iDadaApiV1.submitInform(userId, orderId, reasonId, content, strings);
                    }
                })
                .compose(RxSchedulers.<ResponseBody>io_main(getView(), false))
                .as(getView().<ResponseBody>bindAutoDisposable())
                .subscribe(new BaseSubscriber2<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody t) {
                        getView().dismissProgress();
                        getView().success();
                    }

                    @Override
                    public void onFailure(BaseException exception) {
                        getView().dismissProgress();
                        getView().fail(exception.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissProgress();
                        // Only DadaException messages reach the view's fail; any other error is
                        // left to the base subscriber's onError.
                        if (e instanceof DadaException) {
                            getView().fail(e.getMessage());
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }
}
