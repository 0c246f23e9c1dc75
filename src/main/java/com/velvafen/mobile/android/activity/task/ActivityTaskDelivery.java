/*
 * Delivery step of a task: the base screen's route buttons are rebound here, the operation button
 * is relabelled as the confirm-delivered action, and the call-receiver button is shown. Confirming
 * delivery first checks for a required photo. It then asks for confirmation in a dialog before
 * finishing the task through the base class.
 */
package com.velvafen.mobile.android.activity.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.task.base.ActivityTaskDeliveryPickupBase;
import com.pelbeza.commons.tools.PhoneUtil;
import com.pelbeza.commons.tools.Toasts;

public class ActivityTaskDelivery extends ActivityTaskDeliveryPickupBase {

  /**
   * Overridden only to carry the click annotation, so the injector wires the button to this
   * method, which delegates unchanged.
   */
  @Override
  @OnClick(R.id.button_supplier_route)
  public void supplierRoute() {
    super.supplierRoute();
  }

  @Override
  @OnClick(R.id.button_receiver_route)
  public void receiverRoute() {
    super.receiverRoute();
  }

  @InjectView(R.id.button_call_receiver)
  Button callReceiverBtn;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    operationBtn.setText("点击确认已送达");
    // callReceiverBtn is assigned by the injector's inject, so that must have run before this line
    // or the field is null.
    callReceiverBtn.setVisibility(View.VISIBLE);
  }

  @OnClick(R.id.button_call_receiver)
  void callReceiver() {
    PhoneUtil.callSysPhoneUI(this, order.getReceiver_phone());
  }

  @OnClick(R.id.button_task_processing)
  void dispatched() {
    // A photo is demanded only when the paper item view exists and forces one. For example, with
    // paperItemView null, or with a photoTaker whose file path is set, the dialog opens directly.
    if (paperItemView != null && paperItemView.shouldForceTakePaper()
        && (photoTaker == null || TextUtils.isEmpty(photoTaker.getFilePath()))) {
      Toasts.shortToast(this, "该任务需要拍照才能完成");
    } else {
      new AlertDialog.Builder(this)
          .setTitle("确认货已送达")
          .setMessage("请确认是否已送达？\n错误点击将影响您以后接单成功率，严重者将被禁止接单")
          .setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              onFinishTask();
            }
          })
          .setNegativeButton("取消", null)
          .create()
          .show();
    }
  }

  public void onFinishTask() {
    // Called from the dialog's confirm button; passes the order to the base class's status step
    // with fixed arguments.
    startByOrderStatusWithLocate(this, order, true, 4, 0);
  }
}
