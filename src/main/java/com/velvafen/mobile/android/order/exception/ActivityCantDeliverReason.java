/*
 * Shows the reasons an order cannot be delivered, lets the user pick one and submits it, with an
 * optional redelivery day and hour chosen on ActivityChooseRedeliverTime. The order id, reason
 * list, redelivery flag and jump type arrive as Intent extras built by createIntent. initValue
 * reads them, and renderView builds the list only when there is at least one reason. The confirm
 * button submits the selected reason, first asking in an action sheet when redelivery is
 * unsupported. A 60310 failure leads through a SIM card verify dialog and status check that
 * resubmits on status 0, and success posts DeliveryFailedEvent and finishes.
 */
package com.velvafen.mobile.android.order.exception;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.RestClient;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.event.DeliveryFailedEvent;
import com.velvafen.mobile.android.order.exception.adapter.CantDeliverReasonAdapter;
import com.velvafen.mobile.delivery.pojo.DeliveryFailedReason;
import com.velvafen.mobile.android.pojo.JDSimCardVerifyStatusResult;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.MapBuilder;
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
    @Inject
    IDadaApiV1 orderService;

    private long orderId;
    /**
     * This is the same list the adapter is built from, so adapter positions index straight into it
     * in onClick.
     */
    private List<DeliveryFailedReason> reasons;
    private CantDeliverReasonAdapter adapter;
    /**
     * When false, confirm first asks the user in an action sheet before submitting.
     */
    private boolean supportReDelivery;
    /**
     * It is only compared with 1 in checkSimCardThenSubmit: 1 sends actionType 3, and any other
     * value sends 2.
     */
    private int actionMoreJumpType;

    public static Intent createIntent(Activity activity, long orderId,
                                      List<DeliveryFailedReason> reasonList, boolean isSupportReDelivery, int actionMoreJumpType) {
        Intent intent = new Intent(activity, ActivityCantDeliverReason.class);
        intent.putExtra("order_id", orderId);
        // The list is cast to Serializable, so the caller must pass a serializable List
        // implementation or this cast throws ClassCastException.
        intent.putExtra("delivery_failed_reasons", (Serializable) reasonList);
        intent.putExtra("isSupportReDelivery", isSupportReDelivery);
        intent.putExtra("actionmore_jumptype",actionMoreJumpType);
        return intent;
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
        initValue();
    }

    private void initValue() {
        // The unchecked cast relies on the extra holding DeliveryFailedReason items, as stored by
        // createIntent.
        reasons = (List<DeliveryFailedReason>) getIntentExtras().getSerializable("delivery_failed_reasons");
        orderId = getIntentExtras().getLong("order_id");
        supportReDelivery = getIntentExtras().getBoolean("isSupportReDelivery");
        actionMoreJumpType = getIntentExtras().getInt("actionmore_jumptype");
        // With no reasons the adapter stays null, so a confirm click does nothing.
        if (CollectionUtils.isEmpty(reasons)) {
            return;
        }
        renderView();
    }

    private void renderView() {
        // LinkMovementMethod makes the link inside the HTML text tappable.
        tvCantDeliveryReasonMsg.setMovementMethod(LinkMovementMethod.getInstance());
        // The inner fromHtml result is turned into a plain string and parsed a second time, and
        // only the outer result, with its styling and link, is shown.
        tvCantDeliveryReasonMsg.setText(Html.fromHtml(Html.fromHtml("<![CDATA[若因自身原因无法送达，请联系客服 <font color='#1C89EA'><a href=\"tel:400-000-0000\"><b>400-000-0000</b></a></font>]]>").toString()));

        adapter = new CantDeliverReasonAdapter(reasons);
        rcvCantDeliverReason.setLayoutManager(new LinearLayoutManager(this));
        rcvCantDeliverReason.setHasFixedSize(true);
        // setShowLastDivider also draws a divider under the final row.
        RecyclerView.ItemDecoration divider = new DividerItemDecoration.Builder(this, 1, 1)
                .setShowLastDivider(true)
                .build();

        rcvCantDeliverReason.addItemDecoration(divider);
        // There are three outcomes. A reason with customRedeliverTimeStatus 1 opens the time
        // picker with request code 1 and is selected only later in onActivityResult. Tapping the
        // row that is already selected does nothing. Any other row is selected at once, and the
        // confirm button gets its primary background.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // This goes through the outer field because the listener parameter named adapter
                // shadows it as a raw BaseQuickAdapter.
                DeliveryFailedReason selectedItem = (DeliveryFailedReason) ActivityCantDeliverReason.this.adapter.getItem(position);
                if (null != selectedItem && selectedItem.getCustomRedeliverTimeStatus() == 1)
                    startActivityForResult(ActivityChooseRedeliverTime.createIntent(getActivity(), orderId, position, selectedItem.getlRedeliverDay(), selectedItem.getlRedeliverDayStr(), selectedItem.getlRedeliverHour()), 1);
                else if (ActivityCantDeliverReason.this.adapter.getSelectedPosition() == position)
                    return;
                else {
                    // This only restyles the confirm button, marking that a selection now exists.
                    onBackClicked();
                    ActivityCantDeliverReason.this.adapter.setSelectedPosition(position);
                }
            }
        });
        rcvCantDeliverReason.setAdapter(adapter);
    }

    @OnClick(R.id.btn_cant_deliver_reason_confirm)
    void onClick() {
        // Returns when the list was never built because there were no reasons, or when the adapter
        // reports a negative selected position.
        if (adapter == null || adapter.getSelectedPosition() < 0)
            return;

        // This is safe to index directly because the adapter was built from this same list.
        final DeliveryFailedReason failedReason = reasons.get(adapter.getSelectedPosition());
        if (null == failedReason) {
            ToastUtils.show("程序出错了，请退出重试");
            return;
        }

        // With redelivery unsupported, the user must confirm in an action sheet. Only which == 0,
        // the single confirm entry, submits, so cancelling or dismissing sends nothing.
        if (!supportReDelivery) {
            new MultiDialogView.Builder(this, MultiDialogView.Style.ActionSheet, 0, "notSupportReDelivery").setTitle("申请无法送达")
                    .setMessage((CharSequence) "申请无法送达后该订单将无法重新送达收货人，请将商品送回至发货点。")
                    .setCancelTitle("取消").setOtherTitles(new String[]{getString(R.string.confirm)}).setOnItemClickListener2(new DialogItemClickListener(getActivity()) {
                @Override
                public void onDialogItemClick(Object tag, int which) {
                    if (which == 0) {
                        submitReason(failedReason);
                    }
                }
            }).build().setCancelable(true).show();
        } else {
            // With redelivery supported, the reason is submitted at once with no prompt.
            submitReason(failedReason);
        }
    }

    /**
     * Sends the chosen reason with its redelivery day and hour; success posts DeliveryFailedEvent
     * and closes the screen.
     */
    private void submitReason(final DeliveryFailedReason failedReason) {
        // The day and hour sent are whatever the reason object holds, including values written
        // onto it by onActivityResult after the time picker returns.
        orderService.submitCantDeliverReason(Transporter.getUserId(),
                orderId, failedReason.getReasonId(), failedReason.getlRedeliverDay(), failedReason.getlRedeliverHour())
                .subscribe(this, new ApiObserver(this) {
                    @Override
                    public void onSuccess(Object value) {
                        handleResult((String) value);
                    }

                    @Override
                    public void onFailure(ApiResponse response) {
                        // error 60310: the SIM card has to be verified before submitting
                        if ("60310".equals(response.getErrorCode())) {
                            DadaApplication.getInstance().getDialogUtil().showSimCardVerifyDialog(ActivityCantDeliverReason.this, new MultiDialogView.OnDialogClickListener() {
                                @Override
                                public void onClick() {
                                    // The verify dialog's confirm runs the SIM status check, which
                                    // resubmits this same reason.
                                    checkSimCardThenSubmit(failedReason);
                                }
                            });
                        } else
                            super.onFailure(response);
                    }

                    public void handleResult(String result) {
                        // Other screens learn of the failure through eventBus, and this screen
                        // then closes.
                        eventBus.post(new DeliveryFailedEvent());
                        finish();
                    }
                });
    }

    /**
     * Runs whenever a reason becomes selected, both on a direct tap and after a redelivery time
     * comes back.
     */
    private void onBackClicked() {
        tvCantDeliveryConfirm.setBackgroundResource(R.drawable.bg_btn_primary);
    }

    private void checkSimCardThenSubmit(final DeliveryFailedReason failedReason) {
        // actionType is 3 when actionMoreJumpType is 1 and 2 otherwise; for example, jump type 0
        // sends 2.
        RestClient.Companion.getApiInStance().getSimCardApi().verifySimCardStatus(MapBuilder.newBuilder()
                .put("orderId", orderId)
                .put("actionType", actionMoreJumpType == 1 ? 3 : 2).build())
                .subscribe(this, new RxCallback<JDSimCardVerifyStatusResult>(this) {
                    @Override
                    public void onSuccess(JDSimCardVerifyStatusResult jdSimCardVerifyStatusResult) {
                        // Activation status 0 resubmits the same reason, and a further 60310
                        // failure would show the verify dialog again. Any other status only shows
                        // the server's toast text, if present, and nothing is submitted.
                        if (jdSimCardVerifyStatusResult.getActivationStatus() == 0) {
                            submitReason(failedReason);
                        } else {
                            if (!TextUtils.isEmpty(jdSimCardVerifyStatusResult.getToastMsg())) {
                                ToastUtils.show(jdSimCardVerifyStatusResult.getToastMsg());
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the time picker, request code 1, is handled, so backing out of the
        // picker leaves the previous selection unchanged.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode != 1)
            return;
        // The returned position identifies which reason the chosen time belongs to.
        int pos = data.getExtras().getInt("position");
        String redeliverDayTime = data.getExtras().getString("redeliverDayTime");
        String redeliverDayTimeString = data.getExtras().getString("redeliverDayTimeString");
        String redeliverHourTime = data.getExtras().getString("redeliverHourTime");
        onBackClicked();
        // The adapter exists here because the picker can only be opened from its item click
        // listener.
        DeliveryFailedReason reason = (DeliveryFailedReason) adapter.getItem(pos);
        if (null != reason) {
            // The reason is changed in place, so a later submitReason sends these day and hour
            // values.
            reason.setlRedeliverDay(redeliverDayTime);
            reason.setlRedeliverDayStr(redeliverDayTimeString);
            reason.setlRedeliverHour(redeliverHourTime);
        }
        // The picked reason becomes selected only now, after a time was chosen.
        adapter.setSelectedPosition(pos);
    }
}
