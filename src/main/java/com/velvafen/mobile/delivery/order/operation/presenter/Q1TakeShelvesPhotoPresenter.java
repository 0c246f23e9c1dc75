/*
 * Sets up the shared photo flow for a shelf screen. It reads a delivery id and a process object,
 * sets its texts and header, and allows up to ten photos with one required. On submit it shows an
 * action sheet whose confirm choice calls uploadShelfPhotos with the dialog helper's activity.
 */
package com.velvafen.mobile.delivery.order.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.process.IDeliveryProcess;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.view.DDToast;

import androidx.lifecycle.LifecycleOwner;

import app.dialog.callback2.BaseDialogHelper;

public class Q1TakeShelvesPhotoPresenter extends BaseTakePhotoPresenter {

    public long deliveryId;
    public IDeliveryProcess process;

    public Q1TakeShelvesPhotoPresenter(LifecycleOwner component, Bundle arguments) {
        super(component, arguments);
    }

    @Override
    public void readArguments(Bundle arguments) {
        // Without these keys the id is 0 and the process is null.
        deliveryId = arguments.getLong("delivery_id");
        process = (IDeliveryProcess) arguments.getSerializable("processInfo");
    }

    @Override
    public void setupActionText() {
        getView().showGuideTitle("拍摄货架");
        getView().showGuideHint("确认上传");
    }

    @Override
    public View createHeaderView(Context context) {
        return View.inflate(context, R.layout.header_shelf_photography, null);
    }

    @Override
    public void showConfirmDialog(Activity activity) {
        new MultiDialogView
                .Builder(activity, MultiDialogView.Style.ActionSheet, 0, "shelfphotography")
                .setTitle("确认上传照片")
                .setMessage("请确认是否已经补货完成，错误点击将影响你以后接单成功率，严重者将被禁止接单或处罚")
                .setCancelText(activity.getString(R.string.cancel))
                .setDestructiveButtons(activity.getString(R.string.confirm))
                .setOnDialogItemClickListener(new BaseDialogHelper(activity) {
                    @Override
                    public void onDialogItemClick(Object context, int witchClick) {
                        // Only index 0 triggers uploadShelfPhotos. The activity comes from the
                        // BaseDialogHelper that was built with the caller's activity.
                        if (witchClick == 0) {
                            uploadShelfPhotos(this.getActivity());
                        }
                    }
                })
                .create()
                .setTouchOutsideCancel(true)
                .show();
    }

    @Override
    public void showRealPhotoHint() {
        DDToast.showToast("请上传实拍图");
    }

    public void uploadShelfPhotos(Activity activity) {
    }

    /**
     * The base class's addPhoto and onPhotoClick enforce this cap of ten. Once ten photos are
     * present, the placeholder is dropped.
     */
    @Override
    public int getMaxPhotoCount() {
        return 10;
    }

    @Override
    public int getRequiredPhotoCount() {
        return 1;
    }
}
