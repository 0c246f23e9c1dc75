/*
 * Sets up the shared photo flow with a delivery id, a process object and a list of order numbers
 * taken from the arguments. It also sets the guide texts and the header layout, and limits the
 * list to three photos with one required before submit.
 */
package com.velvafen.mobile.delivery.order.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.process.IDeliveryProcess;
import com.pelbeza.commons.view.DDToast;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;

public class G13FetchByPhotoPresenter extends BaseTakePhotoPresenter {

    public long deliveryId;
    public IDeliveryProcess process;
    public List<String> orderNos;

    public G13FetchByPhotoPresenter(LifecycleOwner component, Bundle arguments) {
        super(component, arguments);
    }

    @Override
    public void readArguments(Bundle arguments) {
        // Missing keys give 0 for the id and null for the process and the order numbers, as the
        // Bundle getters return.
        deliveryId = arguments.getLong("delivery_id");
        process = (IDeliveryProcess) arguments.getSerializable("processInfo");
        orderNos = arguments.getStringArrayList("jd_order_nos");
    }

    @Override
    public void setupActionText() {
        getView().showGuideTitle("拍照上传");
        getView().showGuideHint("确认上传，完成取货");
    }

    @Override
    public View createHeaderView(Context context) {
        return View.inflate(context, R.layout.header_carload_picture, null);
    }

    @Override
    public void showConfirmDialog(Activity activity) {
    }

    @Override
    public void showRealPhotoHint() {
        DDToast.showToast("请上传实拍图");
    }

    /**
     * submit uses these limits: with fewer than one photo it shows the hint toast, and otherwise
     * it calls showConfirmDialog.
     */
    @Override
    public int getMaxPhotoCount() {
        return 3;
    }

    @Override
    public int getRequiredPhotoCount() {
        return 1;
    }
}
