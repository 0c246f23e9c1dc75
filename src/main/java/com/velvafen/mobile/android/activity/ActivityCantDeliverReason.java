/*
 * Lets the user pick the reason an order cannot be delivered and reports it to the server. The
 * intent carries the order id, a serializable reason list and whether redelivery is supported.
 * onCreate injects the API service and builds the list only when that list is non-empty. Tapping a
 * reason either selects it or, for reasons with a custom redeliver time, opens
 * ActivityChooseRedeliverTime and selects the reason when that screen returns. Confirm submits the
 * selected reason, first through a confirmation sheet when redelivery is not supported, and on
 * success posts DeliveryFailedEvent and finishes.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.orderdetail.ActivityChooseRedeliverTime;
import com.velvafen.mobile.android.adapter.CantDeliverReasonAdapter;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.event.DeliveryFailedEvent;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.delivery.pojo.DeliveryFailedReason;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.ToastUtils;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class ActivityCantDeliverReason extends ImdadaActivity {
    @BindView(R.id.tv_cant_delivery_reason_msg)
    TextView tvCantDeliveryReasonMsg;
    @BindView(R.id.rcv_cant_deliver_reason)
    RecyclerView rcvCantDeliverReason;
    @BindView(R.id.btn_cant_deliver_reason_confirm)
    TextView tvCantDeliveryConfirm;

    /**
     * The list the adapter is built with. onClick reads the chosen reason from it using the
     * adapter's selected position.
     */
    private List<DeliveryFailedReason> deliveryFailedReasons;
    private CantDeliverReasonAdapter reasonAdapter;
    private long orderId;
    private boolean supportReDelivery;

    @Inject
    IDadaApiV1 service;

    public static Intent newIntent(Activity context, long orderId,
        List<DeliveryFailedReason> reasons, boolean supportReDelivery) {
        // The cast requires the list to be Serializable at runtime, such as an ArrayList; any
        // other list type throws ClassCastException here.
        return new Intent(context, ActivityCantDeliverReason.class)
            .putExtra("order_id", orderId)
            .putExtra("delivery_failed_reasons", (Serializable) reasons)
            .putExtra("isSupportReDelivery", supportReDelivery);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cant_deliver_reason;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setTitle("选择原因");
        loadArguments();
    }

    private void loadArguments() {
        deliveryFailedReasons = (List<DeliveryFailedReason>) getIntentExtras()
            .getSerializable("delivery_failed_reasons");
        orderId = getIntentExtras().getLong("order_id");
        supportReDelivery = getIntentExtras().getBoolean("isSupportReDelivery");
        // With an empty or missing list nothing is set up and reasonAdapter stays null, so confirm
        // then does nothing.
        if (!CollectionUtil.isEmpty(deliveryFailedReasons)) initViews();
    }

    private void initViews() {
        tvCantDeliveryReasonMsg.setMovementMethod(LinkMovementMethod.getInstance());
        // The tel: link in this text can be tapped only because LinkMovementMethod is set above.
        String orderPhone = "<font color='#1C89EA'><a href=\"tel:400-000-0000\"><b>400-000-0000</b></a></font>";
        tvCantDeliveryReasonMsg.setText(Html.fromHtml(Html.fromHtml("<![CDATA[" +
            "若因自身原因无法送达，请联系客服 "
            + orderPhone + "]]>")
            .toString()));
        reasonAdapter = new CantDeliverReasonAdapter(deliveryFailedReasons);
        rcvCantDeliverReason.setLayoutManager(new LinearLayoutManager(this));
        rcvCantDeliverReason.setHasFixedSize(true);
        rcvCantDeliverReason.addItemDecoration(
            new DividerItemDecoration.Builder(this, 1, 1)
                .setShowLastDivider(true)
                .build());
        reasonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final DeliveryFailedReason reason =
                    reasonAdapter.getItem(position);
                // Rows with custom redeliver time status 1 are not selected on tap. Instead the
                // choice screen gets the row position and the current day and hour, and
                // onActivityResult selects the row later. A tap on any other row selects it, and
                // tapping the row that is already selected does nothing.
                if (reason != null
                    && reason.getCustomRedeliverTimeStatus() == 1) {
                    startActivityForResult(
                        ActivityChooseRedeliverTime.newIntent(getActivity(),
                            orderId, position,
                            reason.getlRedeliverDay(), reason.getlRedeliverDayStr(),
                            reason.getlRedeliverHour()), 1);
                } else if (reasonAdapter.getSelectedPosition() != position) {
                    highlightConfirmButton();
                    reasonAdapter.setSelectedPosition(position);
                }
            }
        });
        rcvCantDeliverReason.setAdapter(reasonAdapter);
    }

    @OnClick({ R.id.btn_cant_deliver_reason_confirm })
    void onClick() {
        // Nothing is sent until the adapter exists and a row is selected, meaning the selected
        // position is 0 or more.
        if (reasonAdapter == null || reasonAdapter.getSelectedPosition() < 0) return;
        final DeliveryFailedReason reason =
            deliveryFailedReasons.get(reasonAdapter.getSelectedPosition());
        if (reason == null) {
            ToastUtils.show("程序出错了，请退出重试");
            return;
        }
        if (!supportReDelivery) {
            // Without redelivery support the user must confirm in an action sheet. Only item 0,
            // its single other title, submits the reason.
            new MultiDialogView
                .Builder(this, MultiDialogView.Style.ActionSheet, 0, "notSupportReDelivery")
                .setTitle("申请无法送达")
                .setMessage(
                    "申请无法送达后该订单将无法重新送达收货人，请将商品送回至发货点。")
                .setCancelTitle("取消")
                .setOtherTitles(new String[]{getString(R.string.confirm)})
                .setOnItemClickListener2(new DialogItemClickListener(getActivity()) {
                    @Override public void onDialogItemClick(Object o, int item) {
                        if (item == 0) {
                            submitReason(reason);
                        }
                    }
                })
                .build()
                .setCancelable(true)
                .show();
        } else {
            submitReason(reason);
        }
    }

    private void submitReason(final DeliveryFailedReason reason) {
        // Sends the reason id with its redeliver day and hour. onActivityResult fills these in for
        // rows that went through the time screen.
        service.reportDeliveryFailed(Transporter.getUserId(), orderId,
            reason.getReasonId(), reason.getlRedeliverDay(), reason.getlRedeliverHour())
            .subscribe(this, new ApiObserver<String>(this) {
                @Override
                public void onSuccess(String s) {
                    // Other screens learn of the report through the event bus. Finishing happens
                    // only in onSuccess.
                    ActivityCantDeliverReason.this.eventBus.post(new DeliveryFailedEvent());
                    ActivityCantDeliverReason.this.finish();
                }
            });
    }

    /**
     * Nothing here resets the background, so once highlighted the button stays highlighted.
     */
    private void highlightConfirmButton() {
        tvCantDeliveryConfirm.setBackgroundResource(R.drawable.bg_btn_primary);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the redeliver time screen. A result that is not OK leaves the rows and
        // the selection unchanged.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // The returned position says which row the chosen day and hour belong to. For example,
            // position 2 receives the three strings and becomes the selected row.
            int cantDeleverReasonPosition = data.getExtras().getInt("position");
            String midregionId = data.getExtras().getString("redeliverDayTime");
            String midregionStr = data.getExtras().getString("redeliverDayTimeString");
            String childregionId = data.getExtras().getString("redeliverHourTime");

            highlightConfirmButton();
            DeliveryFailedReason reason =
                reasonAdapter.getItem(cantDeleverReasonPosition);
            if (reason != null) {
                reason.setlRedeliverDay(midregionId);
                reason.setlRedeliverDayStr(midregionStr);
                reason.setlRedeliverHour(childregionId);
            }
            reasonAdapter.setSelectedPosition(cantDeleverReasonPosition);
        }
    }
}
