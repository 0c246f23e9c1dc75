/*
 * Shows one dispatched task as a page inside ActivityOrderAlertList's pager: it fills the header,
 * fees, time limit, weight, tags, addresses and distances from the task's first order, then wires
 * up the accept, refuse, map-toggle and feedback actions. Unique and in-shop tasks show the accept
 * block at once and run a refuse countdown. Other tasks run an accept countdown that unlocks the
 * button and then starts a second countdown that reports a timeout. Countdown values and the map
 * panel state live in the activity's pager adapter, keyed by the task's unique card id, so a
 * recreated page resumes where it stopped. User actions are dropped unless this page is the
 * activity's current page, and EventBus events remove the page or collapse its map.
 */
package com.velvafen.mobile.android.activity.task.alert;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment;
import com.velvafen.mobile.android.common.log.AppLogContext;
import com.velvafen.mobile.android.utils.GeocodeUtils;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.OrderStatusEvent;
import com.velvafen.mobile.android.order.operation.OrderAcceptOperation;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.android.view.CornerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.DistanceFormatter;
import com.pelbeza.commons.tools.MaxClickObservable;
import com.pelbeza.commons.tools.ViewVisibilityUtils;
import com.pelbeza.commons.view.FlowLayout;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentOrderAlert extends BaseMvpFragment {

    /**
     * Carries out the accept and refuse requests. For unique and in-shop orders the calls here
     * pass 1 on accept and 2 on refuse timeout, and plain tasks go through acceptTaskOrder.
     */
    OrderAcceptOperation orderAcceptor = new OrderAcceptOperation();
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.scroll)
    ScrollView scrollView;
    @BindView(R.id.view_left_corner)
    CornerView viewLeftCorner;
    @BindView(R.id.view_right_corner)
    CornerView viewRightCorner;
    @BindView(R.id.flay_tags)
    FlowLayout flTags;
    @BindView(R.id.tv_toggle)
    TextView tvToggle;
    @BindView(R.id.fl_panel_toggle)
    FrameLayout flPanelToggle;
    @BindView(R.id.ll_accept_order)
    LinearLayout llAcceptOrder;
    @BindView(R.id.tv_accept_order)
    TextView tvAcceptOrder;
    @BindView(R.id.tv_accept_tip)
    TextView tvAcceptTip;
    @BindView(R.id.tv_accept_order_second)
    TextView tvAcceptOrderSecond;
    @BindView(R.id.tv_refuse)
    TextView tvRefuse;
    @BindView(R.id.ll_deliver_unique_fee)
    View vDeliverUniqueFee;
    @BindView(R.id.iv_alert_red_packet)
    View vRedPacket;
    @BindView(R.id.ll_tiro_prompt)
    View vTiroPrompt;
    @BindView(R.id.container)
    FrameLayout rootContainer;
    @BindView(R.id.supplier_shop_address_tv)
    TextView tvShopAddress;
    @BindView(R.id.receiver_address_tv)
    TextView tvReceiverAddress;
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.tv_deliver_fee)
    TextView tvDeliverFee;
    @BindView(R.id.tv_deliver_unique_fee)
    TextView tvDeliverUniqueFee;
    @BindView(R.id.tv_order_prepay)
    TextView tvOrderPrepay;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_dynamic_time)
    TextView tvOrderDynamicTime;
    @BindView(R.id.supplier_shop_name_tv)
    TextView tvShopName;
    @BindView(R.id.tv_order_distance)
    TextView tvOrderDistance;
    @BindView(R.id.distance_between_you_tv)
    TextView tvDistanceBetweenYou;
    @BindView(R.id.tv_order_weight)
    TextView tvOrderWeight;
    @BindView(R.id.tv_order_desc)
    TextView tvOrderDesc;
    @BindView(R.id.tv_alert_help_buy_tag)
    TextView tvAlertHelpBuyTag;
    @BindView(R.id.tv_deliver_requirement)
    TextView tvDeliverRequirement;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout layoutPanel;
    @BindView(R.id.view_half_transparent)
    View viewHalfTransparent;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.iv_order_label)
    ImageView ivOrderLabel;
    @BindView(R.id.iv_recommend_tag)
    ImageView ivRecommendTag;
    @BindView(R.id.bg_inshop_order_alert)
    ImageView ivInShopOrderAlert;
    /**
     * Every countdown and the panel restore are posted on this one handler. onDestroy removes all
     * four runnables so none of them touches views after the fragment is gone.
     */
    private Handler handler = ContextHolder.getHandler();
    // Counts down before the accept button becomes usable
    private Runnable acceptCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The value is decremented before it is checked, and the first run is posted with no
            // delay. A stored value of 3 shows 2, then 1, and unlocks about two seconds after
            // start. A value of 0 or less unlocks on the first run.
            acceptCountdown--;
            if (acceptCountdown > 0) {
                tvAcceptOrder.setText("" + acceptCountdown);
                handler.postDelayed(acceptCountdownRunnable, 1000L);
            } else {
                // The countdown text is replaced by the accept block. For orders needing offline
                // training the block turns gray, the feedback button leads to training, and no
                // second countdown starts.
                tvAcceptOrder.setVisibility(View.GONE);
                llAcceptOrder.setVisibility(View.VISIBLE);
                if (order.isNeedOfflineTraining()) {
                    llAcceptOrder.setBackgroundResource(R.drawable.bg_order_accept_gray);
                    tvAcceptTip.setText("无法");
                    tvAcceptOrderSecond.setText("接单");
                    tvFeedback.setVisibility(View.VISIBLE);
                    tvFeedback.setText(R.string.sign_training);
                } else {
                    // refreshOrderInfo attaches a click subscriber to llAcceptOrder only for
                    // orders not needing training, so this is the only branch where accepting is
                    // possible.
                    handler.post(secondCountdownRunnable);
                }
            }
        }
    };
    // Counts down the time left to accept; reports a timeout when it ends
    private Runnable secondCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Same decrement-then-check pattern as the accept countdown. A secondCountdown of 1 or
            // less reports on the first tick without ever showing a number.
            secondCountdown--;
            if (secondCountdown > 0) {
                tvAcceptOrderSecond.setText("" + secondCountdown);
                handler.postDelayed(secondCountdownRunnable, 1000L);
            } else {
                sendOrderCommand("10135");
            }
        }
    };
    /**
     * onActivityCreated posts this only for unique and in-shop orders. It updates the refuse
     * button's number once a second and refuses automatically at zero. A unique order first
     * notifies the activity with "10143" and then passes action 2 to orderAcceptor. An in-shop
     * order passes action 2 directly.
     */
    private Runnable refuseCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            refuseCountdown --;
            if (refuseCountdown > 0) {
                tvRefuse.setText("拒绝\n" + refuseCountdown);
                handler.postDelayed(refuseCountdownRunnable, 1000);
            } else {
                if (taskAssign.isUniqueOrder()) {
                    getOrderAlertActivity().handleOrderAction("10143",
                            taskAssign.getUniqueCardId());
                    orderAcceptor.handleUniqueOrder(getActivity(), order, 2);
                } else if (taskAssign.isInShopOrder()) {
                    orderAcceptor.handleInShopOrder(getActivity(), order, 2);
                }
            }
        }
    };
    // Restores the saved panel state after the view is recreated
    private Runnable syncPanelRunnable = new Runnable() {
        @Override
        public void run() {
            // Any exception while reading the stored state or applying it is printed and
            // swallowed, so a failed restore leaves the panel as it is instead of crashing the
            // page.
            try {
                SlidingUpPanelLayout.PanelState state = getOrderAlertActivity().getPagerAdapter()
                        .getPanelState(taskAssign.getUniqueCardId());
                // DRAGGING is a transient state and is not reapplied. The current page gets its
                // stored state back, and any other page is collapsed so an off-screen page does
                // not come back with its map open.
                if (state != SlidingUpPanelLayout.PanelState.DRAGGING) {
                    if (getOrderAlertActivity().isCurrentPage(taskAssign.getUniqueCardId())) {
                        layoutPanel.setPanelState(state);
                    } else {
                        layoutPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }

                // Asks the panel to measure and lay out again even when the state above was left
                // unchanged.
                layoutPanel.requestLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Read from the "extra_task" argument. Its unique card id is the key for every value kept in
     * the pager adapter and for every activity callback made here.
     */
    private TaskSystemAssign taskAssign;
    /**
     * Only the first order of the task is displayed and sent to the accept and refuse calls.
     */
    private Order order;
    /**
     * Seconds left on each countdown. All three are read from the pager adapter in onCreate and
     * written back in onDestroy.
     */
    private int acceptCountdown;
    private int secondCountdown;
    private int refuseCountdown;
    /**
     * The last settled state (COLLAPSED or EXPANDED) before the panel moved. clickToggle uses it
     * to choose a direction when the panel is ANCHORED.
     */
    private SlidingUpPanelLayout.PanelState lastPanelState;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_alert;
    }

    @Override
    protected void injectDependencies() {
        DadaApplication.getInstance().getFragmentComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry a TaskSystemAssign under "extra_task". Without it the next line
        // throws a NullPointerException.
        taskAssign = (TaskSystemAssign) getArguments().getSerializable("extra_task");
        order = taskAssign.getFirstOrder();
        // Without an adapter all three countdowns stay 0. The first accept tick then goes to -1
        // and unlocks at once, and the first second-countdown tick sends the timeout right away.
        if (getOrderAlertActivity().getPagerAdapter() != null) {
            acceptCountdown = getOrderAlertActivity().getPagerAdapter()
                    .getAcceptCountdown(taskAssign.getUniqueCardId());
            secondCountdown = getOrderAlertActivity().getPagerAdapter()
                    .getSecondCountdown(taskAssign.getUniqueCardId());
            refuseCountdown = getOrderAlertActivity().getPagerAdapter()
                .getRefuseCountdown(taskAssign.getUniqueCardId());
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        boolean isCurrentPage = getOrderAlertActivity()
                .isCurrentPage(taskAssign.getUniqueCardId());
        // Only a recreated view restores state here. The isRegistered guard keeps the fragment
        // from being registered on EventBus twice.
        if (savedInstanceState != null) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            SlidingUpPanelLayout.PanelState panelState = getOrderAlertActivity().getPagerAdapter()
                    .getPanelState(taskAssign.getUniqueCardId());
            // The toggle label is set at once to match the restored state. The panel itself is
            // restored later through syncPanelRunnable, which runs on the handler after the
            // current work finishes.
            if (panelState != null && panelState != SlidingUpPanelLayout.PanelState.DRAGGING) {
                if (isCurrentPage) {
                    updateToggleUi(panelState);
                } else {
                    updateToggleUi(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                handler.post(syncPanelRunnable);
            }
        }
    }

    /**
     * COLLAPSED shows the expand-map label, the up arrow and hidden corner views. Every other
     * state, including EXPANDED and ANCHORED, shows the collapse label with visible corners.
     */
    private void updateToggleUi(SlidingUpPanelLayout.PanelState panelState) {
        DevUtil.d("FragmentOrderAlert", "state is " + panelState + ", id is "
                + taskAssign.getUniqueCardId());
        if (panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            tvToggle.setText("展开地图");
            ViewVisibilityUtils.setGone(viewLeftCorner);
            ViewVisibilityUtils.setGone(viewRightCorner);
            ivArrow.setImageResource(R.drawable.alert_arrow_up);
        } else {
            tvToggle.setText("收起地图");
            ViewVisibilityUtils.setVisible(viewLeftCorner);
            ViewVisibilityUtils.setVisible(viewRightCorner);
            ivArrow.setImageResource(R.drawable.alert_arrow_down);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are filled before the buttons are set up and the countdowns start. The runnables
        // read the same views and the order's training flag.
        refreshOrderInfo();

        new MaxClickObservable(tvAcceptOrder).subscribe();

        // Unique and in-shop orders skip the accept countdown and start the refuse countdown
        // immediately. Other orders start the accept countdown, which in turn starts the second
        // countdown.
        if (taskAssign.isUniqueOrder()) {
            llAcceptOrder.setVisibility(View.VISIBLE);
            tvAcceptOrder.setVisibility(View.GONE);
            tvAcceptOrderSecond.setVisibility(View.GONE);
            tvFeedback.setVisibility(View.GONE);
            tvAcceptTip.setText(getString(R.string.accept_order));
            handler.post(refuseCountdownRunnable);
        } else if (taskAssign.isInShopOrder()) {
            llAcceptOrder.setVisibility(View.VISIBLE);
            tvAcceptOrder.setVisibility(View.GONE);
            tvAcceptOrderSecond.setVisibility(View.GONE);
            tvFeedback.setVisibility(View.GONE);
            tvAcceptTip.setText(getString(R.string.accept_order));
            handler.post(refuseCountdownRunnable);
        } else {
            handler.post(acceptCountdownRunnable);
        }
    }

    /**
     * Picks the header background, the refuse label and the red-packet and in-shop images by task
     * kind. Unique and in-shop orders show the refuse countdown number, and other orders show the
     * ignore label.
     */
    private void refreshOrderInfo() {
        if (taskAssign.isUniqueOrder()) {
            llHeader.setBackgroundResource(R.drawable.bg_alert_order_header_orange);
            tvRefuse.setText("拒绝\n" + refuseCountdown);
            vRedPacket.setVisibility(View.GONE);
            ivInShopOrderAlert.setVisibility(View.GONE);
        } else if (taskAssign.isInShopOrder()) {
            llHeader.setBackgroundResource(R.drawable.bg_alert_order_header);
            tvRefuse.setText("拒绝\n" + refuseCountdown);
            vRedPacket.setVisibility(View.GONE);
            // The in-shop background image shows only when earnings are not to be shown.
            ivInShopOrderAlert.setVisibility(taskAssign.isShowEarnings() ? View.GONE : View.VISIBLE);
        } else {
            if (taskAssign.isRedPacketTask()) {
                vRedPacket.setVisibility(View.VISIBLE);
            } else {
                vRedPacket.setVisibility(View.GONE);
            }
            tvRefuse.setText(getString(R.string.ignore));
            ivInShopOrderAlert.setVisibility(View.GONE);
        }

        // The tag row is cleared first so a repeated call does not add duplicate tags.
        flTags.removeAllViews();
        // getDisplay_tags must not be null. Tags with ids 166 and 999 are skipped. Id 49 becomes a
        // 24dp image inserted at index 0 so it leads the row. Ids 259 and 0 get their own colors,
        // and every other id gets gray text. For example, tags [5, 49] give the image first, then
        // tag 5's name.
        if (order.getDisplay_tags().size() > 0) {
            ViewVisibilityUtils.setVisible(flTags);
            for (int i = 0, len = order.getDisplay_tags().size(); i < len; i++) {
                Tag tag = order.getDisplay_tags().get(i);
                if (tag.getId() == 166 || tag.getId() == 999) {
                    continue;
                }
                if (tag.getId() == 49) {
                    @SuppressLint("InflateParams")
                    ImageView iv_tag = (ImageView) View
                            .inflate(getActivity(), R.layout.view_tag_imageview, null);
                    iv_tag.setImageResource(R.drawable.platform_jd);
                    LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(
                            DensityUtil.dip2px(getActivity(), 24),
                            DensityUtil.dip2px(getActivity(), 24));
                    iv_tag.setLayoutParams(rllp);
                    flTags.addView(iv_tag, 0);
                    continue;
                }
                @SuppressLint("InflateParams")
                TextView textView = (TextView) View
                        .inflate(getActivity(), R.layout.view_tag_v3, null);
                if (tag.getId() == 259) {
                    textView.setBackgroundResource(R.drawable.bg_round_blue_line_white);
                    textView.setTextColor(getResources().getColor(R.color.CP0));
                } else if (tag.getId() == 0) {
                    textView.setBackgroundResource(R.drawable.bg_round_red_line_white);
                    textView.setTextColor(getResources().getColor(R.color.CS0));
                } else {
                    textView.setBackgroundResource(R.drawable.bg_round_gray_line_white);
                    textView.setTextColor(getResources().getColor(R.color.brand_text_gray));
                }
                textView.setHeight(DensityUtil.dip2px(getActivity(), 24));
                textView.setText(tag.getName());
                flTags.addView(textView);
            }
        }
        // When the current transporter asks to hide income, the normal fee and the extra allowance
        // show " ***". The in-shop fee ignores this flag and is instead blank when isShowEarnings
        // is false.
        boolean needHideIncome = Transporter.get() != null && Transporter.get().needHideIncome();
        double deliverFee = order.getEarnings();
        if (taskAssign.isInShopOrder()) {
            tvDeliverFee.setText(taskAssign.isShowEarnings() ? "¥" + DistanceFormatter.formatMoney(deliverFee) : "");
        } else {
            tvDeliverFee.setText("¥" + (needHideIncome ? " ***" : DistanceFormatter.formatMoney(deliverFee)));
        }
        // The extra allowance appears, prefixed with "+", only for unique orders with an amount
        // above zero.
        double uniqueDeliverFee = order.getExtra_allowance();
        if (taskAssign.isUniqueOrder() && uniqueDeliverFee > 0) {
            vDeliverUniqueFee.setVisibility(View.VISIBLE);
            tvDeliverUniqueFee
                    .setText(needHideIncome ? " ***" : "+" + DistanceFormatter.formatMoney(uniqueDeliverFee));
        } else {
            vDeliverUniqueFee.setVisibility(View.GONE);
        }
        // paymentText stays null unless the order is prepaid, so the isEmpty check below hides the
        // prepay label.
        String paymentText = null;
        if (order.isPrepay()) {
            paymentText = "需垫付¥" + DistanceFormatter.formatAmount((double) order.getOrder_value());
        }
        if (TextUtils.isEmpty(paymentText)) {
            tvOrderPrepay.setVisibility(View.GONE);
        } else {
            tvOrderPrepay.setVisibility(View.VISIBLE);
            tvOrderPrepay.setText(paymentText);
        }
        // When both the dynamic and original limits exist, the main label shows the original and
        // the dynamic one gets its own label. A missing time, or order status 2 with
        // need_arrive_shop and is_arrive_shop both 1, shows "-" and hides the dynamic label.
        String timeText = order.getOrder_time_limit_string();
        String dynamicTimeText = order.getDynamic_order_time_limit_string();
        String originTimeText = order.getOrigin_order_time_limit_string();
        if (!TextUtils.isEmpty(dynamicTimeText) && !TextUtils.isEmpty(originTimeText)) {
            timeText = order.getOrigin_order_time_limit_string();
            tvOrderDynamicTime.setVisibility(View.VISIBLE);
            tvOrderDynamicTime.setText(order.getDynamic_order_time_limit_string());
        } else {
            tvOrderDynamicTime.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(timeText)) {
            tvOrderTime.setText("时效：-");
            tvOrderDynamicTime.setVisibility(View.GONE);
        } else if (order.getOrder_status() == 2
                && order.getNeed_arrive_shop() == 1
                && order.getIs_arrive_shop() == 1) {
            tvOrderTime.setText("时效：-");
            tvOrderDynamicTime.setVisibility(View.GONE);
        } else {
            tvOrderTime.setText("时效：" + timeText);
        }
        // The weight is shown with one decimal, so 2.0 gives "重量：2.0公斤". Zero or negative weights
        // show "-".
        if (order.getOrder_weight() > 0) {
            tvOrderWeight.setText("重量：" + String.format("%.1f公斤", order.getOrder_weight()));
        } else {
            tvOrderWeight.setText("重量：-");
        }
        loadOrderDistance();
        loadSupplierDistance();
        tvShopName.setText(order.getSupplier_name());
        tvShopAddress.setText(order.getSupplier_address());
        tvReceiverAddress.setText(order.getReceiver_address());

        // An empty order_info hides both description views. Help-buy and prepaid orders prefix the
        // info with a tag, and only that prefix is highlighted in #ff7043. Other orders show it as
        // a plain remark.
        if (TextUtils.isEmpty(order.getOrder_info())) {
            tvOrderDesc.setVisibility(View.GONE);
            tvAlertHelpBuyTag.setVisibility(View.GONE);
        } else if (order.isHelpBuyOrder() || order.isPrepay()) {
            tvAlertHelpBuyTag.setVisibility(View.VISIBLE);
            tvOrderDesc.setVisibility(View.GONE);
            String strPrepareTag = order.isHelpBuyOrder() ? "帮买需垫付丨" : "需垫付丨";
            SpannableString buyOri = DistanceFormatter.highlight(strPrepareTag + order.getOrder_info(),
                    "#ff7043", new String[]{strPrepareTag});
            tvAlertHelpBuyTag.setText(buyOri);
        } else {
            tvOrderDesc.setVisibility(View.VISIBLE);
            tvOrderDesc.setText("备注：" + order.getOrder_info());
        }

        // This label is hidden when the requirement is empty and otherwise keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(taskAssign.getDelivery_requirements())) {
            tvDeliverRequirement
                    .setText("配送要求：" + taskAssign.getDelivery_requirements());
        } else {
            tvDeliverRequirement.setVisibility(View.GONE);
        }
        // Only the view with id view_none serves as the drag handle, so drags elsewhere in the
        // panel do not move it.
        layoutPanel.setDragView(R.id.view_none);
        tvOrderId.setText("订单编号： " + order.getId());

        // When the panel settles into ANCHORED, clickToggle moves it on based on lastPanelState,
        // so ANCHORED is not kept as a resting state. Only COLLAPSED and EXPANDED are recorded as
        // the previous state.
        layoutPanel.addPanelSlideListener(new PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                if (newState == PanelState.ANCHORED) {
                    clickToggle();
                }
                if (previousState == PanelState.COLLAPSED || previousState == PanelState.EXPANDED) {
                    lastPanelState = previousState;
                }
            }
        });

        ivOrderLabel.setVisibility(View.VISIBLE);
        // Label types 10, 7, 2, 3 and 1 each select their own icon. Any other value hides the
        // label.
        switch (order.getUnique_label_type()) {
            case 10:
                ivOrderLabel.setImageResource(R.drawable.icon_inshop_order);
                break;
            case 7:
                ivOrderLabel.setImageResource(R.drawable.icon_unique);
                break;
            case 2:
                ivOrderLabel.setImageResource(R.drawable.icon_order_set);
                break;
            case 3:
                ivOrderLabel.setImageResource(R.drawable.icon_jd_after_service);
                break;
            case 1:
                ivOrderLabel.setImageResource(R.drawable.icon_direct_order);
                break;
            default:
                ivOrderLabel.setVisibility(View.GONE);
                break;
        }

        // Priority is rookie, then high value, then dispatch tags: 1 and 2 have their own images
        // and any other non-zero value uses the default. A value of 0 leaves the view's visibility
        // as laid out.
        if (order.isRookieOrder()) {
            ViewVisibilityUtils.setVisible(ivRecommendTag);
            ivRecommendTag.setImageResource(R.drawable.listen_tag_tiro);
        } else if (order.isHighValueOrder()) {
            ViewVisibilityUtils.setVisible(ivRecommendTag);
            ivRecommendTag.setImageResource(R.drawable.listen_tag_credit_new);
        } else {
            int dispatchTags = taskAssign.getDispatch_tags();
            if (dispatchTags != 0) {
                ivRecommendTag.setVisibility(View.VISIBLE);
                switch (dispatchTags) {
                    case 1:
                        ivRecommendTag.setImageResource(R.drawable.listen_tag_king_new);
                        break;
                    case 2:
                        ivRecommendTag.setImageResource(R.drawable.listen_tag_gold_new);
                        break;
                    default:
                        ivRecommendTag.setImageResource(R.drawable.listen_tag_first_new);
                        break;
                }
            }
        }

        // Throttling passes the first click and drops the rest for 300 ms, so a double tap sends
        // one accept. Training orders get no accept subscriber at all.
        if (!order.isNeedOfflineTraining()) {
            new ViewClickObservable(llAcceptOrder)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            onAcceptClick();
                        }
                    });
        }

        // The refuse button is subscribed for every order, with the same 300 ms throttle.
        new ViewClickObservable(tvRefuse)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onRefuseClick();
                    }
                });

        // Training orders show the prompt and hide both label images, overriding the choices made
        // above.
        if (order.isNeedOfflineTraining()) {
            ViewVisibilityUtils.setVisible(vTiroPrompt);
            ViewVisibilityUtils.setGone(ivOrderLabel);
            ViewVisibilityUtils.setGone(ivRecommendTag);
        }
    }

    /**
     * The host must be an ActivityOrderAlertList, or this cast throws ClassCastException. While
     * detached, getActivity returns null, and so does this method.
     */
    private ActivityOrderAlertList getOrderAlertActivity() {
        return (ActivityOrderAlertList) getActivity();
    }

    /**
     * Reports the command with this task's card id, for example "10135" on second-countdown
     * timeout or "10136" on refusing a plain task.
     */
    private void sendOrderCommand(String command) {
        getOrderAlertActivity().onOrderActionDone(command, taskAssign.getUniqueCardId());
    }

    /**
     * Runs on the posting thread (EventBus default) and ignores events for other order ids. The
     * page is removed with cancel set only when the operation succeeded and its extra data is not
     * "COMMAND_TO_DETAIL".
     */
    @Subscribe
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        if (event.orderId == order.getId()) {
            boolean needCancel = !TextUtils.equals(event.extraData, "COMMAND_TO_DETAIL") && event.isSuccess();
            getOrderAlertActivity().removeOrderPage(needCancel, taskAssign.getUniqueCardId());
        }
    }

    /**
     * Runs on the main thread because it changes the panel. It acts only for this card id with
     * visibility GONE, and collapses only an EXPANDED panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleHideMapViewEvent(OrderStatusEvent event) {
        if (event.getUniqueId() == taskAssign.getUniqueCardId()) {
            if (event.getVisibility() == View.GONE) {
                if (layoutPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    layoutPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        }
    }

    /**
     * Clicks are ignored when this page is not current or the panel is unbound. Otherwise
     * COLLAPSED expands and EXPANDED collapses. ANCHORED reverses the last settled state: anchored
     * after collapsed expands. Other states do nothing.
     */
    @OnClick(R.id.ll_toggle)
    void clickToggle() {
        boolean currentPage = getOrderAlertActivity().isCurrentPage(taskAssign.getUniqueCardId());
        if (!currentPage) {
            DevUtil.d("FragmentOrderAlert",
                    "on map toggle click out of page,unique id is = " + taskAssign
                            .getUniqueCardId());
            return;
        }
        if (layoutPanel == null) {
            return;
        }
        AppLogger.logEvent("930831", AppLogContext.build(taskAssign.getUniqueCardId(), Transporter.getUserId()));

        PanelState state = layoutPanel.getPanelState();
        if (state == PanelState.COLLAPSED) {
            expandMap();
        } else if (state == PanelState.EXPANDED) {
            collapseMap();
        } else if (state == PanelState.ANCHORED) {
            if (lastPanelState == PanelState.COLLAPSED) {
                expandMap();
            } else if (lastPanelState == PanelState.EXPANDED) {
                collapseMap();
            }
        }
    }

    /**
     * Updates the toggle views, then asks the activity to draw the route from the supplier and
     * receiver coordinates. It passes the rider-to-supplier distance that loadSupplierDistance
     * stored on the order.
     */
    private void expandMap() {
        ivArrow.setImageResource(R.drawable.alert_arrow_down);
        layoutPanel.setPanelState(PanelState.EXPANDED);
        tvToggle.setText("收起地图");
        ViewVisibilityUtils.setVisible(viewLeftCorner);
        ViewVisibilityUtils.setVisible(viewRightCorner);
        getOrderAlertActivity().showRouteOnMap(taskAssign.getUniqueCardId(), order.getSupplier_lat(),
                order.getSupplier_lng(), order.getReceiver_lat(), order.getReceiver_lng(),
                order.getDistanceBetweenYouAndSupplier());
    }

    /**
     * Mirrors expandMap: resets the toggle views and asks the activity to hide this card's route
     * map.
     */
    private void collapseMap() {
        ivArrow.setImageResource(R.drawable.alert_arrow_up);
        layoutPanel.setPanelState(PanelState.COLLAPSED);
        tvToggle.setText("展开地图");
        ViewVisibilityUtils.setGone(viewLeftCorner);
        ViewVisibilityUtils.setGone(viewRightCorner);
        getOrderAlertActivity().hideRouteMap(taskAssign.getUniqueCardId());
    }

    /**
     * Dropped unless this page is current. Unique and in-shop orders pass their free cancel count
     * and refuse deduction to the activity instead of refusing here, and in-shop orders also pass
     * the earnings flag. Plain tasks send "10136" directly.
     */
    private void onRefuseClick() {
        boolean currentPage = getOrderAlertActivity().isCurrentPage(taskAssign.getUniqueCardId());
        if (!currentPage) {
            DevUtil.d("FragmentOrderAlert",
                    "on refuse click out of page,unique id is = " + taskAssign.getUniqueCardId());
            return;
        }
        if (taskAssign.isUniqueOrder()) {
            getOrderAlertActivity().updateDistance(taskAssign.getUniqueCardId(),
                    order.getFree_cancel_times(), order.getRefuse_deduct());
        } else if (taskAssign.isInShopOrder()) {
            getOrderAlertActivity().updateDistanceWithFlag(taskAssign.getUniqueCardId(),
                    order.getFree_cancel_times(), taskAssign.isShowEarnings(), order.getRefuse_deduct());
        } else {
            sendOrderCommand("10136");
        }
    }

    /**
     * The task source is set on the order before orderAcceptor is called: 7 for unique and 6 for
     * plain tasks. In-shop orders set none. Plain tasks also pass the task id and overtime
     * allowance to acceptTaskOrder.
     */
    private void onAcceptClick() {
        OrderTaskInfo task = new OrderTaskInfo();
        task.setAssignTask(taskAssign);
        long taskId = taskAssign.getUniqueCardId();
        if (taskAssign.isUniqueOrder()) {
            order.setTaskSource(7);
            getOrderAlertActivity().handleOrderAction("10141", taskId);
            orderAcceptor.handleUniqueOrder(getActivity(), order, 1);
        } else if (taskAssign.isInShopOrder()) {
            orderAcceptor.handleInShopOrder(getActivity(), order, 1);
        } else {
            getOrderAlertActivity().handleOrderAction("10140", taskId);
            order.setTaskSource(6);
            orderAcceptor.acceptTaskOrder(getActivity(), order, taskAssign.getTask_Id(), taskAssign.getTask_order_over_time_allowance(), null);
        }
    }

    /**
     * Dropped unless this page is current. For a training order it opens the training URL in a web
     * view and reports the card as resolved with false. Otherwise it asks the activity to cancel
     * the order by id.
     */
    @OnClick(R.id.tv_feedback)
    public void go2FeedbackPage() {
        boolean currentPage = getOrderAlertActivity().isCurrentPage(taskAssign.getUniqueCardId());
        if (!currentPage) {
            DevUtil.d("FragmentOrderAlert",
                    "on feedback click out of page,unique id is = " + taskAssign.getUniqueCardId());
            return;
        }

        if (order.isNeedOfflineTraining()) {
            getActivity().startActivity(ActivityWebView.createIntent(getActivity(), order.getNeed_training_url()));
            getOrderAlertActivity().onOrderResolved(taskAssign.getUniqueCardId(), false);
        } else {
            getOrderAlertActivity().cancelOrder(order.getId());
        }
    }

    /**
     * Shows the rider-to-supplier distance and stores it on the order for expandMap. A value of
     * zero or less shows the calculating text and starts an asynchronous lookup.
     */
    private void loadSupplierDistance() {
        tvDistanceBetweenYou
                .setText(DistanceFormatter.formatDistance(order.supplierDistanceBetweenYou()));
        order.setDistanceBetweenYouAndSupplier(order.supplierDistanceBetweenYou());
        // The view's tag holds the order id, so a late callback writes only if this view still
        // belongs to the same order.
        tvDistanceBetweenYou.setTag(order.getId());
        if (order.supplierDistanceBetweenYou() <= 0) {
            tvDistanceBetweenYou.setText("计算中");
            order.supplierDistanceBetweenYou(new GeocodeUtils.DistanceCallback() {

                @Override
                public void onSuccess(int distance) {
                    // Callbacks that arrive after the fragment is detached or the view is unbound
                    // are dropped.
                    if (isDetached() || tvDistanceBetweenYou == null) return;
                    // The tag was set from order.getId() above, so this unboxing cast matches its
                    // type.
                    if ((long) tvDistanceBetweenYou.getTag() == order.getId()) {
                        order.setDistanceBetweenYouAndSupplier(distance);
                        tvDistanceBetweenYou
                                .setText(DistanceFormatter.formatDistance((float) distance));
                    }
                }

                @Override
                public void onFailure() {
                    if (isDetached() || tvDistanceBetweenYou == null) return;
                    if ((long) tvDistanceBetweenYou.getTag() == order.getId()) {
                        // On failure it falls back to the straight-line distance from the phone's
                        // last position to the supplier. A result of 0 shows "..." instead of a
                        // distance.
                        float[] distFloat = new float[1];
                        Location.distanceBetween(PhoneInfo.lat, PhoneInfo.lng,
                                order.getSupplier_lat(),
                                order.getSupplier_lng(),
                                distFloat);
                        float distance = distFloat[0];
                        order.setDistanceBetweenYouAndSupplier(distance);
                        tvDistanceBetweenYou
                                .setText(distance == 0 ? "..." : DistanceFormatter.formatDistance(distance));
                    }
                }
            });
        }
    }

    /**
     * Shows the supplier-to-receiver distance. The lookup starts when the receiver distance is
     * zero or less. Unlike the supplier distance, the result only updates the text and is not
     * stored on the order.
     */
    private void loadOrderDistance() {
        tvOrderDistance.setText(DistanceFormatter.formatDistance(order.distanceBetween()));
        tvOrderDistance.setTag(order.getId());
        if (order.getReceiver_distance() <= 0) {
            tvOrderDistance.setText("计算中");
            order.distanceBetween(new GeocodeUtils.DistanceCallback() {
                @Override
                public void onSuccess(int distance) {
                    if (isDetached() || tvOrderDistance == null) return;
                    if ((long) tvOrderDistance.getTag() == order.getId()) {
                        tvOrderDistance.setText(DistanceFormatter.formatDistance((float) distance));
                    }
                }

                @Override
                public void onFailure() {
                    if (isDetached() || tvOrderDistance == null) return;
                    if ((long) tvOrderDistance.getTag() == order.getId()) {
                        // On failure it falls back to the straight-line supplier-to-receiver
                        // distance, and 0 shows "...".
                        float[] distFloat = new float[1];
                        Location.distanceBetween(order.getSupplier_lat(), order.getSupplier_lng(),
                                order.getReceiver_lat(),
                                order.getReceiver_lng(),
                                distFloat);
                        float distance = distFloat[0];
                        if (distance == 0) {
                            tvOrderDistance.setText("...");
                        } else {
                            tvOrderDistance.setText(DistanceFormatter.formatDistance(distFloat[0]));
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores the panel state in the pager adapter under this card id. onViewCreated and
     * syncPanelRunnable read it back on recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getOrderAlertActivity().getPagerAdapter()
                .setPanelState(taskAssign.getUniqueCardId(), layoutPanel.getPanelState());
    }

    /**
     * Callbacks are removed before the countdowns are saved, so the saved values cannot change
     * afterwards. With 7 seconds left, the next onCreate reads 7 and the first tick shows 6.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(acceptCountdownRunnable);
        handler.removeCallbacks(secondCountdownRunnable);
        handler.removeCallbacks(refuseCountdownRunnable);
        handler.removeCallbacks(syncPanelRunnable);
        getOrderAlertActivity().getPagerAdapter()
                .saveAcceptCountdown(taskAssign.getUniqueCardId(), acceptCountdown);
        getOrderAlertActivity().getPagerAdapter()
                .saveSecondCountdown(taskAssign.getUniqueCardId(), secondCountdown);
        getOrderAlertActivity().getPagerAdapter()
            .saveRefuseCountdown(taskAssign.getUniqueCardId(), refuseCountdown);
    }

    /**
     * This can be called before onCreate, when order is still null, hence the guard. A page that
     * becomes hidden and is not current has its map collapsed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (order != null && getOrderAlertActivity() != null) {
            if (!isVisibleToUser
                    && !getOrderAlertActivity().isCurrentPage(taskAssign.getUniqueCardId())) {
                DevUtil.d("ActivityOrderAlertList", "collapsePanel 3333  " + taskAssign
                        .getUniqueCardId());
                collapseMap();
            }
        }
    }

    /** The panel's content, which its binding sets. */
    LinearLayout llPanelContent;
}
