/*
 * Shows a task waiting for pickup and lets the user confirm the goods were collected. updateUI
 * labels the operation button and asks the server for the order's description: a successful
 * response goes to showDescriptionInfo, while error 1005 closes the hosting activity. operationBtn
 * gates on descriptionInfo. While it is null, a click re-runs updateUI to fetch again; once it is
 * set, a confirmation dialog leads to the listener's onFetchTask.
 */
package com.velvafen.mobile.android.fragment.task;

import android.app.Activity;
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

/**
 * 任务详情（待取货）
 */
public class FragmentTaskPickup extends FragmentTaskDeliveryPickupBase {

    public static FragmentTaskPickup newInstance(Order order) {
        FragmentTaskPickup fragmentTaskPickup = new FragmentTaskPickup();
        Bundle args = new Bundle();
        args.putSerializable(Extras.EXTRA_ORDER, order);
        fragmentTaskPickup.setArguments(args);
        return fragmentTaskPickup;
    }

    /**
     * The hosting activity must implement TaskListener, or the cast throws ClassCastException when
     * the fragment attaches.
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (TaskListener) activity;
    }

    @Override @OnClick(R.id.tv_route) void supplierRoute() {
        super.supplierRoute();
    }

    @Override @OnClick(R.id.tv_receiver_route) void receiverRoute() {
        super.receiverRoute();
    }

    @OnClick(R.id.bt_task_dispatch) void operationBtn() {
        // While descriptionInfo is null, the click only retries the fetch instead of offering
        // confirmation.
        if (descriptionInfo == null) {
            updateUI(order);
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle("确认货已取到")
                    .setMessage("请确认是否已取到货？\n错误点击将影响您以后接单成功率，严重者将被禁止接单")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            listener.onFetchTask();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create()
                    .show();
        }
    }

    /**
     * Runs the superclass rendering first, then starts an asynchronous request keyed by the order
     * id and the current user's id. Each call sends a new request.
     */
    @Override public void updateUI(Order order) {
        super.updateUI(order);
        operationBtn.setText("点击确认已取货");
        DadaApi.v2_0()
                .fetchOrderInfo(order.getId(), User.get().getUserid(),
                        new RestOkCallback(getActivity()) {
                            @Override public void onFailed(ResponseBody response) {
                                super.onFailed(response);
                                // Error code 1005 closes the hosting activity. The null check
                                // covers a response that arrives after the fragment has detached,
                                // when getActivity returns null. Other failures get only the
                                // callback's default handling.
                                if ("1005".equals(response.getErrorCode())) {
                                    Activity activity = FragmentTaskPickup.this.getActivity();
                                    if (activity != null) {
                                        activity.finish();
                                    }
                                }
                            }

                            @Override public void onOk(ResponseBody response) {
                                showDescriptionInfo(response.getContentAs(DescriptionInfo.class));
                            }
                        });
    }
}
