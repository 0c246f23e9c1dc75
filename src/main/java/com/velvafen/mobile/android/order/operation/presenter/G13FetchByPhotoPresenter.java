/*
 * Configures the pickup cargo photo screen on top of BaseTakePhotoPresenter. It reads the delivery
 * id, a serialized IDeliveryProcess and a list of order numbers from the arguments, titles the
 * screen and its button, shows a static header, and sets photo limits of 3 and 1.
 */
package com.velvafen.mobile.android.order.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.List;

/**
 * 货物查看:
 */
public class G13FetchByPhotoPresenter extends BaseTakePhotoPresenter {
    private IDeliveryProcess processInfo;
    private long deliveryId;
    private List<String> jdOrderNos;

    public G13FetchByPhotoPresenter(LifecycleOwner owner, Bundle arguments) {
        super(owner, arguments);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // getLong returns 0 when "delivery_id" is absent.
        deliveryId = bundle.getLong("delivery_id");
        // The serialized value must implement IDeliveryProcess, or this cast throws.
        processInfo = (IDeliveryProcess) bundle.getSerializable("processInfo");
        jdOrderNos = bundle.getStringArrayList("jd_order_nos");
    }

    @Override
    protected void setTitles() {
        getView().setTitleText("拍照上传");
        getView().setButtonText("确认上传，完成取货");
    }

    @Override
    public View createHeaderView(Context context) {
        // This header has no click handlers, unlike the help-buy screen's example images.
        return View.inflate(context, R.layout.header_carload_picture, null);
    }


    @Override
    protected int getMaxPhotoCount() {
        return 3;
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
    public void showConfirmDialog(Activity activity) {

    }
}
