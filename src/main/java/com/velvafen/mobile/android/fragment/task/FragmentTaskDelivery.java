/*
 * Delivery step of a task. The fragment is built with an order through newInstance, and each
 * updateUI labels the operation button and requests the delivery details from the server;
 * showDescriptionInfo renders the response. The button asks for confirmation and then calls the
 * listener's onFinishTask.
 */
package com.velvafen.mobile.android.fragment.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.DescriptionInfo;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.constants.Extras;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

public class FragmentTaskDelivery extends FragmentTaskDeliveryPickupBase {

    public FragmentTaskDelivery() {
    }

    /**
     * Stores the order under EXTRA_ORDER, where FragmentTaskBase.onViewCreated reads it.
     */
    public static FragmentTaskDelivery newInstance(Order order) {

        FragmentTaskDelivery newFragment = new FragmentTaskDelivery();
        Bundle arguments = new Bundle();
        arguments.putSerializable(Extras.EXTRA_ORDER, order);
        newFragment.setArguments(arguments);
        return newFragment;
    }

    @OnClick(R.id.bt_task_dispatch)
    void dispatched() {
        // With no details loaded yet, the button only requests them again through updateUI instead
        // of offering to finish.
        if (descriptionInfo == null) {
            updateUI(order);

        } else {
            new AlertDialog.Builder(getActivity()).setTitle("确认货已送达")
                    .setMessage("请确认是否已送达？\n错误点击将影响您以后接单成功率，严重者将被禁止接单")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming reports completion to the host; the negative button just
                            // closes the dialog.
                            listener.onFinishTask();
                        }
                    }).setNegativeButton("取消", null).create().show();
        }
    }

    /**
     * Overridden only to carry the click annotation; the base route logic runs unchanged.
     */
    @OnClick(R.id.tv_receiver_route)
    @Override
    void receiverRoute() {
        super.receiverRoute();
    }

    @OnClick(R.id.tv_route)
    @Override
    void supplierRoute() {
        super.supplierRoute();
    }

    @Override
    public void updateUI(Order order) {
        super.updateUI(order);
        operationBtn.setText("点击确认已送达");
        // Each updateUI issues a new request; on success the detail rows and descriptionInfo are
        // rebuilt.
        DadaApi.v2_0().deliverOrderInfo(order.getId(), User.get().getUserid(), new RestOkCallback(getActivity()) {
            @Override
            public void onFailed(ResponseBody responseBody) {
                super.onFailed(responseBody);
                // Error code "1005" closes the host activity; the null check covers a fragment
                // already detached when the callback arrives.
                if ("1005".equals(responseBody.getErrorCode()) && FragmentTaskDelivery.this.getActivity() != null) {
                    FragmentTaskDelivery.this.getActivity().finish();
                }
            }

            @Override
            public void onOk(ResponseBody responseBody) {
                showDescriptionInfo(responseBody.getContentAs(DescriptionInfo.class));
            }
        });
    }

}
