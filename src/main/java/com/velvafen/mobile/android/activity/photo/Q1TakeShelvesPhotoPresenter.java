/*
 * Drives the shelf-restocking photo screen for one delivery id, taking 1 to 10 photos and
 * submitting them through the v1 shelf-photo API. Confirming the warning action sheet calls
 * uploadShelfPhotos. On success it completes the delivery process step, posts a success
 * OrderOperationEvent and finishes the view. The proxy presenter also listens for that event.
 */
package com.velvafen.mobile.android.activity.photo;

import android.app.Activity;
import androidx.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import app.delivery.process.DeliveryProcessManager;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.ImageFlowableCreater;
import com.velvafen.mobile.android.pojo.ItemPicInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.ToastUtils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Q1TakeShelvesPhotoPresenter extends BaseTakePhotoPresenter {

    /**
     * Read with Bundle.getLong, so a missing "delivery_id" gives 0 rather than failing.
     */
    private long deliveryId;
    /**
     * Process info passed through unchanged to DeliveryProcessManager once the upload succeeds.
     */
    private IDeliveryProcess processInfo;

    public Q1TakeShelvesPhotoPresenter(LifecycleOwner lifecycleOwner, Bundle arguments) {
        super(lifecycleOwner, arguments);
    }

    @Override
    public void restoreArguments(Bundle arguments) {
        deliveryId = arguments.getLong("delivery_id");
        processInfo = (IDeliveryProcess) arguments.getSerializable("processInfo");
    }

    @Override
    protected void initTexts() {
        getView().showTitle("拍摄货架");
        getView().showOperationText("确认上传");
    }

    @Override
    protected View createHeaderView(Context context) {
        return View.inflate(context, R.layout.header_shelf_photography, null);
    }

    @Override
    protected int getMaxPhotoCount() {
        // Up to 10 shelf photos and at least 1; onPhotoRequired shows the one-photo toast.
        return 10;
    }

    @Override
    protected int getMinPhotoCount() {
        return 1;
    }

    @Override
    protected void onPhotoRequired() {
        ToastUtils.show("请上传实拍图");
    }

    @Override
    public void showPhotoDialog(Activity activity) {
        // The message warns that a wrong confirmation can hurt the rider's order-acceptance rate
        // or lead to bans or penalties.
        new MultiDialogView.Builder(activity, MultiDialogView.Style.ActionSheet, 0, "shelfphotography")
                .setTitle("确认上传照片")
                .setMessage((CharSequence) "请确认是否已经补货完成，错误点击将影响你以后接单成功率，严重者将被禁止接单或处罚")
                .setCancelTitle(activity.getString(R.string.cancel))
                .setOtherTitles(new String[]{activity.getString(R.string.confirm)})
                .setOnItemClickListener2(new DialogItemClickListener(activity) {
                    @Override
                    public void onDialogItemClick(Object tag, int position) {
                        // Position 0 is the single confirm title; the listener's own getActivity()
                        // is used rather than the activity captured by showPhotoDialog.
                        if (position == 0) {
                            uploadShelfPhotos(getActivity());
                        }
                    }
                }).build().setCancelable(true).show();
    }


    /**
     * Public so it can be called directly, bypassing the confirmation dialog.
     */
    public void uploadShelfPhotos(Activity activity) {
        List<String> urlList = new ArrayList<>();
        // Placeholder items flagged isTakePhoto and null entries are skipped, so only captured
        // photo paths are uploaded.
        for (ItemPicInfo itemPicInfo : photoAdapter.getData()) {
            if (itemPicInfo != null && !itemPicInfo.isTakePhoto()) {
                urlList.add(itemPicInfo.getOrderPath());
            }
        }
        ImageUploader.upload((ImdadaActivity) activity, new ImageFlowableCreater() {
            @Override
            public Flowable<ResponseBody> getFlowable() {
                // The shelf submission is built from the creator's getUrlList() together with the
                // restored deliveryId.
                return DadaApplication.getInstance().getApiV1().submitShelfPhotos(deliveryId, getUrlList());
            }
        }, urlList, "", "", true, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess() {
                // Completion runs before the event is posted, so listeners see the process step
                // already finished.
                DeliveryProcessManager.getInstance().completeProcess(processInfo, DeliveryProcessManager.getInstance().getProcessCode(processInfo, deliveryId), deliveryId);
                // TakePhotoProxyPresenter receives this success event on the main thread and
                // finishes the view too.
                EventBus.getDefault().post(new OrderOperationEvent(deliveryId, OrderOperationEvent.getSuccessStatus()));
                getView().finish();
            }

            @Override
            public void onFailure(String message) {
                // Failure and error both show the same toast and keep the screen open for a retry.
                ToastUtils.show("上传失败");
            }

            @Override
            public void onError(String message) {
                ToastUtils.show("上传失败");
            }
        });
    }
}
