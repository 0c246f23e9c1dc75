/*
 * Renders one task card in an order list: setOrderTaskInfo stores the task, fills the header
 * (income, colour tag, time limit, tips, help-buy strip, score and recommend tag) and then builds
 * one child view per order inside a horizontal scroll container. Child views come from an item
 * binder that the registry picks by a layout attribute, and they are cached in orderViews so a
 * later bind reuses them by index. Time limits either show fixed text or register the time text
 * view with the shared countdown timer, which ensureTimerStarted starts. The countdown and divider
 * rules read orderItemType, so the type set through setItemViewType must be in place before data
 * is bound. A tap leads into the SignFlowPresenter accept flow, and a logged-out user is sent to
 * the main screen instead.
 */
package com.velvafen.mobile.delivery.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.android.view.AssginScrollView;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.assignment.WeakAssignmentRefreshStatusEvent;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.webview.contract.ValueProvider;
import app.common.permission.FeeTextFormatter;
import app.common.permission.WorkModeUtils;
import app.common.permission.SharedOrderTimer;
import app.exceptionreport.ArrowBubblePopup;
import app.order.item.binder.LandOrderInfoBinder;
import app.order.item.binder.OrderItemBinder;
import app.order.item.binder.OrderItemBinderRegistry;
import app.order.barcode.SignFlowPresenter;
import app.util3.DisplayUtils;
import app.util3.EventParams;
import app.common.permission.DateUtils2;
import app.util3.DistanceFormatter;
import app.util3.ViewUtils;
import app.launch2.MainLauncher;
import app.core.click.ClickGuard;

/**
 * 任务列表的item
 *
 */
public class RefreshListOrderItemView extends LinearLayout {
    /**
     * Holds the per-order child views; addOrderViews clears it and fills it again on every bind.
     */
    @BindView(R.id.group_ll)
    public LinearLayout llayGroup;
    /**
     * Horizontal container around llayGroup; its width is set to the screen width once, and it is
     * told to intercept touches only when the task has several orders.
     */
    @BindView(R.id.scroll_view)
    public AssginScrollView scrollView;
    @BindView(R.id.exponential_score_view)
    public ExponentialScoreView exponentialScoreView;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.tv_income)
    public TextView tvIncome;
    @BindView(R.id.tv_config)
    public TextView tvConfig;

    @BindView(R.id.tv_soon_over_time)
    public TextView tvSoonOverTime;
    /**
     * Main time-limit line; besides fixed text it may be bound to countDownManager, so every path
     * that writes fixed text detaches it from the timer first or right after.
     */
    @BindView(R.id.time_limit_tv)
    public CountDownTimeTextView tvTimeLimit;
    /**
     * Shown only for unreceived orders that carry both a dynamic and an original limit string;
     * setTimeLimit hides it again at the start of each bind.
     */
    @BindView(R.id.dynamic_time_limit_tv)
    public TextView tvDynamicTimeLimit;
    @BindView(R.id.iv_income_question)
    public ImageView ivIncomeQuestion;
    @BindView(R.id.iv_tag)
    public ImageView ivTags;
    @BindView(R.id.time_limit_ll)
    public LinearLayout llTimeLimit;

    @BindView(R.id.tv_item_expected_delivery_time)
    public TextView tvExpectedDeliveryTime;
    @BindView(R.id.bg_order_color)
    public View bgOrderColor;
    @BindView(R.id.tv_help_buy)
    public TextView tvHelpBuy;
    @BindView(R.id.tv_order_help_buy_tag)
    public TextView tvHelpBuyTag;
    @BindView(R.id.ll_order_help_buy_tag)
    public View llHelpBuy;
    @BindView(R.id.header_divider)
    public View divider;
    /**
     * Arrival-at-shop status text, shown only in crowd or full-time mode when the order has a
     * status description.
     */
    @BindView(R.id.tv_delivery_return_arrive_shop_status_desc)
    public TextView returnArriveShopStatusDesc;

    /**
     * Chooses the source codes handed to the accept flow in toOrderDetail, for example 2 instead
     * of 3 and 4 instead of 6 for assigned tasks, or 14 instead of 12 for plain orders.
     */
    public boolean inRefresh = true;
    /**
     * Set by setOrderTaskInfo before any other binding step, because setOrders and the click
     * handler read this field rather than a parameter.
     */
    public OrderTaskInfo orderTaskInfo;
    /**
     * Chosen once in initAttributes; it creates and fills each order child view and receives the
     * item type from setItemViewType.
     */
    public OrderItemBinderRegistry.ItemBinder itemLayout;
    /**
     * Process-wide timer shared by every card; views register with it through
     * CountDownTimeTextView.bind and leave it through removeActionListener.
     */
    public SharedOrderTimer countDownManager = SharedOrderTimer.getInstance();
    /**
     * Taken from the item_click_able attribute, true by default; when false, onInterceptTouchEvent
     * takes every touch so the child views never see one.
     */
    public boolean clickable = true;
    /**
     * Cache indexed by order position; it only grows, so after a three-order bind followed by a
     * one-order bind, entries 1 and 2 stay cached but are not shown.
     */
    public List<View> orderViews = new ArrayList<>();
    /**
     * Zero until the first posted layout pass records this view's width; single-order child views
     * use it, or the screen width while it is still zero.
     */
    public int itemWidth;
    /**
     * Set once this view has started the shared timer, so ensureTimerStarted does not start it a
     * second time from this view.
     */
    public boolean timerStarted;

    /**
     * Stays null until setItemViewType is called; the isCountDownType and isMainOrRecommend checks
     * then treat the card as neither type.
     */
    public OrderItemType orderItemType;

    /**
     * Screen a card belongs to; PICKUP and DISPATCHING turn on live countdowns, and RECOMMEND
     * counts as main-or-recommend for divider handling.
     */
    public enum OrderItemType {
        /** 抢单可接单 */
        ORDER_ITEM_TYPE_REFRESH,
        /** 可指派单 */
        ORDER_ITEM_TYPE_RECOMMEND,
        /** 待取货 */
        ORDER_ITEM_TYPE_PICKUP,

        /** 配送中（待送达）*/
        ORDER_ITEM_TYPE_DISPATCHING
    }

    /**
     * 获取自己所在的页面
     */
    private ValueProvider getCurrentPageType() {
        // Looks at the activity on top of the stack, not this view's own context, and returns it
        // only when it implements ValueProvider, so callers must handle null.
        Activity currentValue =
            DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
        if (currentValue instanceof ValueProvider) {
            return (ValueProvider) currentValue;
        }
        return null;
    }

    /**
     * Returning true when the card is not clickable routes every touch to this view's own
     * handling, which blocks taps on the order views and their tag strips.
     */
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !clickable;
    }

    /**
     * Attributes are read before inflation, so itemLayout and clickable already exist when
     * ButterKnife binds the inflated views.
     */
    public RefreshListOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, orderItemType);
        initView(context);
    }

    /**
     * Passed as the callback in startCountDown; when the text view calls it back, the view is
     * removed from the shared timer.
     */
    private void updateCountDown(CountDownTimeTextView tvTime, Order order) {
        countDownManager.removeActionListener(tvTime);
    }

    /**
     * Debounced through ClickGuard, so quick repeated taps on the question icon open only one
     * bubble.
     */
    private void showIncomeTip(String income_tip, View anchor) {
        if (ClickGuard.isFastClick(anchor)) {
            return;
        }
        showTipPopup(anchor, income_tip);
    }

    /**
     * Statuses 1 and 8 count as not yet received; in that case, when both limit strings exist, the
     * dynamic limit is shown with the original in grey and ticking is stopped. Every other case
     * goes to setTimeProtected.
     */
    private void setDynamicTimeLimit(final Order order) {
        if (order == null) {
            return;
        }

        boolean unReceive = order.getOrder_status() == 1 || order.getOrder_status() == 8;

        boolean needSetDynamicLimit = !TextUtils.isEmpty(order.getDynamic_order_time_limit_string()) && !TextUtils.isEmpty(order.getOrigin_order_time_limit_string());

        if (unReceive && needSetDynamicLimit) {
            tvDynamicTimeLimit.setVisibility(View.VISIBLE);

            tvDynamicTimeLimit.setText(order.getDynamic_order_time_limit_string());
            tvTimeLimit.setText(order.getOrigin_order_time_limit_string());

            tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
            // Detached so the shared timer no longer drives this view and the fixed grey original
            // limit stays on screen.
            if (countDownManager != null)countDownManager.removeActionListener(tvTimeLimit);

        } else {
            setTimeProtected(order);
        }
    }

    /**
     * For a help-buy order with order value 30 the price line reads help_my_buy text plus "30元",
     * and the tag shows the raw order info; a prepay order shows "备注：" plus the info instead. A
     * value of 0 or less leaves the price line empty.
     */
    private void setHelpBuyTag(Order order) {
        if (order.isHelpBuyOrder() || order.isPrepay()) {
            llHelpBuy.setVisibility(VISIBLE);
            StringBuilder builder = new StringBuilder();
            StringBuilder order_info = new StringBuilder();

            if (order.getOrder_value() > 0) {
                builder.append(order.isHelpBuyOrder() ? getContext().getString(R.string
                        .help_my_buy) : getContext().getString(R.string.pre_pay));
                builder.append(order.getOrder_value());
                builder.append("元");
            }
            if (!TextUtils.isEmpty(order.getOrder_info())) {
                order_info.append("备注：");
                order_info.append(order.getOrder_info());
            }
            tvHelpBuyTag.setText(order.isHelpBuyOrder() ? order.getOrder_info() :
                    order_info.toString());
            tvHelpBuy.setText(builder);
        } else {
            llHelpBuy.setVisibility(GONE);
        }
    }

    private void setOrderTipsAndInsuranceFee(OrderTaskInfo taskInfo) {
        // Tips and insurance come from FeeTextFormatter, and the line is hidden below when both
        // are zero or less and no transfer fee or first-order reward text exists.
        double tip = FeeTextFormatter.getTipsTotal(taskInfo);
        double insurance = FeeTextFormatter.getInsuranceFeeReward(taskInfo);

        String first_order_reward = "";
        if (taskInfo.getFirstOrder() != null && DistanceFormatter.isNotEmpty(
                taskInfo.getFirstOrder().getFirstOrderReward()))
            first_order_reward = taskInfo.getFirstOrder().getFirstOrderReward();

        // Filled only for transfer type 2 with a non-empty fee other than "0"; for example fee "3"
        // gives "转单加价费¥ 3".
        String transferFee = "";
        if (taskInfo.getFirstOrder() != null && taskInfo.getFirstOrder()
                .getTransferToHallOrderInfo() != null && taskInfo.getFirstOrder()
                .getTransferToHallOrderInfo().getTransferOrderType() == 2 && !TextUtils.isEmpty(
                taskInfo.getFirstOrder().getTransferToHallOrderInfo().getTransferFee()) && !taskInfo
                .getFirstOrder().getTransferToHallOrderInfo().getTransferFee().equals("0")) {
            String fee = taskInfo.getFirstOrder().getTransferToHallOrderInfo().getTransferFee();
            transferFee = "转单加价费¥ " + fee;
        }

        // Display type 1 hides the tips line even if fees exist; a hidden price hides it too, and
        // only then is the summary span built.
        if (taskInfo.getFirstOrder().getAmount_display_type() == 1 || (tip <= 0 && insurance <= 0
                && TextUtils.isEmpty(transferFee) && DistanceFormatter.isEmpty(
                first_order_reward))) {
            tvTips.setVisibility(View.GONE);
        } else {
            if (taskInfo.getHidePrice()) {
                tvTips.setVisibility(View.GONE);
            } else {
                tvTips.setVisibility(View.VISIBLE);
                SpannableStringBuilder tipFeeString = FeeTextFormatter.buildFeeSummary(first_order_reward, transferFee, tip, insurance);
                // A null summary is replaced by an empty string so stale text from a recycled card
                // does not remain.
                tvTips.setText(tipFeeString != null ? tipFeeString : "");

            }
        }
    }

    /**
     * Builds the child views first, then sets the scroll view's intercept flag to true only for
     * tasks with more than one order.
     */
    private void setOrders(List<Order> orderList) {
        addOrderViews(orderList);

        // 设置多个订单拦截触摸事件
        scrollView.setIntercepTouchEvent(orderTaskInfo.getOrderCount() > 1 ? true : false);
    }

    /**
     * Income is masked as " ***" whenever the transporter hides income; instant mode otherwise
     * uses the server's earnings string, and other modes format the numeric earnings unless the
     * price is hidden.
     */
    private void setTaskPriceAndTag(OrderTaskInfo orderTaskInfo) {
        int orderCount = orderTaskInfo.getOrderCount();
        String earnings = "";

        if (WorkModeUtils.isInstantMode()) {
            if (Transporter.get() != null && Transporter.get().needHideIncome()) {
                earnings = " ***";
            } else {
                if (orderTaskInfo.getEarningsString() != null) {
                    earnings = orderTaskInfo.getEarningsString();
                }
            }
        } else {
            if (Transporter.get() != null && Transporter.get().needHideIncome()) {
                earnings = " ***";
            } else if (!orderTaskInfo.getHidePrice()) {
                earnings = DistanceFormatter.formatPrice(orderTaskInfo.getEarnings());
            } else {
                earnings = " ***";
            }
        }

        Order order = orderTaskInfo.getFirstOrder();

        // The colour band and colour tag appear only for single-order tasks whose colour order has
        // a non-zero id, using that colour's name and background.
        if (orderCount == 1 && order.getColor_order() != null && order.getColor_order()
                .getId() != 0) {
            bgOrderColor.setVisibility(VISIBLE);
            tvConfig.setVisibility(VISIBLE);
            tvConfig.setText(order.getColor_order().getName());
            tvConfig.setBackgroundResource(order.getColor_order().getBgResource());
        } else {
            bgOrderColor.setVisibility(GONE);
            tvConfig.setVisibility(GONE);
        }

        // 是否显示订单金额
        if (order.getAmount_display_type() == 1) {
            // Display type 1 blanks the income instead of hiding the view, so the header layout
            // keeps its place.
            tvIncome.setText("");
        } else {
            tvIncome.setText("¥" + earnings);
        }


        final String income_tip = order.getIncome_tip();

        // 仅在ActivityLandDeliveryTaskList页面展示收益提示
        ValueProvider valueProvider = getCurrentPageType();
        if (!TextUtils.isEmpty(income_tip)
                && valueProvider != null
                && "ActivityLandDeliveryTaskList".equals(valueProvider.getValue2())) {
            ivIncomeQuestion.setVisibility(VISIBLE);
            // The lambda captures this order's income_tip, so the bubble shows the text from the
            // order bound at that moment.
            ivIncomeQuestion.setOnClickListener(v -> showIncomeTip(income_tip, v));
        } else {
            ivIncomeQuestion.setVisibility(GONE);
        }

        // The time line is filled before fees and the help-buy strip; each of these steps writes
        // only its own views, so they do not depend on each other.
        setTimeLimit(order);

        setOrderTipsAndInsuranceFee(orderTaskInfo);
        setHelpBuyTag(order);


        // The header divider is dropped when the help-buy strip is shown, or when the card is on
        // the main screen or in the recommend list in crowd or full-time mode.
        if (order.isHelpBuyOrder() || order.isPrepay() || isMainOrRecommend()) {
            divider.setVisibility(GONE);
        } else {
            divider.setVisibility(VISIBLE);
        }

        // The score comes from the assign task first, then the task, and last the first order.
        if (orderTaskInfo.getAssignTask() != null) {
            exponentialScoreView.bindScore(orderTaskInfo.getAssignTask().getExpectDadaScoreVo());
        } else if (orderTaskInfo.getTask() != null) {
            exponentialScoreView.bindScore(orderTaskInfo.getTask().getExpectDadaScoreVo());
        } else {
            exponentialScoreView.bindScore(order.getExpectDadaScoreVo());
        }

        if (orderTaskInfo.isAssignTask()) {
            ivTags.setBackgroundResource(R.drawable.icon_tag_recommend);
            ivTags.setVisibility(VISIBLE);
        } else {
            ivTags.setVisibility(GONE);
        }
    }

    /**
     * True only in crowd or full-time mode, and only when the top activity is ActivityMain or this
     * card is typed RECOMMEND.
     */
    public final boolean isMainOrRecommend() {
        Activity currentValue = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
        return WorkModeUtils.isCrowdOrFullTimeMode() &&
                (currentValue instanceof ActivityMain ||
                        orderItemType == OrderItemType.ORDER_ITEM_TYPE_RECOMMEND);
    }

    /**
     * Live countdowns run only in crowd or full-time mode for pickup or dispatching cards; every
     * other case shows a fixed limit string.
     */
    public final boolean isCountDownType() {
        if (WorkModeUtils.isCrowdOrFullTimeMode()) {
            if (orderItemType == OrderItemType.ORDER_ITEM_TYPE_PICKUP ||
                    orderItemType == OrderItemType.ORDER_ITEM_TYPE_DISPATCHING) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks run in order, and each can return early: soon-overtime flag, offline states, offline
     * training, then the status switch. Views set by a later step keep their earlier state when an
     * earlier step returns.
     */
    private void setTimeLimit(Order order) {

        // Flag 1 replaces the whole limit row with the soon-overtime text and skips every later
        // step, including the status description and expected time.
        if (order.getSoon_overtime_flag() == 1) {
            ViewUtils.gone(llTimeLimit);
            ViewUtils.visible(tvSoonOverTime);
            tvSoonOverTime.setText(order.getOrder_time_limit_string());
            return;
        } else {
            ViewUtils.visible(llTimeLimit);
            ViewUtils.gone(tvSoonOverTime);
        }

        // These are reset on each bind because the view is reused and an earlier bind may have
        // hidden the main line or shown the dynamic one.
        tvDynamicTimeLimit.setVisibility(View.GONE);
        tvTimeLimit.setVisibility(View.VISIBLE);

        // Offline states 1 to 3 turn the stored ct value, read as seconds and multiplied by 1000,
        // into HH:mm local time followed by a state-specific suffix.
        if (order.getOfflineState() == 1 || order.getOfflineState() == 2 || order.getOfflineState() == 3) {
            //如果是离线的状态
            try {
                tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_666666));
                String offlineTime = new SimpleDateFormat("HH:mm").format(new Date(order.getOrderOfflineInfo().orderOfflineDataEntity.getCt() * 1000L));
                if (order.getOfflineState() == 1) {
                    tvTimeLimit.setText(offlineTime + "离线送达");
                } else if (order.getOfflineState() == 2) {
                    tvTimeLimit.setText(offlineTime + "离线到达取货点");
                } else if (order.getOfflineState() == 3) {
                    tvTimeLimit.setText(offlineTime + "离线取货");
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Needing field training overrides every status text with an orange notice and ends the
        // method.
        if (order.isNeedOfflineTraining()) {
            tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_ff7d00));
            tvTimeLimit.setText("需实地培训");
            return;
        }

        // 回传到店状态文案展示
        if (!TextUtils.isEmpty(order.getOrder_status_desc_string()) && WorkModeUtils.isCrowdOrFullTimeMode()) {
            returnArriveShopStatusDesc.setVisibility(VISIBLE);
            returnArriveShopStatusDesc.setText(order.getOrder_status_desc_string());
        } else {
            returnArriveShopStatusDesc.setVisibility(GONE);
        }

        // Statuses 10 and 41 show the status text in grey, 9 and 40 in orange, and both detach the
        // timer; every other status goes to the dynamic or protected limit path.
        switch (order.getOrder_status()) {
            case 10:
            case 41:
                tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                tvTimeLimit.setText(order.getOrder_status_string());
                if (countDownManager != null) countDownManager.removeActionListener(tvTimeLimit);
                break;
            case 9:
            case 40:
                tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_ff7d00));
                tvTimeLimit.setText(order.getOrder_status_string());
                if (countDownManager != null) countDownManager.removeActionListener(tvTimeLimit);

                break;
            default:
                setDynamicTimeLimit(order);
                break;
        }

        // The expected finish time appears only outside instant mode, for statuses 2 or 3, and
        // only when the finish string is non-empty.
        if (!WorkModeUtils.isInstantMode() && (2 == order.getOrder_status() || 3 == order.getOrder_status()) && !TextUtils.isEmpty(order.getFinishTimeStr())) {
            ViewUtils.visible(tvExpectedDeliveryTime);
            tvExpectedDeliveryTime.setText(order.getFinishTimeStr());
        } else {
            ViewUtils.gone(tvExpectedDeliveryTime);
        }
    }

    /**
     * Protect info takes priority over the plain limit: status 1 shows green protecting text, any
     * other status shows an orange wait threshold; both detach the timer.
     */
    private void setTimeProtected(Order order) {
        String time = order.getOrder_time_limit_string();
        OrderTimeLimitProtectInfo info = order.getOrder_time_limit_protect_info();
        if (info != null) {
            if (info.getStatus() == 1) {
                tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.green_3bbb81));
                int orderWaitingReportTime = info.getOrder_waiting_report_time();
                if (orderWaitingReportTime > 0) {
                    // The waiting time is in seconds, multiplied by 1000 for
                    // DateUtils2.millisToMinutes, and the result fills the minute format of the
                    // string resource.
                    long minutes = DateUtils2.millisToMinutes(orderWaitingReportTime * 1000);
                    String timeProtectStr = String.format(Locale.US, getContext().getString(R.string.time_limit_minute_protecting), minutes);
                    tvTimeLimit.setText(timeProtectStr);
                } else {
                    tvTimeLimit.setText(R.string.time_limit_protecting);
                }
            } else {
                tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_ff7d00));
                int threshold = info.getThreshold();
                if (threshold <= 0) {
                    tvTimeLimit.setText(R.string.time_limit_protect);
                } else {
                    // The threshold is in seconds and is converted with
                    // DateUtils2.secondsToMinutes; a threshold of zero or less falls back to the
                    // plain protect text.
                    long minutes = DateUtils2.secondsToMinutes(threshold);
                    String timeProtectStr = String.format(Locale.US, getResources().getString(R.string.wait_time_limit_protect), minutes);
                    tvTimeLimit.setText(timeProtectStr);
                }
            }
            tvTimeLimit.setVisibility(View.VISIBLE);
            if (countDownManager != null) countDownManager.removeActionListener(tvTimeLimit);
        } else if (!TextUtils.isEmpty(time)
                && (order.getOrder_status() != 2 || order.getNeed_arrive_shop() != 1 || order.getIs_arrive_shop() != 1)) {
            int orderStatus = order.getOrder_status();
            // Text containing "超时" is red whatever the status; otherwise statuses 2, 100 and 3 are
            // orange and the rest grey.
            if (time.contains("超时")) {
                tvTimeLimit.setTextColor(getResources().getColor(R.color.red_ea413a));
            } else if (orderStatus == 2 || orderStatus == 100 || orderStatus == 3) {
                tvTimeLimit.setTextColor(getResources().getColor(R.color.orange_ff7d00));
            } else {
                tvTimeLimit.setTextColor(getResources().getColor(R.color.gray_999999));
            }
            tvTimeLimit.setVisibility(VISIBLE);
            //待取货、配送中的订单开启倒计时
            if (isCountDownType()) {
                // Remaining time is the order's limit in epoch milliseconds minus now; for example
                // 90,000 ms left starts ticking, while zero or less shows the fixed string.
                long timeMill = order.getOrder_time_limit_second_mill() - System.currentTimeMillis();
                if (timeMill > 0) {
                    startCountDown(order, tvTimeLimit, timeMill);
                } else {
                    tvTimeLimit.setText(time);
                    if (countDownManager != null) countDownManager.removeActionListener(tvTimeLimit);
                }
            } else {
                tvTimeLimit.setText(time);
            }
        } else {
            tvTimeLimit.setVisibility(GONE);
        }
    }

    /**
     * Rebuilds the order row: clears the container, takes views from the cache or creates them
     * through the binder, binds each order, then sizes it as a scrolling group card or a
     * full-width single card.
     */
    public final void addOrderViews(List<Order> orderList) {
        llayGroup.removeAllViews();
        // A non-null tag marks that the scroll view was already stretched to the screen width, so
        // the layout params are written only once per view.
        if (scrollView.getTag() == null) {
            ViewGroup.MarginLayoutParams scrollViewLayoutParams =
                (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
            scrollViewLayoutParams.width = DisplayUtils.getScreenWidth(getContext());
            scrollView.setLayoutParams(scrollViewLayoutParams);
            scrollView.setTag(true);
        }
        boolean isGroup = orderList.size() > 1;
        for (int i = 0, count = orderList.size(); i < count; i++) {
            View inflate = null;
            // An index past the cache end creates a new view through the binder and appends it, so
            // the cache index always matches the order index.
            if (i > orderViews.size() - 1) {
                inflate = itemLayout.createView(getContext(), i);
                orderViews.add(inflate);
            } else {
                inflate = orderViews.get(i);
            }
            itemLayout.bindView(inflate, orderList.get(i), isGroup, orderTaskInfo);

            // On ACTION_UP the tag strip opens the detail flow itself; returning false still lets
            // the strip handle the gesture, for example for scrolling.
            inflate.findViewById(R.id.hsv_tags).setOnTouchListener(new OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        toOrderDetail(v);
                    }
                    return false;
                }
            });
            // Adding a view that already has a parent throws IllegalStateException, so only views
            // without a parent are added; cached views lost their parent in removeAllViews above.
            if (inflate.getParent() == null) {
                llayGroup.addView(inflate);
            }

            final ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) inflate.getLayoutParams();
            // Group cards are 76% of the screen width, cut to an int, for example 1080 px gives
            // 820. Each card gets a 10 dp left margin, and only the last one also gets a right
            // margin, so the gaps stay even.
            if (orderList.size() > 1) {
                params.width = (int) (DisplayUtils.getScreenWidth(getContext()) * 0.76);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                View root = inflate.findViewById(R.id.root_order_info);
                root.setPadding(DisplayUtils.dp2px(getContext(), 10), DisplayUtils.dp2px(getContext(), 10),
                        DisplayUtils.dp2px(getContext(), 10), DisplayUtils.dp2px(getContext(), 10));
                inflate.setPadding(0, 0, 0, 0);
                inflate.setBackgroundResource(R.drawable.order_item_group_bg);
                params.leftMargin = DisplayUtils.dp2px(getContext(), 10);
                if (i == orderList.size() - 1) {
                    params.rightMargin = DisplayUtils.dp2px(getContext(), 10);
                } else {
                    params.rightMargin = 0;
                }

                // Inside group cards the recommend and bonus block loses its margins, and its
                // divider is hidden on the main or recommend screens.
                if (WorkModeUtils.isCrowdOrFullTimeMode() && itemLayout instanceof OrderItemBinder) {
                    LinearLayout ll_recommend_index_bonus = (LinearLayout) inflate.findViewById(R.id.ll_recommend_index_bonus);
                    ConstraintLayout.LayoutParams ll_recommend_index_bonus_ll_layoutParams = (ConstraintLayout.LayoutParams) ll_recommend_index_bonus.getLayoutParams();
                    ll_recommend_index_bonus_ll_layoutParams.topMargin = DisplayUtils.dp2px(inflate.getContext(), 0);
                    ll_recommend_index_bonus_ll_layoutParams.leftMargin = DisplayUtils.dp2px(inflate.getContext(), 0);
                    ll_recommend_index_bonus_ll_layoutParams.rightMargin = DisplayUtils.dp2px(inflate.getContext(), 0);
                    ll_recommend_index_bonus.setLayoutParams(ll_recommend_index_bonus_ll_layoutParams);

                    if (isMainOrRecommend()) {
                        inflate.findViewById(R.id.recommend_index_bonus_divider).setVisibility(GONE);
                    }
                }
            } else {
                params.leftMargin = 0;
                params.rightMargin = 0;
                // A single card takes the measured card width once known, else the screen width;
                // the posted runnable below corrects it after layout.
                params.width = itemWidth == 0 ? DisplayUtils.getScreenWidth(getContext()) : itemWidth;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                View root = inflate.findViewById(R.id.root_order_info);
                root.setPadding(0, 0, 0, 0);
                // Instant-mode land binders pad the card, the address block and the tag strip
                // instead of the inner root; other binders pad the root by 15 dp.
                if (WorkModeUtils.isInstantMode() && itemLayout instanceof LandOrderInfoBinder) {
                    inflate.setPadding(DisplayUtils.dp2px(getContext(), 10), 0,
                            DisplayUtils.dp2px(getContext(), 10), 0);
                    inflate.findViewById(R.id.ll_land_delivering_list_address).setPadding(DisplayUtils.dp2px(getContext(), 5), 0,
                            DisplayUtils.dp2px(getContext(), 5), 0);
                    inflate.findViewById(R.id.hsv_tags).setPadding(DisplayUtils.dp2px(getContext(), 5), 0,
                            DisplayUtils.dp2px(getContext(), 5), 0);
                } else {
                    root.setPadding(DisplayUtils.dp2px(getContext(), 15), 0,
                            DisplayUtils.dp2px(getContext(), 15), 0);

                    if (WorkModeUtils.isCrowdOrFullTimeMode() && itemLayout instanceof OrderItemBinder){
                        LinearLayout ll_recommend_index_bonus = (LinearLayout) inflate.findViewById(R.id.ll_recommend_index_bonus);
                        ConstraintLayout.LayoutParams ll_recommend_index_bonus_ll_layoutParams = (ConstraintLayout.LayoutParams) ll_recommend_index_bonus.getLayoutParams();
                        ll_recommend_index_bonus_ll_layoutParams.topMargin = DisplayUtils.dp2px(inflate.getContext(), 5);
                        ll_recommend_index_bonus_ll_layoutParams.leftMargin = DisplayUtils.dp2px(inflate.getContext(), 10);
                        ll_recommend_index_bonus_ll_layoutParams.rightMargin = DisplayUtils.dp2px(inflate.getContext(), 10);
                        ll_recommend_index_bonus.setLayoutParams(ll_recommend_index_bonus_ll_layoutParams);

                        // In the single-card layout the bonus divider shows only on the main or
                        // recommend screens, the reverse of the group case, which only hides it.
                        if (isMainOrRecommend()) {
                            inflate.findViewById(R.id.recommend_index_bonus_divider).setVisibility(VISIBLE);
                        } else {
                            inflate.findViewById(R.id.recommend_index_bonus_divider).setVisibility(GONE);
                        }
                    }
                }
                inflate.setBackgroundResource(R.color.white_ffffff);
            }
            inflate.setLayoutParams(params); 

            // Until the width is known, a runnable posted after layout records this view's width;
            // group cards keep their 76% width, and a single card is resized to it.
            if (itemWidth <= 0) {
                final View finalInflate = inflate;
                post(new Runnable() {
                    @Override public void run() {
                        itemWidth = getWidth();
                        if (orderList.size() > 1) return;
                        params.width = itemWidth == 0 ? DisplayUtils.getScreenWidth(getContext()) : itemWidth;
                        finalInflate.setLayoutParams(params);
                    }
                });
            }
        }
        // The first order's id is stored as the tag so the posted height pass can tell whether the
        // card was rebound before it ran.
        if (orderList.size() > 1) {
            setTag(orderList.get(0).getId());

            post(new Runnable() {
                @Override public void run() {
                    // The tag is always a Long, the first order id or 0L from the else branch; a
                    // mismatch means another task now owns the view, and the pass stops.
                    long id = (long) getTag();
                    if (id != orderList.get(0).getId()) return;
                    // All group cards are stretched to the tallest one, for example heights 200,
                    // 260 and 240 become 260 each, so the row lines up.
                    int maxHeight = 0;
                    for (int i = 0; i < llayGroup.getChildCount(); i++) {
                        int h = llayGroup.getChildAt(i).getHeight();
                        if (h > maxHeight) {
                            maxHeight = h;
                        }
                    }
                    for (int i = 0; i < llayGroup.getChildCount(); i++) {
                        View c = llayGroup.getChildAt(i);
                        if (c.getHeight() < maxHeight) {
                            ViewGroup.MarginLayoutParams childLayoutParams =
                                (ViewGroup.MarginLayoutParams) c.getLayoutParams();
                            childLayoutParams.height = maxHeight;
                            c.setLayoutParams(childLayoutParams);
                        }
                    }
                }
            });
        } else {
            // Storing 0L makes any height pass still queued from an earlier group bind see a
            // different id and do nothing.
            setTag(0L);
        }
    }

    /**
     * Starts the shared timer if needed and writes the first text at once. Display flag 1 shows
     * the server string; otherwise "还剩" plus hours (mod 24), minutes and, within the threshold,
     * seconds. For example 5,430,000 ms with threshold 600 gives "还剩1小时30分钟" without seconds, and
     * 45,000 ms with threshold 60 gives "还剩45秒".
     */
    public final void startCountDown(Order order, CountDownTimeTextView tvTimeLimit, long timeMill) {
        ensureTimerStarted();
        if (order.getDisplayDemandTime() == 1) {
            tvTimeLimit.setText(order.getOrder_time_limit_string());
        } else {
            StringBuffer buffer = new StringBuffer("还剩");
            long hours = TimeUnit.MILLISECONDS.toHours(timeMill) % 24;
            long minus = TimeUnit.MILLISECONDS.toMinutes(timeMill) % 60;
            if (hours > 0) {
                buffer.append(hours);
                buffer.append("小时");
            }
            if (minus > 0) {
                buffer.append(minus);
                buffer.append("分钟");
            }
            //小于设置的阈值时间时，才显示秒
            if (timeMill <= order.getCountdown_threshold() * 1000) {
                long seconds = TimeUnit.MILLISECONDS.toSeconds(timeMill) % 60;
                buffer.append(seconds);
                buffer.append("秒");
            }
            if (!TextUtils.isEmpty(order.getOrder_time_limit_suffix())) {
                buffer.append(order.getOrder_time_limit_suffix());
            }
            tvTimeLimit.setText(String.valueOf(buffer));
        }
        // Registers the text view with the shared timer; the callback passed here removes it again
        // through updateCountDown.
        tvTimeLimit.bind(order, countDownManager, (order1) -> updateCountDown(tvTimeLimit, order1));
    }

    /**
     * Inflates the scroll layout into this view and binds the annotated fields, so no setter may
     * run before this.
     */
    public final void initView(Context context) {
        setClipChildren(false);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_sroll_order, this);
        ButterKnife.bind(this);
    }

    /**
     * Without attributes binder key 0 is used; with them the click flag defaults to true and the
     * layout resource id, default 0, selects the binder.
     */
    public final void initAttributes(Context context, AttributeSet attrs, OrderItemType itemType) {
        if (attrs == null) {
            itemLayout = OrderItemBinderRegistry.getInstance().getBinder(0);
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RefreshListOrderItemView);
        clickable = array.getBoolean(R.styleable.RefreshListOrderItemView_item_click_able, true);
        int resourceId = array.getResourceId(R.styleable.RefreshListOrderItemView_item_layout_src_id,
            0);
        itemLayout = OrderItemBinderRegistry.getInstance().getBinder(resourceId);
        // The TypedArray is recycled only after both values are read, as the Android API requires.
        array.recycle();
    }

    /**
     * @param anchor 挂在哪个view
     * @param msg    提示内容
     */
    public final void showTipPopup(View anchor, String msg) {

        // An empty message or null anchor shows nothing, so callers need not check either.
        if (TextUtils.isEmpty(msg) || anchor == null) {
            return;
        }

        ArrowBubblePopup popup = new ArrowBubblePopup(getContext());

        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setFocusable(true);

        View dialogContainer =
            View.inflate(getContext(), R.layout.view_bubble_arrow_top_new, null);
        dialogContainer.setPadding(DisplayUtils.dp2px(getContext(), 24), 0,
            DisplayUtils.dp2px(getContext(), 24), 0);
        popup.setCustomView(dialogContainer);

        // Tapping the bubble body closes it, debounced so a double tap does not act twice.
        dialogContainer.setOnClickListener(v -> {
            if (ClickGuard.isFastClick(v)) return;
            popup.dismiss();
        });

        View popupContent = View.inflate(getContext(), R.layout.collect_real_pay_popup, null);
        TextView textView = (TextView) popupContent.findViewById(R.id.tvContent);
        textView.setText(msg);

        popup.addContentView(popupContent);

        // Anchors the bubble under the view with a 1.3 dp arrow offset.
        popup.showWithArrow(anchor, DisplayUtils.dp2px(getContext(), 1.3f), false, 0);
    }

    /**
     * The shared timer starts only if it is not running and this view has never started it; after
     * that this view never starts it again.
     */
    public final void ensureTimerStarted() {
        if (!countDownManager.isRunning() && !timerStarted) {
            countDownManager.start();
            timerStarted = true;
        }
    }

    /**
     * Only the first order is passed to the accept flow, so orders must be non-empty, since get(0)
     * throws on an empty list; the allowance text is empty here.
     */
    public void jumpToTaskOrders(long taskId, List<Order> orders, int acceptFrom, int taskListSource,
                                 int taskType, long formatCountDownSecondLocalOverTimestamp, int assignStatus) {
        Order order = orders.get(0);
        SignFlowPresenter.getInstance().acceptTaskWithDetails((Activity) getContext(), order, taskId, "",
            acceptFrom, taskListSource, taskType, formatCountDownSecondLocalOverTimestamp, assignStatus, null);
    }

    /**
     * Uses the task's default order, id and over-time allowance; the host context must be an
     * Activity because of the cast.
     */
    public void jumpToTask(Task task, int acceptFrom, int taskListSource, int taskType,
                           long formatCountDownSecondLocalOverTimestamp, int assignStatus) {
        com.velvafen.mobile.delivery.pojo.v2.Order order = task.getDefaultOrder();

        SignFlowPresenter.getInstance().acceptTaskWithDetails((Activity) getContext(), order, task.getTask_id(),
            task.getTask_order_over_time_allowance(), acceptFrom, taskListSource, taskType, formatCountDownSecondLocalOverTimestamp, assignStatus, null);
    }

    public void setInRefresh(boolean inRefresh) {
        this.inRefresh = inRefresh;
    }

    /**
     * itemLayout must already exist, which the constructor guarantees, because the type is
     * forwarded to it at once.
     */
    public void setItemViewType(OrderItemType type) {
        this.orderItemType = type;
        itemLayout.setOrderItemType(orderItemType);
    }

    /**
     * The header is filled before the order views, and both read data that was just stored in
     * orderTaskInfo.
     */
    public void setOrderTaskInfo(OrderTaskInfo data) {
        this.orderTaskInfo = data;
        setTaskPriceAndTag(data);
        setOrders(data.getOrderList());
    }

    /**
     * Runs for card clicks and tag-strip releases; until setOrderTaskInfo has run it does nothing.
     */
    @OnClick
    public void toOrderDetail(View view) {
        if (orderTaskInfo == null) return;

        Activity context = (Activity) view.getContext();

        boolean isLogin = Transporter.isLogin();
        if (isLogin) {

            // Outside instant mode, a sleeping courier tapping a status-1 order gets the sleep
            // dialog instead of the accept flow.
            if (!WorkModeUtils.isInstantMode() && Transporter.get().isSleep() && orderTaskInfo.getFirstOrder().getOrder_status() == 1) {
                DadaApplication.getInstance().getAppConfig().showSleepDialog(context, true);
                return;
            }

            if (orderTaskInfo.isAssignTask()) {
                TaskSystemAssign assginTask = orderTaskInfo.getAssignTask();
                // For task type 1 a refresh event is posted and the remaining time is logged; with
                // 1000 ms or less left, for example 800 ms, the tap stops there.
                if (orderTaskInfo.getTask() != null && orderTaskInfo.getTask().getTaskType() == 1) {
                    //发送弱指派状态刷新事件
                    org.greenrobot.eventbus.EventBus.getDefault().post(new WeakAssignmentRefreshStatusEvent());
                    final long countDownTimestamp;
                    if (orderTaskInfo.getTask() != null) {
                        countDownTimestamp = orderTaskInfo.getTask().getCountDownSecondLocalOverTimestamp() - System.currentTimeMillis();
                    } else {
                        countDownTimestamp = -1;
                    }
                    AppLogSender.setAccumulateLog("1006406", EventParams.create()
                            .put("taskID", orderTaskInfo.getTask() != null ? orderTaskInfo.getTask().getTask_id() : -1)
                            .put("overTime", countDownTimestamp)
                            .getParams()
                    );
                    if (countDownTimestamp <= 1000) return;
                }
                // Null-task fields become -1, and inRefresh selects accept codes 2 or 3 and list
                // codes 4 or 6.
                jumpToTaskOrders(assginTask.getTask_Id(), assginTask.getOrders(),
                        inRefresh ? 2 : 3, inRefresh ? 4 : 6, orderTaskInfo.getTask() != null ? orderTaskInfo.getTask().getTaskType() : -1, orderTaskInfo.getTask() != null ? orderTaskInfo.getTask().getCountDownSecondLocalOverTimestamp() : -1, orderTaskInfo.getTask() != null ? orderTaskInfo.getTask().getCurrentAssignStatus() : -1);
            } else {
                if (orderTaskInfo.isOrder()) {
                    // A plain order opens the full accept flow with list code 14 in refresh mode
                    // and 12 otherwise.
                    SignFlowPresenter.getInstance().acceptTaskFull((Activity) getContext(), orderTaskInfo.getOrder(), -1, "", -1, inRefresh ? 14 : 12
                            , null);
                } else if (orderTaskInfo.getSourceFrom() == 9) {
                    // Tasks from source 9 always use accept code 1 and list code 27, with no
                    // countdown check.
                    jumpToTask(orderTaskInfo.getTask(), 1, 27, -1, -1, -1);
                } else {
                    if (orderTaskInfo.getTask() != null && orderTaskInfo.getTask().getTaskType() == 1) {
                        final long countDownTimestamp;
                        if (orderTaskInfo.getTask() != null) {
                            countDownTimestamp = orderTaskInfo.getTask().getCountDownSecondLocalOverTimestamp() - System.currentTimeMillis();
                        } else {
                            countDownTimestamp = -1;
                        }
                        //发送弱指派状态刷新事件
                        org.greenrobot.eventbus.EventBus.getDefault().post(new WeakAssignmentRefreshStatusEvent());
                        AppLogSender.setAccumulateLog("1006406", EventParams.create()
                                .put("taskID", orderTaskInfo.getTask() != null ? orderTaskInfo.getTask().getTask_id() : -1)
                                .put("overTime", countDownTimestamp)
                                .getParams()
                        );
                        if (countDownTimestamp <= 1000) return;
                    }
                    jumpToTask(orderTaskInfo.getTask(), 1, inRefresh ? 2 : 6, orderTaskInfo.getTask() != null ? orderTaskInfo.getTask().getTaskType() : -1, orderTaskInfo.getTask() != null ? orderTaskInfo.getTask().getCountDownSecondLocalOverTimestamp() : -1,orderTaskInfo.getTask() != null ? orderTaskInfo.getTask().getCurrentAssignStatus() : -1);
                }
            }
        } else {
            // A logged-out user is sent to the main activity instead of any order flow.
            MainLauncher.launchMainActivity(context);
        }
    }
}
