/*
 * Drives the shelf-photo step: it reads a delivery id and process info from the bundle, shows a
 * shelf header and requires one to ten photos. Confirming the action-sheet dialog calls
 * onShelfConfirmed with the listener's activity.
 */
package com.velvafen.mobile.android.order.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.ToastUtils;

/**
 * 上货架 拍照
 *
 */
public class Q1TakeShelvesPhotoPresenter extends BaseTakePhotoPresenter {

    /**
     * Both fields are set in readArguments; Bundle.getLong yields 0 when "delivery_id" is absent.
     */
    private long deliveryId;
    private IDeliveryProcess processInfo;

    public Q1TakeShelvesPhotoPresenter(LifecycleOwner owner, Bundle bundle) {
        super(owner, bundle);
    }

    @Override
    public void readArguments(Bundle bundle) {
        deliveryId = bundle.getLong("delivery_id");
        processInfo = (IDeliveryProcess) bundle.getSerializable("processInfo");
    }

    @Override
    protected void setTitles() {
        getView().setTitleText("拍摄货架");
        getView().setButtonText("确认上传");
    }

    @Override
    public View createHeaderView(Context context) {
        return View.inflate(context, R.layout.header_shelf_photography, null);
    }

    @Override
    protected int getMaxPhotoCount() {
        return 10;
    }

    @Override
    protected int getMinPhotoCount() {
        return 1;
    }

    @Override
    protected void showPhotoRequiredToast() {
        ToastUtils.show("请上传实拍图");
    }

    @Override
    public void showConfirmDialog(final Activity activity) {
        // The message asks the courier to confirm that restocking is done, and warns that a
        // mistaken confirmation lowers their order success rate or can bring a ban or penalty.
        new MultiDialogView.Builder(activity, MultiDialogView.Style.ActionSheet, 0, "shelfphotography")
                .setTitle("确认上传照片")
                .setMessage("请确认是否已经补货完成，错误点击将影响你以后接单成功率，严重者将被禁止接单或处罚")
                .setCancelTitle(activity.getString(R.string.cancel))
                .setOtherTitles(activity.getString(R.string.confirm)).setOnItemClickListener2(new DialogItemClickListener(activity) {
            @Override
            public void onDialogItemClick(Object o, int which) {
                // Only index 0, the confirm entry, proceeds, and it passes the listener's
                // getActivity rather than the activity parameter.
                if (which == 0) {
                    onShelfConfirmed(getActivity());
                }
            }
        }).build().setCancelable(true).show();
    }

    public void onShelfConfirmed(Activity activity) {

    }
}
