/*
 * Fills one order-detail timeline view from an Order's status code and timestamps, picks the
 * single bottom action button and its click handler, and sends requests through the two injected
 * API interfaces. The timeline uses two switches on the same status: one picks the stage icon, the
 * other fills actual times by falling through from later stages to earlier ones. After that,
 * expected times are written. Clicks, request results and timer ticks are all passed to the view
 * returned by getView(). The presenter holds one countdown at a time for time-limit protection;
 * startProtectTimer replaces it and stopProtectTimer cancels it.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.delivery.pojo.FeedbackFirstCategory;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;
import com.pelbeza.commons.tools.ListUtil;
import com.velvafen.mobile.library.applog.v3.AppLogSender;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.ViewUtils;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.DateUtil;
import com.pelbeza.commons.tools.Strings;

import java.util.Date;
import java.util.List;

class NewOrderDetailItemPresenter extends BasePresenter<NewOrderDetailItemView> {

    private IDadaApiV1 iDadaApiV1;
    private IDadaApiV2 iDadaApiV2;

    public NewOrderDetailItemPresenter(IDadaApiV1 iDadaApiV1, IDadaApiV2 iDadaApiV2) {
        this.iDadaApiV1 = iDadaApiV1;
        this.iDadaApiV2 = iDadaApiV2;
    }

    /**
     * Null when no countdown is running. startProtectTimer sets it and stopProtectTimer clears it,
     * so this field always refers to the only live timer.
     */
    private CountDownTimer protectTimer;


    /**
     * Timestamps read from the order are epoch seconds and are multiplied by 1000 for Date. The
     * demand times are minutes and are multiplied by 60 before being added to seconds. The same
     * view is filled in place and returned.
     */
    public View generateDistributeTimeDialogLayout(View view, Order order) {
        int orderStatus = order.getOrder_status();
        View ivPickingUp = view.findViewById(R.id.iv_picking_up);
        View ivDispatching = view.findViewById(R.id.iv_dispatching);
        View ivFinish = view.findViewById(R.id.iv_finish);
        View ivArriving = view.findViewById(R.id.iv_arriving);
        View ivReturn = view.findViewById(R.id.iv_return);
        // Sets at most one stage icon visible for a given status. Hiding happens only in the
        // status-5 branch below.
        switch (orderStatus) {
            case 4:
                ivFinish.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivDispatching.setVisibility(View.VISIBLE);
                break;
            case 100:
                ivPickingUp.setVisibility(View.VISIBLE);
                break;
            case 9:
            case 10:
                ivReturn.setVisibility(View.VISIBLE);
                break;
            default:
                // need_arrive_shop 0 means there is no shop-arrival stage, so the pickup icon
                // stands for the current step. Any other value shows the arriving icon.
                if (order.getNeed_arrive_shop() == 0) {
                    ivPickingUp.setVisibility(View.VISIBLE);
                } else {
                    ivArriving.setVisibility(View.VISIBLE);
                }
                // A cancelled order hides all four stage icons that could have been shown,
                // including the one just made visible. The return icon is left as it was.
                if (orderStatus == 5) {
                    ivPickingUp.setVisibility(View.GONE);
                    ivDispatching.setVisibility(View.GONE);
                    ivFinish.setVisibility(View.GONE);
                    ivArriving.setVisibility(View.GONE);
                }
                break;
        }

        Context context = view.getContext();
        int redColor = context.getResources().getColor(R.color.brand_danger);
        int greenColor = context.getResources().getColor(R.color.brand_success);

        TextView tvExpectFinishTime = (TextView) view.findViewById(R.id.tv_expect_time_finish);

        TextView tvExpectPickupTime = (TextView) view.findViewById(R.id.tv_expect_time_pickup);
        TextView tvExpectArriveTime = (TextView) view.findViewById(R.id.tv_expect_time_arrive);
        FrameLayout flArrive = (FrameLayout) view.findViewById(R.id.fl_arrive);
        FrameLayout flPickUp = (FrameLayout) view.findViewById(R.id.fl_pick_up);
        FrameLayout flCancel = (FrameLayout) view.findViewById(R.id.fl_cancel);
        FrameLayout flReturn = (FrameLayout) view.findViewById(R.id.fl_return);
        long demandDeliverTime = order.getDemand_deliver_time();
        long demandArriveTime = order.getDemand_arrive_time();
        // The cases deliberately have no break until case 2. Status 4 fills finish, pickup and
        // arrive times; 5 and 9/10 add their own row and then fill pickup and arrive; 3 fills
        // pickup and arrive; 2 fills only arrive. Other statuses fill nothing here, which is why
        // later cases re-check orderStatus.
        switch (orderStatus) {
            case 4:
                TextView tvRealFinishTime = (TextView) view.findViewById(R.id.tv_real_time_finish);
                long realFinishTime = order.getActual_finish_time();
                // On time means finished by accept time plus the demanded delivery minutes. For
                // example, accept 1000 and demand 30 give a deadline of 1000 + 1800 = 2800, so
                // 2700 is green and 2900 is red.
                if (realFinishTime <= order.getAccept_time() + demandDeliverTime * 60) {
                    tvRealFinishTime.setTextColor(greenColor);
                } else {
                    tvRealFinishTime.setTextColor(redColor);
                }
                tvRealFinishTime.setText(DateUtil.FORMAT22.format(new Date(realFinishTime * 1000)));
            case 5:
                if (orderStatus == 5) {
                    TextView tvRealCancelTime = (TextView) view.findViewById(R.id.tv_real_time_cancel);
                    flCancel.setVisibility(View.VISIBLE);
                    tvRealCancelTime.setText("--");
                }
            case 9:
            case 10:
                if (orderStatus == 9 || orderStatus == 10) {
                    flReturn.setVisibility(View.VISIBLE);
                }
            case 3:
                TextView tvRealPickupTime = (TextView) view.findViewById(R.id.tv_real_time_pickup);
                long realPickupTime = order.getActual_fetch_time();
                tvRealPickupTime.setText(DateUtil.FORMAT22.format(new Date(realPickupTime * 1000)));
                // A zero fetch time means no pickup was recorded. The text has already been set
                // from that zero, so the whole row is hidden for a cancelled order.
                if (orderStatus == 5 && realPickupTime == 0) {
                    flPickUp.setVisibility(View.GONE);
                }
            case 2:
                // The arrive row is skipped only when the order needs a shop arrival that has not
                // happened yet.
                if (order.getNeed_arrive_shop() != 1 || order.getIs_arrive_shop() != 0) {
                    TextView tvRealArriveTime = (TextView) view.findViewById(R.id.tv_real_time_arrive);
                    long realArriveTime = order.getActual_arrive_time();
                    // For these two sources the accept time stands in for arrival. The check below
                    // is then green whenever demandArriveTime is not negative.
                    if (TextUtils.equals(order.getSource_from(), "jdMall") || TextUtils.equals(order.getSource_from(), "openapi-7fresh")){
                        realArriveTime = order.getAccept_time();
                    }
                    if (realArriveTime <= order.getAccept_time() + demandArriveTime * 60) {
                        tvRealArriveTime.setTextColor(greenColor);
                    } else {
                        tvRealArriveTime.setTextColor(redColor);
                    }
                    tvRealArriveTime.setText(DateUtil.FORMAT22.format(new Date(realArriveTime * 1000)));
                    if (orderStatus == 5 && realArriveTime == 0) {
                        flArrive.setVisibility(View.GONE);
                    }
                }
                break;
        }
        ((TextView) view.findViewById(R.id.tv_real_time_accept)).setText(DateUtil.FORMAT22.format(new Date(order.getAccept_time() * 1000)));
        tvExpectPickupTime.setText("--");
        // Expected arrival is accept plus demand minutes. For example, accept 1000 and 15 minutes
        // give 1900 seconds, which becomes 1,900,000 ms.
        tvExpectArriveTime.setText(DateUtil.FORMAT22.format(new Date((order.getAccept_time() + demandArriveTime * 60) * 1000)));
        // Cancelled (5) and returned (9, 10) orders always show "--". Otherwise the first matching
        // rule wins: accurate service order, then flow type 2, then the origin mark in status 2 or
        // 3, then accept plus demand.
        if (orderStatus != 5 && orderStatus != 9 && orderStatus != 10) {
            if (order.isAccurateJdServiceOrder()){
                // Only an order in status 3 or 4 with a recorded fetch time gets fetch time plus
                // demand minutes. Every other case gets "--".
                if ((orderStatus==3||orderStatus==4)&&order.getActual_fetch_time() > 0){
                    tvExpectFinishTime.setText(DateUtil.FORMAT22.format(new Date((order.getActual_fetch_time() + demandDeliverTime * 60) * 1000)));
                }else {
                    tvExpectFinishTime.setText("--");
                }
            }else if (order.getOrder_flow_type() == 2) {
                // Remaining minutes are the demand minutes minus the whole minutes elapsed since
                // accept, using integer division. For example, demand 60 and 25.5 minutes elapsed
                // give 60 − 25 = 35, passed on as 2,100,000 ms. The value goes negative once the
                // order is overdue.
                long handleTime = demandDeliverTime - (System.currentTimeMillis() - order.getAccept_time() * 1000) / (1000 * 60);
                tvExpectFinishTime.setText(Strings.getJDMALLExpectFinishTime(handleTime * 60 * 1000));
            } else if (order.getOrigin_mark().contains("同城速递") &&
                    (order.getOrder_status() == 3 || order.getOrder_status() == 2)) {
                if (order.getNeed_arrive_shop() == 1 && order.getIs_arrive_shop() == 0) {
                    tvExpectFinishTime.setText("--");
                } else {
                    String timeLimit = Strings.getTimeString(order.getOrder_time_limit_string());
                    // When the helper yields nothing, the raw limit string is shown instead and
                    // colored red.
                    if (TextUtils.isEmpty(timeLimit)) {
                        tvExpectFinishTime.setText(order.getOrder_time_limit_string());
                        tvExpectFinishTime.setTextColor(redColor);
                    } else {
                        tvExpectFinishTime.setText(timeLimit);
                    }
                }
            } else {
                tvExpectFinishTime.setText(DateUtil.FORMAT22.format(new Date((order.getAccept_time() + demandDeliverTime * 60) * 1000)));
            }
        } else {
            tvExpectFinishTime.setText("--");
        }

        return view;
    }

    /**
     * Adds one accumulated log entry with the order id, caller and transporter id. Nothing is
     * recorded while no transporter is logged in.
     */
    public void sendCallLog(int caller, long orderId) {
        if (Transporter.isLogin()) {
            AppLogSender.setAccumulateLog("10129", JsonSerializer.toJson(
                    ChainMap.create("order_id", orderId)
                            .put("caller", caller)
                            .put("transporter_id",
                                    Transporter.get().getId())
                            .map()));
        }
    }

    /**
     * The same TextView is rebound for each order, so each branch sets visibility, text and
     * listener. Checks later in a case override earlier ones, so their order matters.
     */
    public void bindBottomOperation(Order order, TextView operation) {
        switch (order.getOrder_status()) {
            case 1:
                operation.setVisibility(View.GONE);
                break;
            case 2:
                operation.setVisibility(View.VISIBLE);
                operation.setText(R.string.cancel_order);
                operation.setOnClickListener(cancelOrderListener);
                // In status 2 the default is the cancel dialog. Later checks switch it to wrong
                // fetch or mark error, or hide it. A button hidden by an earlier check stays
                // hidden even if the KS branch later sets its text and listener, because that
                // branch does not make it visible again.
                if (order.isJdDJOrder()) {
                    if (order.needArrive()) {
                        ViewUtils.gone(operation);
                    } else {
                        operation.setText(R.string.wrong_fetch);
                        operation.setOnClickListener(wrongFetchListener);
                    }
                }
                if (order.getCancel_process() == 1) {
                    ViewUtils.gone(operation);
                }
                if (order.isJDMallOrder()) {
                    ViewUtils.gone(operation);
                }
                if (order.isKSOrder()) {
                    if (order.needArrive() || order.isHelpBuyOrder()) {
                        ViewUtils.gone(operation);
                    } else {
                        operation.setText(R.string.mark_error);
                        operation.setOnClickListener(onlyCancelOrderListener);
                    }
                }
                break;
            case 3:
                operation.setVisibility(View.VISIBLE);
                boolean enableShowDeliverFail;
                // The button appears only when there are reasons to pick from. Display mode 0 uses
                // the flat reasons list, and any other mode uses the grouped list.
                if (null != (Integer) order.getOrder_delivery_failed_reasons_display_mode()) {
                    if (order.getOrder_delivery_failed_reasons_display_mode() == 0) {
                        enableShowDeliverFail = !ListUtil.isEmpty(order.getOrder_delivery_failed_reasons());
                    } else {
                        enableShowDeliverFail = !ListUtil.isEmpty(order.getOrder_delivery_failed_reasons_groups());
                    }
                } else {
                    enableShowDeliverFail = false;
                }
                if (enableShowDeliverFail) {
                    operation.setText(R.string.apply_cant_deliver);
                    operation.setOnClickListener(markJDErrorListener);
                } else {
                    operation.setVisibility(View.GONE);
                }
                break;
            // Completed and cancelled orders share the complaint button. An existing complaint
            // shows a label with no listener, so a listener set earlier on this view is removed.
            case 5:
            case 4:
                operation.setVisibility(View.GONE);
                if (order.getHas_complaint() == 0) {
                    operation.setVisibility(View.VISIBLE);
                    operation.setText(R.string.complaint);
                    operation.setOnClickListener(complaintListener);
                } else {
                    operation.setVisibility(View.VISIBLE);
                    operation.setText(R.string.already_complaint);
                    operation.setOnClickListener(null);
                }
                // JD mall orders never show this button, even after the branch above made it
                // visible.
                if (order.isJDMallOrder()) {
                    ViewUtils.gone(operation);
                }
                break;
            default:
                operation.setVisibility(View.GONE);
                break;
        }
        // Applies after every status branch, so special orders never show the button.
        if (order.ifHaveSpecialOrder()) {
            operation.setVisibility(View.GONE);
        }
    }

    /**
     * Each listener resolves getView() when clicked, not when bound. Each one is created once per
     * presenter and shared by every rebind.
     */
    View.OnClickListener cancelOrderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().showCancelOrderDialog();
        }
    };
    View.OnClickListener onlyCancelOrderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().cancelOrder();
        }
    };

    View.OnClickListener wrongFetchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().wrongFetch();
        }
    };

    View.OnClickListener complaintListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().complaint();
        }
    };
    View.OnClickListener markJDErrorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().markJDError();
        }
    };

    /**
     * Requests the earning detail for this order and the logged-in transporter. Does nothing when
     * logged out.
     */
    void toEarningDetail(Order order, Activity activity) {
        if (Transporter.isLogin()) {
            iDadaApiV2.orderEarningDetail(order.getId(), Transporter.get().getId(), activity, true);
        }
    }

    /**
     * The request is composed with RxSchedulers.io_main and bound through the view's
     * bindAutoDisposable. Only success is handled here, by telling the view to call applySuccess;
     * failures are left to ProgressSubscriber.
     */
    public void applyOrderTimeLimitProtect(Order order) {
        iDadaApiV1.applyOrderTimeLimitProtect(AwsomeDaemonService.getId(), order.getId())
                .compose(RxSchedulers.io_main(getView(), true))
                .as(getView().bindAutoDisposable())
                .subscribe(new ProgressSubscriber<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody result) {
                        NewOrderDetailItemPresenter.this.getView().applySuccess();
                    }
                });
    }

    /**
     * protectTime is in seconds and the timer ticks each second. Calling this again cancels
     * the earlier timer before starting a new one.
     */
    public void startProtectTimer(int protectTime) {
        stopProtectTimer();
        // Duration and interval are in milliseconds. For example, protectTime 90 gives 90000 ms
        // with a tick about every 1000 ms, and each remaining value is converted by
        // getOffsetMinutes for display.
        protectTimer = new CountDownTimer(protectTime * 1000, 1000) {
            @Override
            public void onTick(long remainTime) {
                getView().setDistributeTime(true, DateUtil.getOffsetMinutes(remainTime));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the protection time is cleared from the view and
                // applying is enabled again.
                getView().setDistributeTime(false, 0);
                getView().setApplyEnable(true);
            }
        };
        protectTimer.start();
    }

    /**
     * Safe to call with no timer running. Afterwards the field is null, so a second call does
     * nothing.
     */
    public void stopProtectTimer() {
        if (protectTimer != null) {
            protectTimer.cancel();
            protectTimer = null;
        }
    }

    /**
     * Loads the feedback categories and opens feedback only when at least one category is
     * returned. An empty result leaves the screen as it is.
     */
    public void getCategoryData() {
        iDadaApiV1.getFeedbackBaseInfo()
                .compose(RxSchedulers.io_main(getView(), true))
                .as(getView().bindAutoDisposable())
                .subscribe(new ProgressSubscriber<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody result) {
                        List<FeedbackFirstCategory> categories = result.getContentAsList(FeedbackFirstCategory.class);
                        if (!ListUtil.isEmpty(categories)) {
                            getView().jumpToFeedback(categories);
                        }
                    }

                    @Override
                    public void onFailure(BaseException exception) {
                        super.onFailure(exception);
                    }
                });
    }

}
