/*
 * A pickup-confirmation screen built on the delivery/pickup base. It relabels the operation
 * button. A tap on that button either refuses with a toast when a required photo is missing, or
 * asks for confirmation before submitting the fetch.
 */
package com.velvafen.mobile.android.activity.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.task.base.ActivityTaskDeliveryPickupBase;
import com.pelbeza.commons.tools.Toasts;

public class ActivityTaskPickup extends ActivityTaskDeliveryPickupBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, which assigns operationBtn and sets up the bottom
        // layout before this label replaces the button text.
        operationBtn.setText("点击确认已取货");
    }

    public void onFetchTask() {
        // Reached only from the positive button of the confirmation dialog in operationBtn.
        startByOrderStatusWithLocate(this, order, true, 3, 0);
    }

    @OnClick(R.id.operationBtn)
    void operationBtn() {
        //校验是否需要拍照
        if (paperItemView != null && paperItemView.shouldForceTakePaper()
                && (photoTaker == null || TextUtils.isEmpty(photoTaker.getFilePath()))) {
            Toasts.shortToast(this, "该任务需要拍照才能完成");
        } else

            new AlertDialog.Builder(this)
                    .setTitle("确认货已取到")
                    .setMessage("请确认是否已取到货？\n错误点击将影响您以后接单成功率，严重者将被禁止接单")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onFetchTask();
                        }
                    })
                    .setNegativeButton("取消", null).create().show();
    }

    @Override
    @SuppressWarnings("all")
    @OnClick(R.id.supplierRoute)
    public void supplierRoute() {
        super.supplierRoute();
    }

    @Override
    @SuppressWarnings("all")
    @OnClick(R.id.receiverRoute)
    public void receiverRoute() {
        super.receiverRoute();
    }
}
