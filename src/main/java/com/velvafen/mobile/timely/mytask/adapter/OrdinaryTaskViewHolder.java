/*
 * Binds one OrderTaskInfo row of a list to an order card and turns taps, slides and countdown ends
 * into accept, reject or refuse actions. update() runs on each bind: it stores the item and its
 * adapter position, resets labels, images and visibility, and, for task type 1 with assign status
 * 1 to 3, swaps the normal accept row for the weak-assignment countdown container. Every accept
 * path, whether tap, slide or the weak-assign button, ends in clickTakeOrder(), which logs, checks
 * login and sleep state, then hands off to the dialog handler and OrderAcceptor. Refusals and
 * countdown ends are posted on EventBus for other subscribers, while the reject-assign path sends
 * its request from here. The click handlers read orderTaskInfo, so update() must have run before
 * any of them.
 */
package com.velvafen.mobile.timely.mytask.adapter;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.DeleteAssignOrderEvent;
import com.velvafen.mobile.delivery.event.assignment.WeakAssignmentRefreshStatusEvent;
import com.velvafen.mobile.delivery.home.generalsetting.slide.SlideSwitchType;
import com.velvafen.mobile.delivery.order.ExponentialOrderTagView;
import com.velvafen.mobile.delivery.pojo.GlobalKey;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.delivery.view.RefreshListOrderItemView;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.timely.event.WeakAssignmentCountDownEndEvent;
import com.velvafen.mobile.timely.event.WeakAssignmentRefusePreEvent;
import com.velvafen.mobile.ui.view.assignment.CountdownButton;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.velvafen.mobile.ui.view.button.CommonButtonRelativeLayout;
import com.velvafen.mobile.ui.view.button.PrimarySlideButton;
import com.velvafen.mobile.ui.view.button.SlideButton;
import com.jd.security.norbelor.core.Bridge;
import com.pelbeza.commons.view.DDToast;

import java.util.List;

import app.mvp.BaseView;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.EventParams;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.core.click.ClickGuard;
import k.i.g.f.m.r0.vibration.VibrationHelper;
import app.launch2.MainLauncher;
import app.net.api.ApiContainer;
import app.page.adapter.ModelAdapter;
import app.marker.TrackedAction;
import app.order.accept.OrderAcceptor;
import app.common.permission.OrderDialogHandler;
import app.common.permission.OrderDialogs;
import app.common.permission.WorkModeUtils;
import app.config.ConfigKeys;
import jma.touch.JmaTouchReporter;
import app.ui.slide.SlideListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the countdown-end listener so that both countdown buttons can report back to this
 * holder, which passes the end on as an event.
 */
@TrackedAction
public class OrdinaryTaskViewHolder extends ModelAdapter.ViewHolder<OrderTaskInfo> implements CountdownButton.OnCountdownEndListener {

    /**
     * Cast from the item view's context in init, so the view must be inflated with an Activity
     * context or init throws ClassCastException.
     */
    public Activity activity;
    @BindView(R.id.rl_content)
    public RelativeLayout rlContent;
    @BindView(R.id.vp_orders)
    public RefreshListOrderItemView vpOrders;
    /**
     * Shared dialog helper fetched from the application instance; every sleep, reject and accept
     * dialog in this holder goes through it.
     */
    public OrderDialogHandler dialogUtil;
    @BindView(R.id.refresh_list_exponential_score_reward)
    public ExponentialOrderTagView exponentialScoreRewardTipView;
    @BindView(R.id.ll_accept_and_anther_action)
    public LinearLayout llAcceptAndAntherAction;
    @BindView(R.id.btn_anther_action)
    public CommonButtonLinearLayout btnOtherOperation;
    @BindView(R.id.psbtn_accept)
    public PrimarySlideButton psbtnAccept;
    @BindView(R.id.cbrl_operation_accept)
    public CommonButtonRelativeLayout cbrlOperationAccept;//点击接单的按钮
    @BindView(R.id.sbtn_weak_assign_accept)
    public SlideButton sbtnWeakAssignAccept;//滑动接单的按钮
    @BindView(R.id.ctv_operation_accept)
    public CountdownButton ctvOperationAccept;//接单区域倒计时
    @BindView(R.id.ctv_operation_refuse)
    public CountdownButton ctvOperationRefuse;//拒单区域倒计时
    @BindView(R.id.ll_weak_assign_operation_container)
    public LinearLayout llWeakAssignOperationContainer;

    /**
     * One acceptor per holder. Each call sets its originFrom field just before calling grabTask or
     * acceptTask, so the value always matches the path that set it last.
     */
    public OrderAcceptor acceptOrderOperation;

    /**
     * Null until the first update(). It is replaced on every rebind, so callbacks that run later
     * may see a different item.
     */
    public OrderTaskInfo orderTaskInfo;
    /**
     * Adapter position captured at bind time; only the accept log in clickTakeOrder reads it.
     */
    private int position;
    private ModelAdapter<OrderTaskInfo> adapter;

    /**
     * Creates the per-holder helpers. super.init runs first with the same view, and the Activity
     * is taken from that view's context.
     */
    @Override
    public void init(View convertView) {
        super.init(convertView);
        activity = (Activity) convertView.getContext();
        dialogUtil = DadaApplication.getInstance().getAppConfig();
        acceptOrderOperation = new OrderAcceptor();
    }

    /**
     * Tapping the card body only handles the gating cases: a sleeping logged-in user sees the
     * sleep dialog, a logged-out user is sent to the main activity, and an awake logged-in user
     * gets no action here.
     */
    @OnClick(R.id.rl_content)
    @Bridge.MethodTag
    public void clickOrderItem() {
        if (Transporter.isLogin() && Transporter.get().isSleep()) {
            dialogUtil.showSleepDialog(activity, true);
        } else if (!Transporter.isLogin()) {
            MainLauncher.launchMainActivity(activity);
        }
    }

    /**
     * Acts only when isOrder() is true, which matches update() showing this button only for such
     * items. The request is sent from the dialog's dismiss callback, not right away.
     */
    @OnClick({R.id.btn_anther_action})
    public void clickRejectAssignOrder() {
        if (orderTaskInfo.isOrder()) {
            dialogUtil.showRejectAssignDialog(activity, new MultiDialogView.DismissListener() {

                @Override
                public void onDismiss() {
                    // Nothing is sent unless the host Activity is a BaseView, because that view
                    // supplies the retry dialog, the progress subscriber and the lifecycle binding
                    // that disposes the request automatically.
                    if (orderTaskInfo.getOrder() != null) {
                        if (activity instanceof BaseView) {
                            BaseView view = (BaseView) activity;
                            // The id is read into a local before the request so that the success
                            // callback posts the same id even if the holder is rebound meanwhile.
                            // A config flag picks the V2 endpoint, which takes a parameter map, or
                            // the V1 endpoint, which takes positional arguments.
                            long id = orderTaskInfo.getOrder().getId();
                            (ConfigKeys.isNewBatchApiOpen()
                                    ? ApiContainer.getInstance()
                                    .getRestClientV2()
                                    .rejectOrderAppoint(EventParams.of("transporterId", Transporter.getUserId())
                                    .put("orderId", id)
                                    .getParams())
                                    : ApiContainer.getInstance()
                                    .getRestClientV1()
                                    .rejectAppointOrder(Transporter.getUserId(), id))
                                    .compose(RxHelper.retryAndShowDialog(view, true))
                                    .as(view.bindAutoDisposable())
                                    .subscribe(new LegacyProgressSubscriber<ResponseBody>(view) {
                                        @Override
                                        public void onSuccess(ResponseBody response) {
                                            DDToast.s("拒绝成功！");
                                            // Subscribers receive the rejected order id so they
                                            // can remove it from their lists.
                                            EventBus.getDefault().post(new DeleteAssignOrderEvent(id, 2));
                                        }
                                    });
                        }
                    }
                }
            });
        }
    }

    /**
     * Shared entry point for a tap on psbtnAccept, the end of a slide on it, and
     * weakAssignAcceptOrder(). The log is sent before the login and sleep checks, so it is
     * recorded even when acceptance stops there.
     */
    @OnClick(R.id.psbtn_accept)
    @Bridge.MethodTag
    public void clickTakeOrder() {
        // triggerType is 1 when the slide-accept setting is on and 0 otherwise; isRecommend is 1
        // for assign tasks.
        AppLogSender.setRealTimeLog(String.valueOf(1006005), EventParams.of("uuid", GlobalKey.UUID)
                .put("task_id", orderTaskInfo.getTaskId())
                .put("position", position)
                .put("triggerType", VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ACCEPT.name()) ? 1 : 0)
                .put("isRecommend", orderTaskInfo.isAssignTask() ? 1 : 0)
                .put("workMode", WorkModeUtils.getCurrentWorkMode()).getParams());
        // Same gating as clickOrderItem, but here both cases return so that no accept dialog
        // opens.
        if (Transporter.isLogin() && Transporter.get().isSleep()) {
            dialogUtil.showSleepDialog(activity, true);
            return;
        } else if (!Transporter.isLogin()) {
            MainLauncher.launchMainActivity(activity);
            return;
        }
        // Order items go through acceptTaskInfo and are grabbed with originFrom 13. All other
        // items use the acceptOrder dialog below.
        if (orderTaskInfo.isOrder()) {
            dialogUtil.acceptTaskInfo(activity, orderTaskInfo, new OrderDialogs.OrderAcceptListener() {
                @Override
                public void accept(OrderTaskInfo t) {
                    acceptOrderOperation.originFrom = 13;
                    acceptOrderOperation.grabTask(activity, t.getOrder());
                }
            });
        } else {

            dialogUtil.acceptOrder(orderTaskInfo, activity, new OrderDialogs.OrderAcceptListener() {
                @Override
                @Bridge.MethodTag
                public void accept(OrderTaskInfo t) {
                    // Tags the card with the task id of the item the dialog returned, which is t
                    // and not necessarily the current orderTaskInfo.
                    rlContent.setTag(t.getTaskId());
                    if (t.isAssignTask()) {
                        Order order = t.getFirstOrder();
                        // Distance is looked up by the first order's id. A missing entry gives
                        // null, which becomes 0 before it is set on the order.
                        Float aFloat = t.getDistanceMap().get(order.getId());
                        order.setDistanceBetweenYouAndSupplier(aFloat == null ? 0 : aFloat);
                        acceptOrderOperation.originFrom = 3;
                        acceptOrderOperation.acceptTask(activity, order, t.getTaskId(), order.getTask_order_over_time_allowance(), t, 7);
                    } else if (t.isAssignOrder()) {
                        acceptOrderOperation.originFrom = 11;
                        acceptOrderOperation.grabTask(activity, t.getOrder());
                    } else {
                        // originFrom is chosen in priority order: sourceFrom 9 gives 26, otherwise
                        // taskType 1 gives 28, otherwise 1. For example, sourceFrom 9 with
                        // taskType 1 gives 26, because the sourceFrom check comes first.
                        Task task = t.getTask();
                        if (t.getSourceFrom() == 9) {
                            acceptOrderOperation.originFrom = 26;
                        } else if (task.getTaskType() == 1) {
                            acceptOrderOperation.originFrom = 28;
                        } else {
                            acceptOrderOperation.originFrom = 1;
                        }

                        // Type 1 tasks are accepted through acceptTask with the first order and no
                        // OrderTaskInfo. Any other type uses acceptTaskDefault with the whole
                        // task.
                        if (task.getType() == 1) {

                            acceptOrderOperation.acceptTask(activity, t.getFirstOrder(), task.getTask_id(), task.getTask_order_over_time_allowance(), null, 8);
                        } else {
                            acceptOrderOperation.acceptTaskDefault(activity, task);
                        }
                    }
                }
            });
        }
    }

    /**
     * The else branch passes -1 so that a recycled view does not keep the red-packet image from a
     * previous item.
     */
    private void handleRedPacket(boolean isRedPacketTask) {
        if (isRedPacketTask) {
            psbtnAccept.setTextRightImage(R.drawable.icon_red_packet);
        } else {
            psbtnAccept.setTextRightImage(-1);
        }
    }

    @Override
    public void update(OrderTaskInfo info, ModelAdapter<OrderTaskInfo> adapter) {
        this.adapter = adapter;
        orderTaskInfo = info;
        // Position is looked up from the adapter by item, not passed in.
        position = adapter.getPosition(info);
        List<Order> orderList = orderTaskInfo.getOrderList();

        btnOtherOperation.setVisibility(orderTaskInfo.isOrder() ? View.VISIBLE : View.GONE);

        // Passing nulls clears tips left by a previous item when this one has none.
        if (null != orderTaskInfo.getAssignTask() && null != orderTaskInfo.getAssignTask().getDisplayTips()) {
            TaskSystemAssign.DisplayTips tips = orderTaskInfo.getAssignTask().getDisplayTips();
            exponentialScoreRewardTipView.setTitleAndMessage(tips.getTitle(), tips.getDesc());
        } else {
            exponentialScoreRewardTipView.setTitleAndMessage(null, null);
        }

        // Assumes getFirstOrder() is non-null. With three orders the label reads "接单（共3单）", and
        // with one it reads "接单".
        if (orderTaskInfo.getFirstOrder().isHelpBuyOrder()) {
            psbtnAccept.setText(R.string.accept_order_help_buy);
        } else {
            psbtnAccept.setText(orderList.size() == 1 ? "接单" : String.format("接单（共%d单）", orderList.size()));
        }
        // Style 1 is reset on each bind because the transfer branch below may switch it to 5.
        psbtnAccept.setButtonStyle(1);

        //弱指派的接单倒计时
        if (orderTaskInfo.getTask() != null && orderTaskInfo.getTask().getTaskType() == 1) {
            // Status 1 or 2 runs the countdown on the refuse button, and status 3 runs it on the
            // accept button. Each countdown gets the task's local end timestamp and task id, and
            // this holder as listener, so onCountdownEnd later receives that id.
            int status = orderTaskInfo.getTask().getCurrentAssignStatus();
            if (status == 1 || status == 2) {
                // Only the refuse label differs between status 1 and status 2; the second-line tip
                // is the same for both.
                ctvOperationRefuse.setFirstLineText(status == 1 ? AppContextHolder.getContext().getString(R.string.weak_refusal_without_responsibility) : AppContextHolder.getContext().getString(R.string.refuse), null, null);
                ctvOperationRefuse.setSecondLineTipText(AppContextHolder.getContext().getString(R.string.weak_automatically_reject), null, null);
                ctvOperationRefuse.setCountdownTextSize(null, null);
                ctvOperationRefuse.startListCountdown(orderTaskInfo.getTask().getCountDownSecondLocalOverTimestamp(), orderTaskInfo.getTask().getTask_id(), false);
                ctvOperationRefuse.setCountdownListener(this);

                // The count label is used only for more than one order. An empty or single-order
                // list falls back to the plain label.
                if (CollectionUtils.isNotEmpty(orderList) && orderList.size() > 1) {
                    ctvOperationAccept.setFirstLineText(AppContextHolder.getContext().getString(R.string.weak_accept_order_by_num, orderList.size() + ""), -1, null);
                } else {
                    ctvOperationAccept.setFirstLineText(AppContextHolder.getContext().getString(R.string.weak_accept), -1, null);
                }
                ctvOperationAccept.setCountdownTextSize(-1, null);
            } else if (status == 3) {
                ctvOperationRefuse.setFirstLineText(AppContextHolder.getContext().getString(R.string.refuse), null, null);
                ctvOperationRefuse.setCountdownTextSize(null, null);
                if (CollectionUtils.isNotEmpty(orderList) && orderList.size() > 1) {
                    ctvOperationAccept.setFirstLineText(AppContextHolder.getContext().getString(R.string.weak_accept_order_by_num, orderList.size() + ""), -1, null);
                } else {
                    ctvOperationAccept.setFirstLineText(AppContextHolder.getContext().getString(R.string.weak_accept), -1, null);
                }
                // Holds only with the reservation feature flag on, a reservation first order and
                // exactly one order. It switches the accept tip to gray and the countdown text to
                // orange, and otherwise passes -1 for both.
                boolean isReservationWeakAssign = ConfigKeys.isReservationOrderFeatureOpen() &&
                        orderTaskInfo.getFirstOrder().isReservationOrder() &&
                        CollectionUtils.isNotEmpty(orderList) &&
                        orderList.size() == 1;
                ctvOperationAccept.setSecondLineTipText(AppContextHolder.getContext().getString(R.string.weak_automatically_pick_up), isReservationWeakAssign ? ContextCompat.getColor(activity, R.color.gray_999999) : -1, null);
                ctvOperationAccept.setCountdownTextSize(isReservationWeakAssign ? ContextCompat.getColor(activity, R.color.orange_ff8d0a) : -1, null);
                ctvOperationAccept.startListCountdown(orderTaskInfo.getTask().getCountDownSecondLocalOverTimestamp(), orderTaskInfo.getTask().getTask_id(), false);
                ctvOperationAccept.setCountdownListener(this);
            }
        }

        // Visibility is reset to the normal accept row on every bind, and the weak-assign block
        // below may swap it.
        boolean isSlideAccept = VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ACCEPT.name());
        llAcceptAndAntherAction.setVisibility(View.VISIBLE);
        llWeakAssignOperationContainer.setVisibility(View.GONE);
        psbtnAccept.setSlideEnable(isSlideAccept);
        if (isSlideAccept) {
            // A listener is set only when sliding is on. A finished slide goes through
            // clickTakeOrder like a tap, slide start triggers vibration, and each touch event is
            // reported.
            psbtnAccept.setOnSlideCompleteListener(new SlideListener() {
                @Override
                public void onSlideStart() {
                    VibrationHelper.INSTANCE.vibrateIfEnabled();
                }

                @Override
                public void onSlideEnd() {
                    clickTakeOrder();
                }

                @Override
                public void onSlideEvent(MotionEvent event) {
                    JmaTouchReporter.reportAcceptTouch(activity, event);
                }
            });
        }
        // Repeats the task type and status test from above. The countdown texts set there are
        // visible only when this block shows the weak-assign container, and status values outside
        // 1 to 3 keep the normal row.
        if (orderTaskInfo.getTask() != null && orderTaskInfo.getTask().getTaskType() == 1) {
            int status = orderTaskInfo.getTask().getCurrentAssignStatus();
            if (status == 1 || status == 2 || status == 3) {
                llAcceptAndAntherAction.setVisibility(View.GONE);
                llWeakAssignOperationContainer.setVisibility(View.VISIBLE);
                // ClickGuard drops fast repeated taps so that one tap cannot start two accept
                // flows.
                cbrlOperationAccept.setOnClickListener(v -> {
                    if (!ClickGuard.isFastClick(v)) {
                        weakAssignAcceptOrder();
                    }
                });
                // The slide button inside the weak-assign container appears only when the
                // slide-accept setting is on.
                if (isSlideAccept) {
                    sbtnWeakAssignAccept.setVisibility(View.VISIBLE);
                    sbtnWeakAssignAccept.setOnSlideCompleteListener(new SlideListener() {
                        @Override
                        public void onSlideStart() {
                            VibrationHelper.INSTANCE.vibrateIfEnabled();
                        }

                        @Override
                        public void onSlideEnd() {
                            weakAssignAcceptOrder();
                        }

                        @Override
                        public void onSlideEvent(MotionEvent event) {
                            JmaTouchReporter.reportAcceptTouch(activity, event);
                        }
                    });
                } else {

                    sbtnWeakAssignAccept.setVisibility(View.GONE);
                }
            }
        }

        // Runs after the label and style are set above, so transfer type 2 overrides both. For
        // example, two orders read "接受转单（共2单）" with style 5.
        if (orderTaskInfo.getFirstOrder().getTransferToHallOrderInfo() != null &&
                orderTaskInfo.getFirstOrder().getTransferToHallOrderInfo().getTransferOrderType() == 2) {
            psbtnAccept.setText(orderList.size() == 1 ? "接受转单" : String.format("接受转单（共%d单）", orderList.size()));
            psbtnAccept.setButtonStyle(5);
        }
        // A sleeping transporter gets every accept control disabled. When awake, both psbtnAccept
        // and cbrlOperationAccept are clickable only when psbtnAccept's slide mode, set above from
        // the setting, is off, so that a plain tap cannot bypass a required slide.
        if (Transporter.isTransporterSleep()) {
            psbtnAccept.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.white_ffffff_half));
            psbtnAccept.setEnabled(false);
            psbtnAccept.setClickable(false);
            sbtnWeakAssignAccept.setEnabled(false);
            cbrlOperationAccept.setEnabled(false);
            cbrlOperationAccept.setClickable(false);
        } else {
            psbtnAccept.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.white));
            psbtnAccept.setEnabled(true);
            psbtnAccept.setClickable(!psbtnAccept.isSlideEnable());
            sbtnWeakAssignAccept.setEnabled(true);
            cbrlOperationAccept.setEnabled(true);
            cbrlOperationAccept.setClickable(!psbtnAccept.isSlideEnable());
        }
        vpOrders.setOrderTaskInfo(orderTaskInfo);
        // The right-side image goes by priority: rookie first, then high value, then assign tasks
        // by dispatch tag, and otherwise none.
        if (orderTaskInfo.getFirstOrder().isRookieOrder()) {
            psbtnAccept.setButtonRightImage(R.drawable.tiro_first);
        } else if (orderTaskInfo.getFirstOrder().isHighValueOrder()) {
            psbtnAccept.setButtonRightImage(R.drawable.credit_first);
        } else if (orderTaskInfo.isAssignTask()) {
            // Runs on every bind of an assign task, so repeated binds record the show location
            // again.
            orderTaskInfo.getAssignTask().addShowLocation(1);
            int dispatch_tags = orderTaskInfo.getDispatch_tags();
            // Tag 0 shows no image, tags 1, 2 and 4 show their own images, and any other value
            // falls back to the default image.
            switch (dispatch_tags) {
                case 0:
                    psbtnAccept.setButtonRightImage(-1);
                    break;
                case 2:
                    psbtnAccept.setButtonRightImage(R.drawable.gold_first);
                    break;
                case 1:
                    psbtnAccept.setButtonRightImage(R.drawable.king_first);
                    break;
                case 4:
                    psbtnAccept.setButtonRightImage(R.drawable.recommend_first);
                    break;
                default:
                    psbtnAccept.setButtonRightImage(R.drawable.just_first);
                    break;
            }
        } else {
            psbtnAccept.setButtonRightImage(-1);
        }
        // The red-packet flag comes from the assign task for assign tasks, is always false for
        // assign orders, and comes from the task for everything else.
        if (orderTaskInfo.isAssignTask()) {
            handleRedPacket(orderTaskInfo.getAssignTask().getIsRedPacketTask());
        } else if (orderTaskInfo.isAssignOrder()) {
            handleRedPacket(false);
        } else {
            handleRedPacket(orderTaskInfo.getTask().isRedPacketTask());
        }
    }

    /**
     * The log records remaining milliseconds until the local countdown end, or -1 without a task;
     * for example, an end five seconds ahead logs about 5000. The refresh event is posted before
     * clickTakeOrder, so it goes out even if the login or sleep check then stops acceptance.
     */
    @Bridge.MethodTag
    private void weakAssignAcceptOrder() {
        AppLogSender.setAccumulateLog("1006407", EventParams.create()
                .put("taskID", orderTaskInfo.getTask() != null ? orderTaskInfo.getTask().getTask_id() : -1L)
                .put("overTime", orderTaskInfo.getTask() != null ?
                        orderTaskInfo.getTask().getCountDownSecondLocalOverTimestamp() - System.currentTimeMillis() :
                        -1L)
                .put("triggerType", VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ACCEPT.name()) ? 1 : 0)
                .getParams());
        EventBus.getDefault().post(new WeakAssignmentRefreshStatusEvent());
        clickTakeOrder();
    }

    /**
     * Called by either countdown button. It forwards the task id the button was started with, not
     * the current orderTaskInfo's, which can differ after a rebind.
     */
    @Override
    public void onCountdownEnd(long taskId) {
        WeakAssignmentCountDownEndEvent event = new WeakAssignmentCountDownEndEvent();
        event.setTaskId(taskId);
        EventBus.getDefault().post(event);
    }

    /**
     * The log uses the same remaining-time rule as weakAssignAcceptOrder. The refusal itself is
     * left to subscribers of the pre-refuse event, which carries the task id and its order list.
     */
    @OnClick(R.id.ctv_operation_refuse)
    public void operationRefuseOnclick() {
        AppLogSender.setAccumulateLog("1006408", EventParams.create()
                .put("taskID", orderTaskInfo.getTask() != null ? orderTaskInfo.getTask().getTask_id() : -1L)
                .put("overTime", orderTaskInfo.getTask() != null ?
                        orderTaskInfo.getTask().getCountDownSecondLocalOverTimestamp() - System.currentTimeMillis() :
                        -1L)
                .getParams());
        WeakAssignmentRefusePreEvent event = new WeakAssignmentRefusePreEvent();
        event.setTaskId(orderTaskInfo.getTask().getTask_id());
        event.setOrderList(orderTaskInfo.getOrderList());
        EventBus.getDefault().post(event);
    }
}
