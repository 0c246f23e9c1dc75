package com.velvafen.mobile.android.activity.photo;

import android.app.Activity;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.ImageFlowableCreater;
import com.velvafen.mobile.android.pojo.ItemPicInfo;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.tools.ToastUtils;

import app.delivery.process.DeliveryProcessManager;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirm button of the express brand's photo upload sheet: uploads the taken goods photos as the
 * delivery's pick-up photos, then moves the delivery process on and reopens the order.
 */
class UploadConfirmListener extends DialogItemClickListener {
    private final P2JdExpressTakePhotoPresenter presenter;

    UploadConfirmListener(P2JdExpressTakePhotoPresenter presenter, Activity activity) {
        super(activity);
        this.presenter = presenter;
    }

    @Override
    public void onDialogItemClick(Object item, int position) {
        // Position 0 is the confirm button.
        if (position != 0) {
            return;
        }
        final long deliveryId = presenter.deliveryId;
        List<String> urlList = new ArrayList<>();
        for (ItemPicInfo picInfo : presenter.getPhotoAdapter().getData()) {
            // Skips the placeholder so only taken photos are uploaded.
            if (picInfo != null && !picInfo.isTakePhoto()) {
                urlList.add(picInfo.getOrderPath());
            }
        }
        ImageUploader.upload((ImdadaActivity) getActivity(), new ImageFlowableCreater() {
            @Override
            public Flowable<ResponseBody> getFlowable() {
                return DadaApplication.getInstance().getApiV1().uploadFetchPhotos(deliveryId, getUrlList(), null);
            }
        }, urlList, "", "", true, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess() {
                int status = DeliveryProcessManager.getInstance().getProcessCode(presenter.processInfo, deliveryId);
                DeliveryProcessManager.getInstance().completeProcess(presenter.processInfo, status, deliveryId);
                EventBus.getDefault().post(new OrderOperationEvent(deliveryId, OrderOperationEvent.getSuccessStatus()));
                OrderOperation.getInstance().detail(getActivity(), deliveryId);
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show("上传失败");
            }

            @Override
            public void onError(String message) {
                ToastUtils.show("上传失败");
            }
        });
    }
}
