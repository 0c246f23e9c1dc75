/*
 * Shows one dispatched order card hosted by ActivityOrderAlertList. bindOrderInfo fills in fee,
 * tags, time limit, distances, addresses and labels from the TaskSystemAssign and its first Order.
 * onActivityCreated then starts one of three countdowns on the main handler, chosen by the kind of
 * card. Those ticks drive the accept and refuse buttons and, on expiry, either finish the alert
 * through the host or submit an operation automatically. Accept and refuse go through
 * AcceptOrderOperation or host dialogs, guarded by per-kind submitted flags that
 * OrderOperationEvent clears. Countdowns and panel state are saved in the host's alert state cache
 * under the unique card id, so a recreated fragment resumes where it stopped.
 */
package com.velvafen.mobile.android.order.card.fragment;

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
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.log.AppLogHelper;
import com.velvafen.mobile.delivery.event.HideMapViewEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.order.card.ActivityOrderAlertList;
import com.velvafen.mobile.android.activity.task.alert.ViewClickObservable;
import com.velvafen.mobile.android.order.operation.action.AcceptOrderOperation;
import com.velvafen.mobile.android.pojo.DotBundle;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.android.utils.GeocodeUtils;
import com.velvafen.mobile.android.view.CornerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.HandlerUtils;
import com.pelbeza.commons.tools.MoneyFormatter;
import com.pelbeza.commons.tools.ViewUtils;
import com.pelbeza.commons.view.FlowLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("unchecked")
public class FragmentOrderAlert extends BaseMvpFragment {
    /**
     * Filled by injectDependencies. It performs every accept or operate request this card sends:
     * normal accept, unique-order and in-shop-order operations.
     */
    @Inject
    AcceptOrderOperation orderOperation;
    /**
     * Accept button container. Besides visibility and background, startAcceptBlink uses its view
     * tag to remember which drawable is currently showing.
     */
    @BindView(R.id.ll_accept_order)
    LinearLayout llAcceptOrder;
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.tv_accept_order_second)
    TextView tvAcceptOrderSecond;
    @BindView(R.id.tv_accept_order)
    TextView tvAcceptOrder;
    @BindView(R.id.tv_refuse)
    TextView tvRefuse;
    @BindView(R.id.v_red_packet)
    View vRedPacket;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.view_left_corner)
    CornerView viewLeftCorner;
    @BindView(R.id.view_right_corner)
    CornerView viewRightCorner;
    @BindView(R.id.tv_deliver_fee)
    TextView tvDeliverFee;
    @BindView(R.id.fl_tags)
    FlowLayout flTags;
    @BindView(R.id.tv_deliver_requirement)
    TextView tvDeliverRequirement;
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.tv_distance_between_you)
    TextView tvDistanceBetweenYou;
    @BindView(R.id.tv_distance_first_order)
    TextView tvDistanceFirstOrder;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_shop_address)
    TextView tvShopAddress;
    @BindView(R.id.tv_order_weight)
    TextView tvOrderWeight;
    @BindView(R.id.tv_order_distance) //收货地距离
    TextView tvOrderDistance;
    @BindView(R.id.tv_receiver_address)
    TextView tvReceiverAddress;
    @BindView(R.id.tv_order_desc)
    TextView tvOrderDesc;
    @BindView(R.id.view_half_transparent)
    View viewHalfTransparent;
    @BindView(R.id.layout_panel)
    SlidingUpPanelLayout layoutPanel;
    @BindView(R.id.tv_toggle)
    TextView tvToggle;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.iv_order_label)
    ImageView ivOrderLabel;
    @BindView(R.id.iv_recommend_tag)
    ImageView ivRecommendTag;
    @BindView(R.id.ll_panel_content)
    LinearLayout llPanelContent;
    @BindView(R.id.fl_panel_toggle)
    FrameLayout flPanelToggle;
    @BindView(R.id.tv_order_prepay)
    TextView tvOrderPrepay;
    @BindView(R.id.tv_alert_help_buy_tag)
    TextView tvAlertHelpBuyTag;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.tv_accept_tip)
    TextView tvAcceptTip;
    @BindView(R.id.tv_order_dynamic_time)
    TextView tvOrderDynamicTime;
    @BindView(R.id.iv_in_shop_order_alert)
    ImageView ivInShopOrderAlert;
    @BindView(R.id.ll_fee_extra)
    View llFeeExtra;
    @BindView(R.id.iv_fee_extra)
    ImageView ivFeeExtra;
    @BindView(R.id.v_tiro_prompt)
    View vTiroPrompt;
    @BindView(R.id.tv_fee_extra)
    TextView tvFeeExtra;
    @BindView(R.id.iv_new_guy_order_tag)
    ImageView ivNewGuyOrderTag;
    @BindView(R.id.root_container)
    FrameLayout rootContainer;
    /**
     * Every countdown runnable and the panel restore task are posted here, and onDestroy removes
     * all four from this handler.
     */
    private Handler handler = HandlerUtils.getMainHandler();
    /**
     * Restored per card in onCreate. Each tick decrements before displaying, so a stored 5 shows
     * 4, 3, 2, 1 and switches to the accept button on the fifth run, about four seconds after the
     * first post.
     */
    private int acceptCountdown;//显示接单按钮前的倒计时
    private int acceptSecondCountdown;//接单按钮上的倒计时

    private int refuseCountdown;//拒绝按钮上的倒计时
    /**
     * Read from the "extra_task" argument. Its unique card id keys every cache, event filter and
     * host call in this fragment.
     */
    private TaskSystemAssign assignTask;
    /**
     * The task's first order; the only order this card displays or operates on.
     */
    private Order order;
    /**
     * Passed through unchanged to operateInShopOrder, operateUniqueOrder and the refuse dialogs.
     */
    private DotBundle dotBundle;
    /**
     * Holds only COLLAPSED or EXPANDED, recorded by the slide listener. clickToggle uses it to
     * decide which way to leave an ANCHORED panel.
     */
    private SlidingUpPanelLayout.PanelState lastPanelState;

    /**
     * First stage for ordinary cards: counts down on the large accept text, then reveals
     * llAcceptOrder. If onCreate found no cache, the counter starts at 0, so the first run drops
     * it to -1 and takes the reveal branch at once.
     */
    private Runnable acceptCountdownTask = new Runnable() {
        @Override
        public void run() {
            acceptCountdown--;
            if (acceptCountdown > 0) {
                tvAcceptOrder.setText(acceptCountdown + "");
                handler.postDelayed(acceptCountdownTask, 1000);
            } else {
                tvAcceptOrder.setVisibility(View.GONE);
                llAcceptOrder.setVisibility(View.VISIBLE);
                // Orders that need offline training get a gray, inert button. The second countdown
                // is never started for them, so the card does not finish by itself, and
                // bindOrderInfo subscribes no accept handler for them.
                if (order.isNeedOfflineTraining()) {
                    llAcceptOrder.setBackgroundResource(R.drawable.bg_order_accept_gray);
                    tvAcceptTip.setText("无法");
                    tvAcceptOrderSecond.setText("接单");
                    tvFeedback.setVisibility(View.VISIBLE);
                    tvFeedback.setText(R.string.sign_training);
                } else {
                    handler.post(acceptSecondCountdownTask);
                }
            }
        }
    };

    /**
     * Countdown shown on the accept button. It is started by acceptCountdownTask for ordinary
     * cards, or directly for a new rider's first order. At zero the host finishes the alert with
     * code 10135.
     */
    private Runnable acceptSecondCountdownTask = new Runnable() {
        @Override
        public void run() {
            acceptSecondCountdown--;
            if (acceptSecondCountdown > 0) {
                tvAcceptOrderSecond.setText(acceptSecondCountdown + "");
                handler.postDelayed(acceptSecondCountdownTask, 1000);
            } else {
                notifyAlertCode("10135");
            }
        }
    };

    /**
     * Runs only for unique and in-shop cards, which onActivityCreated starts directly. When it
     * reaches zero, the card submits the matching operation with optType 2, whereas the accept
     * button uses 1.
     */
    private Runnable refuseCountdownTask = new Runnable() {
        @Override
        public void run() {
            refuseCountdown--;
            if (refuseCountdown > 0) {
                tvRefuse.setText("拒绝\n" + refuseCountdown);
                handler.postDelayed(refuseCountdownTask, 1000);
            } else {
                // Both calls are guarded by the submitted flags, so an expiry after the rider has
                // already accepted sends nothing until an OrderOperationEvent for this order
                // clears the flag.
                if (assignTask.isUniqueOrder()) {
                    acceptUniqueOrder(2);
                } else if (assignTask.isInShopOrder()) {
                    acceptInShopOrder(2);
                }

            }
        }
    };

    /**
     * Posted from onViewCreated after a restore. applyPanelState there only fixes labels, so this
     * task sets the panel itself once it can be laid out. Any exception, such as a missing host or
     * cache, is printed and skipped.
     */
    private Runnable restorePanelStateTask = new Runnable() {
        @Override
        public void run() {
            try {
                SlidingUpPanelLayout.PanelState panelState = getAlertListActivity().getAlertStateCache().getPanelState(assignTask.getUniqueCardId());
                // A cached DRAGGING state is never reapplied. Only the card the host reports as
                // current gets its saved state; every other card is forced to COLLAPSED.
                if (panelState != SlidingUpPanelLayout.PanelState.DRAGGING) {
                    if (getAlertListActivity().isCurrentCard(assignTask.getUniqueCardId())) {
                        layoutPanel.setPanelState(panelState);
                    } else {
                        layoutPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }
                layoutPanel.requestLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected boolean needEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_alert;
    }

    @Override
    protected void injectDependencies() {
        // Must run before bindOrderInfo wires the accept button, since acceptOrder dereferences
        // orderOperation.
        DadaApplication.getInstance().getFragmentComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must exist and contain "extra_task". Otherwise the cast or getFirstOrder fails
        // before anything is shown.
        Bundle arguments = getArguments();
        assignTask = (TaskSystemAssign) arguments.getSerializable("extra_task");
        dotBundle = (DotBundle) arguments.getSerializable("dotBundle");
        order = assignTask.getFirstOrder();
        // With no cache, all three counters keep their default 0, and each countdown finishes on
        // its first tick.
        if (getAlertListActivity().getAlertStateCache() == null) return;
        acceptCountdown = getAlertListActivity().getAlertStateCache().getAcceptCountdown(assignTask.getUniqueCardId());
        acceptSecondCountdown = getAlertListActivity().getAlertStateCache().getAcceptSecondCountdown(assignTask.getUniqueCardId());
        refuseCountdown = getAlertListActivity().getAlertStateCache().getRefuseCountdown(assignTask.getUniqueCardId());
    }

    /**
     * Does extra work only when state is being restored. It first sets the toggle labels to match
     * the cached panel state, then posts restorePanelStateTask to set the panel itself after
     * layout.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean isActive = getAlertListActivity().isCurrentCard(assignTask.getUniqueCardId());
        if (savedInstanceState != null) {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
            SlidingUpPanelLayout.PanelState panelState = getAlertListActivity().getAlertStateCache().getPanelState(assignTask.getUniqueCardId());
            // A null or DRAGGING cached state leaves the panel at its layout default, and the
            // restore task is not posted.
            if (panelState != null &&
                    panelState != SlidingUpPanelLayout.PanelState.DRAGGING) {
                if (isActive) {
                    applyPanelState(panelState);
                } else {
                    applyPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                handler.post(restorePanelStateTask);
            }
        }
    }

    /**
     * Changes only the toggle text, the corner views and the arrow, never the panel. Any state
     * other than COLLAPSED, including ANCHORED or HIDDEN, gets the expanded look.
     */
    private void applyPanelState(SlidingUpPanelLayout.PanelState panelState) {
        DevUtil.d("FragmentOrderAlert", "state is " + panelState + ", id is " + assignTask.getUniqueCardId());
        if (panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            tvToggle.setText("展开地图");
            ViewUtils.hide(viewLeftCorner);
            ViewUtils.hide(viewRightCorner);
            ivArrow.setImageResource(R.drawable.alert_arrow_up);
        } else {
            tvToggle.setText("收起地图");
            ViewUtils.show(viewLeftCorner);
            ViewUtils.show(viewRightCorner);
            ivArrow.setImageResource(R.drawable.alert_arrow_down);
        }
    }

    /**
     * Binds the views first, then starts the countdown for the card kind. The kind checks run in
     * the same order as in bindOrderInfo, so a task matching several kinds is treated as the first
     * match.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindOrderInfo();


        // Unique and in-shop cards show the plain accept button at once with no countdown on it.
        // Only the refuse button counts down, and its expiry auto-submits.
        if (assignTask.isUniqueOrder()) {
            llAcceptOrder.setVisibility(View.VISIBLE);
            tvAcceptOrder.setVisibility(View.GONE);
            tvAcceptOrderSecond.setVisibility(View.GONE);
            tvFeedback.setVisibility(View.GONE);
            tvAcceptTip.setText(getString(R.string.accept_order));
            handler.post(refuseCountdownTask);
        } else if (assignTask.isInShopOrder()) {
            llAcceptOrder.setVisibility(View.VISIBLE);
            tvAcceptOrder.setVisibility(View.GONE);
            tvAcceptOrderSecond.setVisibility(View.GONE);
            tvFeedback.setVisibility(View.GONE);
            tvAcceptTip.setText(getString(R.string.accept_order));
            handler.post(refuseCountdownTask);
        } else if (assignTask.isNewGuysFirstOrder()) {
            tvAcceptOrder.setVisibility(View.GONE);
            llAcceptOrder.setVisibility(View.VISIBLE);
            handler.post(acceptSecondCountdownTask);
            startAcceptBlink();
        } else {
            handler.post(acceptCountdownTask);
        }
    }


    /**
     * Fills every static view from assignTask and order and wires the panel listener and button
     * subscriptions. It runs once per onActivityCreated, and the refuse text shows the
     * refuseCountdown value restored in onCreate.
     */
    private void bindOrderInfo() {
        if (assignTask.isUniqueOrder()) {
            llHeader.setBackgroundResource(R.drawable.bg_alert_order_header_orange);
            tvRefuse.setText("拒绝\n" + refuseCountdown);
            vRedPacket.setVisibility(View.GONE);
            ivInShopOrderAlert.setVisibility(View.GONE);
        } else if (assignTask.isInShopOrder()) {
            llHeader.setBackgroundResource(R.drawable.bg_alert_order_header);
            tvRefuse.setText("拒绝\n" + refuseCountdown);
            vRedPacket.setVisibility(View.GONE);
            ivInShopOrderAlert.setVisibility(assignTask.isShowEarnings() ? View.GONE : View.VISIBLE);
        } else if (assignTask.isNewGuysFirstOrder()) {
            llHeader.setBackgroundResource(R.drawable.bg_alert_order_header_red);
            tvRefuse.setText(getString(R.string.ignore));
            vRedPacket.setVisibility(View.GONE);
            ivInShopOrderAlert.setVisibility(View.GONE);
        } else {//普通单
            if (assignTask.isRedPacketTask()) {
                vRedPacket.setVisibility(View.VISIBLE);
            } else {
                vRedPacket.setVisibility(View.GONE);
            }
            tvRefuse.setText(getString(R.string.ignore));
            ivInShopOrderAlert.setVisibility(View.GONE);
        }

        // Clearing first keeps a second bind from duplicating tags. getDisplay_tags() must not be
        // null here.
        flTags.removeAllViews();
        if (order.getDisplay_tags().size() > 0) {
            ViewUtils.show(flTags);
            for (int i = 0, len = order.getDisplay_tags().size(); i < len; i++) {
                Tag tag = order.getDisplay_tags().get(i);

                if (tag.getId() == 166 || tag.getId() == 999) {//这两种标签不显示,其他都显示
                    continue;
                }

                if (tag.getId() == 49) {//平台标签用图片显示
                    ImageView imageView = (ImageView) View.inflate(getActivity(), R.layout.view_tag_imageview, null);
                    imageView.setImageResource(R.drawable.platform_jd);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(getActivity(), 24), DensityUtils.dip2px(getActivity(), 24)));
                    // Inserting at index 0 puts the platform image ahead of every text tag,
                    // whatever its position in the list.
                    flTags.addView(imageView, 0);
                    continue;
                }

                TextView tagTextView = (TextView) View.inflate(getActivity(), R.layout.view_tag_v3, null);
                // Tag id 259 gets the blue style and id 0 the red style; every other displayed id
                // is gray.
                if (tag.getId() == 259) {
                    tagTextView.setBackgroundResource(R.drawable.bg_round_blue_line_white);
                    tagTextView.setTextColor(getResources().getColor(R.color.CP0));
                } else if (tag.getId() == 0) {
                    tagTextView.setBackgroundResource(R.drawable.bg_round_red_line_white);
                    tagTextView.setTextColor(getResources().getColor(R.color.CS0));
                } else {//其他
                    tagTextView.setBackgroundResource(R.drawable.bg_round_gray_line_white);
                    tagTextView.setTextColor(getResources().getColor(R.color.brand_text_gray));
                }


                tagTextView.setHeight(DensityUtils.dip2px(getActivity(), 24));
                tagTextView.setText(tag.getName());
                flTags.addView(tagTextView);
            }
        }

        double totalEarnings = order.getEarnings();
        // In-shop cards leave the fee empty when isShowEarnings() is false. bindOrderInfo then
        // shows ivInShopOrderAlert in that case instead.
        if (assignTask.isInShopOrder()) {
            tvDeliverFee.setText(assignTask.isShowEarnings() ? "¥" + MoneyFormatter.formatEarnings(totalEarnings) : "");
        } else {
            tvDeliverFee.setText("¥" + MoneyFormatter.formatEarnings(totalEarnings));
        }

        //补贴
        bindFeeExtra(false);

        //先金额
        String prepay = null;
        // The prepay line appears only for prepay orders. The amount comes from getOrder_value()
        // cast to double before formatting.
        if (order.isPrepay()) {
            prepay = "需垫付¥" + MoneyFormatter.formatAmount((double) order.getOrder_value());
        }
        if (TextUtils.isEmpty(prepay)) {
            tvOrderPrepay.setVisibility(View.GONE);
        } else {
            tvOrderPrepay.setVisibility(View.VISIBLE);
            tvOrderPrepay.setText(prepay);
        }

        //时效
        String staticLimit = order.getOrder_time_limit_string();
        // The dynamic time line appears only when both the dynamic and origin strings are
        // non-empty. In that case the main line switches from getOrder_time_limit_string() to the
        // origin string.
        if (TextUtils.isEmpty(order.getDynamic_order_time_limit_string()) || TextUtils.isEmpty(order.getOrigin_order_time_limit_string())) {
            tvOrderDynamicTime.setVisibility(View.GONE);
        } else {
            staticLimit = order.getOrigin_order_time_limit_string();
            tvOrderDynamicTime.setVisibility(View.VISIBLE);
            tvOrderDynamicTime.setText(order.getDynamic_order_time_limit_string());
        }

        // Status 2 with need_arrive_shop 1 and is_arrive_shop 1 shows "-" and also hides the
        // dynamic line, overriding the visibility set just above.
        if (TextUtils.isEmpty(staticLimit)
                || (order.getOrder_status() == 2 && order.getNeed_arrive_shop() == 1 && order.getIs_arrive_shop() == 1)) {//已到店时不显示时效
            tvOrderTime.setText("时效：-");
            tvOrderDynamicTime.setVisibility(View.GONE);
        } else {
            tvOrderTime.setText("时效：" + staticLimit);
        }

        // Uses one decimal place, so a weight of 2 is shown as "2.0公斤". Zero or a negative weight
        // shows "-".
        if (order.getOrder_weight() > 0) {
            tvOrderWeight.setText("重量：" + String.format("%.1f公斤", order.getOrder_weight()));
        } else {
            tvOrderWeight.setText("重量：-");
        }

        updateOrderDistance();

        // INVISIBLE rather than GONE keeps the space of the regular distance view while the
        // first-order text is shown.
        if (assignTask.isNewGuysFirstOrder()) {//新人完成首单
            tvDistanceFirstOrder.setVisibility(View.VISIBLE);
            tvDistanceBetweenYou.setVisibility(View.INVISIBLE);
            updateDistanceFirstOrder();
        } else {
            tvDistanceFirstOrder.setVisibility(View.GONE);
            tvDistanceBetweenYou.setVisibility(View.VISIBLE);
            updateDistanceBetweenYou();
        }


        tvShopName.setText(order.getSupplier_name());
        tvShopAddress.setText(order.getSupplier_address());
        tvReceiverAddress.setText(order.getReceiver_address());

        // An empty order_info hides both views. Help-buy or prepay orders show the info behind a
        // highlighted prefix in tvAlertHelpBuyTag. Any other order shows it as a plain remark in
        // tvOrderDesc.
        if (TextUtils.isEmpty(order.getOrder_info())) {
            tvOrderDesc.setVisibility(View.GONE);
            tvAlertHelpBuyTag.setVisibility(View.GONE);
        } else {
            if (order.isHelpBuyOrder() || order.isPrepay()) {
                tvAlertHelpBuyTag.setVisibility(View.VISIBLE);
                tvOrderDesc.setVisibility(View.GONE);
                String highLightStringBufferForOrderAlert = "";
                if (order.isHelpBuyOrder()) {
                    highLightStringBufferForOrderAlert = "帮买需垫付丨";
                } else {
                    highLightStringBufferForOrderAlert = "需垫付丨";
                }
                // The prefix string is passed as the only part to color, so only the prefix is
                // highlighted, never order_info itself.
                SpannableString stringBuilder = MoneyFormatter.
                        highlight(highLightStringBufferForOrderAlert + order.getOrder_info(), "#ff7043", new String[]{highLightStringBufferForOrderAlert});
                tvAlertHelpBuyTag.setText(stringBuilder);
            } else {
                tvOrderDesc.setVisibility(View.VISIBLE);
                tvOrderDesc.setText("备注：" + order.getOrder_info());
            }
        }

        // An empty requirement hides the row instead of showing an empty label.
        if (!TextUtils.isEmpty(assignTask.getDelivery_requirements())) {
            tvDeliverRequirement.setText("配送要求：" + assignTask.getDelivery_requirements());
        } else {
            tvDeliverRequirement.setVisibility(View.GONE);
        }


        // The drag handle is the view with id view_none, not the toggle row. State changes come
        // from clickToggle, the events and the restore code.
        layoutPanel.setDragView(R.id.view_none);
        tvOrderId.setText("订单编号： " + order.getId());
        layoutPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // An ANCHORED panel is immediately resolved by clickToggle into expanded or
                // collapsed, using lastPanelState, so the card never settles half-open. That call
                // does nothing on a card that is not current.
                if (newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                    clickToggle();
                }
                if (previousState == SlidingUpPanelLayout.PanelState.COLLAPSED ||
                        previousState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    lastPanelState = previousState;
                }
            }
        });
        ivOrderLabel.setVisibility(View.VISIBLE);
        // Label types 1, 2, 3, 7 and 10 each pick an icon; every other value hides the label.
        switch (order.getUnique_label_type()) {
            case 1:
                ivOrderLabel.setImageResource(R.drawable.icon_direct_order);
                break;
            case 2:
                ivOrderLabel.setImageResource(R.drawable.icon_order_set);
                break;
            case 3:
                ivOrderLabel.setImageResource(R.drawable.icon_jd_after_service);
                break;
            case 7:
                ivOrderLabel.setImageResource(R.drawable.icon_unique);
                break;
            case 10:
                ivOrderLabel.setImageResource(R.drawable.icon_inshop_order);
                break;
            default:
                ivOrderLabel.setVisibility(View.GONE);
                break;
        }
        // Rookie beats high-value, which beats dispatch tags. Dispatch tag 0 leaves the view's
        // visibility as the layout set it; any other unlisted value shows the default badge.
        if (order.isRookieOrder()) {
            ViewUtils.show(ivRecommendTag);
            ivRecommendTag.setImageResource(R.drawable.listen_tag_tiro);
        } else if (order.isHighValueOrder()) {
            ViewUtils.show(ivRecommendTag);
            ivRecommendTag.setImageResource(R.drawable.listen_tag_credit_new);
        } else {
            switch (assignTask.getDispatch_tags()) {
                case 1:
                    ivRecommendTag.setVisibility(View.VISIBLE);
                    ivRecommendTag.setImageResource(R.drawable.listen_tag_king_new);
                    break;
                case 2:
                    ivRecommendTag.setVisibility(View.VISIBLE);
                    ivRecommendTag.setImageResource(R.drawable.listen_tag_gold_new);
                    break;
                case 0:
                    break;
                default:
                    ivRecommendTag.setVisibility(View.VISIBLE);
                    ivRecommendTag.setImageResource(R.drawable.listen_tag_first_new);
                    break;


            }
        }

        ivNewGuyOrderTag.setVisibility(assignTask.isNewGuysFirstOrder() ? View.VISIBLE : View.GONE);


        // Orders needing offline training get no accept subscription, matching the gray button.
        // throttleFirst lets only the first emission in each 300 ms window through, so quick
        // double taps call acceptOrder once.
        if (!order.isNeedOfflineTraining()) {
            new ViewClickObservable(llAcceptOrder)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            acceptOrder();
                        }
                    });
        }

        // The refuse button is always wired and throttled the same way. Its label is either a
        // countdown or the ignore text, depending on card kind.
        new ViewClickObservable(tvRefuse)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object o) throws Exception {
                        refuseOrder();
                    }
                });

        // Runs last so that it overrides the label and recommend-tag visibility chosen above.
        if (order.isNeedOfflineTraining()) {
            ViewUtils.show(vTiroPrompt);
            ViewUtils.hide(ivOrderLabel);
            ViewUtils.hide(ivRecommendTag);
        }
    }

    /**
     * Unique orders with a positive allowance are checked first, then a new rider's first order
     * with non-empty award money; otherwise the row is hidden. withoutMoney replaces the amount
     * with " ***" while keeping the icon, and this fragment passes false.
     */
    private void bindFeeExtra(boolean withoutMoney) {
        double extraAllowance = order.getExtra_allowance();
        llFeeExtra.setVisibility(View.VISIBLE);
        if (assignTask.isUniqueOrder() && extraAllowance > 0) {
            tvFeeExtra.setText(withoutMoney ? " ***" : "+" + MoneyFormatter.formatEarnings(extraAllowance));
            ivFeeExtra.setImageResource(R.drawable.icon_unique_fee);
        } else if (assignTask.isNewGuysFirstOrder() && !TextUtils.isEmpty(order.getAward_money())) {
            tvFeeExtra.setText(withoutMoney ? " ***" : ("+" + order.getAward_money()));
            ivFeeExtra.setImageResource(R.drawable.ic_award_cash);
        } else {
            llFeeExtra.setVisibility(View.GONE);
        }
    }

    /**
     * Assumes the host is ActivityOrderAlertList. While the fragment is detached, getActivity() is
     * null, and the cast returns null rather than throwing.
     */
    private ActivityOrderAlertList getAlertListActivity() {
        return (ActivityOrderAlertList) getActivity();
    }


    /**
     * Passes the code and this card's id to the host, which ends this card's alert.
     */
    private void notifyAlertCode(String alertCode) {
        getAlertListActivity().finishAlert(alertCode, assignTask.getUniqueCardId());
    }

    /**
     * No threadMode is given, so EventBus delivers on the posting thread. Events for other orders
     * are ignored. Both submitted flags are cleared on any result, so this card can submit again.
     */
    @Subscribe
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        if (event.orderId != order.getId()) return;
        uniqueSubmitted = false;
        inShopSubmitted = false;
        // The host is told to dismiss progress only for a successful event whose command is not
        // COMMAND_TO_DETAIL.
        boolean dismissProgress = !TextUtils.equals(event.command, "COMMAND_TO_DETAIL");
        dismissProgress = dismissProgress && event.isSuccess();
        getAlertListActivity().onOrderOperated(dismissProgress, assignTask.getUniqueCardId());
    }

    /**
     * Delivered on the main thread. It acts only for this card and only when the requested
     * visibility is GONE, collapsing an expanded panel; other panel states are left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleHideMapViewEvent(HideMapViewEvent hideMapEvent) {
        if (hideMapEvent.getUniqueCardId() != assignTask.getUniqueCardId()) return;
        if (hideMapEvent.getVisibility() != View.GONE) {
            return;
        }
        if (layoutPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            layoutPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Also called from the slide listener on ANCHORED. Taps on cards that are not current are
     * logged and ignored. Each accepted tap sends action 930831 with the card id and user id.
     */
    @OnClick(R.id.ll_toggle)
    void clickToggle() {
        if (!getAlertListActivity().isCurrentCard(assignTask.getUniqueCardId())) {
            DevUtil.d("FragmentOrderAlert", "on map toggle click out of page,unique id is = " + assignTask.getUniqueCardId());
            return;
        }
        if (layoutPanel != null) {
            AppLogger.sendAction("930831", AppLogHelper.buildParams(assignTask.getUniqueCardId(), Transporter.getUserId()));

            SlidingUpPanelLayout.PanelState state = layoutPanel.getPanelState();
            if (state == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                expandMap();
            } else if (state == SlidingUpPanelLayout.PanelState.EXPANDED) {
                collapseMap();
            } else if (state == SlidingUpPanelLayout.PanelState.ANCHORED) {
                // An anchored panel goes the opposite way from the last stable state. If no stable
                // state has been recorded yet, lastPanelState is null and nothing changes.
                if (lastPanelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    expandMap();
                } else if (lastPanelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    collapseMap();
                }
            }
        }
    }

    /**
     * Sets the panel and labels, then asks the host to draw the route. It passes supplier and
     * receiver coordinates plus the rider distance stored by updateDistanceBetweenYou.
     */
    private void expandMap() {
        ivArrow.setImageResource(R.drawable.alert_arrow_down);
        layoutPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        tvToggle.setText("收起地图");
        ViewUtils.show(viewLeftCorner);
        ViewUtils.show(viewRightCorner);
        getAlertListActivity().showRouteMap(assignTask.getUniqueCardId(), order.getSupplier_lat(), order.getSupplier_lng(), order.getReceiver_lat(), order.getReceiver_lng(), order.getDistanceBetweenYouAndSupplier());
    }

    /**
     * Mirrors expandMap and tells the host to hide this card's route map. setUserVisibleHint also
     * calls it for cards that are no longer current.
     */
    private void collapseMap() {
        ivArrow.setImageResource(R.drawable.alert_arrow_up);
        layoutPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        tvToggle.setText("展开地图");
        ViewUtils.hide(viewLeftCorner);
        ViewUtils.hide(viewRightCorner);
        getAlertListActivity().hideRouteMap(assignTask.getUniqueCardId());
    }

    /**
     * Ignored unless this card is current. Unique and in-shop cards open a host dialog that
     * receives free cancel times and refuse deduction; any other card finishes at once with code
     * 10136.
     */
    private void refuseOrder() {
        if (!getAlertListActivity().isCurrentCard(assignTask.getUniqueCardId())) {
            DevUtil.d("FragmentOrderAlert", "on refuse click out of page,unique id is = " + assignTask.getUniqueCardId());
            return;
        }

        if (assignTask.isUniqueOrder()) {
            getAlertListActivity().showUniqueRefuseDialog(assignTask.getUniqueCardId(),
                    order.getFree_cancel_times(), order.getRefuse_deduct(), dotBundle);
        } else if (assignTask.isInShopOrder()) {
            getAlertListActivity().showInShopRefuseDialog(assignTask.getUniqueCardId(),
                    order.getFree_cancel_times(), assignTask.isShowEarnings(), order.getRefuse_deduct(), dotBundle);
        } else {
            notifyAlertCode("10136");
        }
    }

    private void acceptOrder() {
        OrderTaskInfo orderTaskInfo = new OrderTaskInfo();
        orderTaskInfo.setAssignTask(assignTask);
        long uniqueId = assignTask.getUniqueCardId();
        // Unique orders get task source 7 and normal orders 6 before being sent. In-shop orders
        // are sent without changing the task source.
        if (assignTask.isUniqueOrder()) {
            order.setTaskSource(7);
            acceptUniqueOrder(1);
        } else if (assignTask.isInShopOrder()) {//店内单
            acceptInShopOrder(1);
        } else {//普通单
            getAlertListActivity().logAlertAction("10140", uniqueId);
            order.setTaskSource(6);
            // Normal orders go straight to acceptOrder with the task id, the over-time allowance,
            // null and 4. The host logs action 10140 first.
            orderOperation.acceptOrder(getActivity(), order, assignTask.getTask_Id(), assignTask.getTask_order_over_time_allowance(), null, 4);
        }
    }

    /**
     * Set before the request so that a tap and a refuse-countdown expiry cannot both submit. Only
     * onHandleOrderOperationEvent for this order clears it.
     */
    private boolean inShopSubmitted = false;

    private void acceptInShopOrder(int optType) {
        if (inShopSubmitted) {
            return;
        }
        inShopSubmitted = true;
        orderOperation.operateInShopOrder(getActivity(), order, optType, dotBundle);
    }

    /**
     * Same one-shot guard for unique orders, shared by the accept tap (optType 1) and the refuse
     * countdown expiry (optType 2).
     */
    private boolean uniqueSubmitted = false;

    private void acceptUniqueOrder(int optType) {
        if (uniqueSubmitted) {
            return;
        }
        uniqueSubmitted = true;
        orderOperation.operateUniqueOrder(getActivity(), order, optType, dotBundle);
    }

    /**
     * Ignored unless this card is current. Training orders open the training URL in a web view and
     * then close the card; other orders open the host's feedback screen for this order id.
     */
    @OnClick(R.id.tv_feedback)
    public void go2FeedbackPage() {
        if (!getAlertListActivity().isCurrentCard(assignTask.getUniqueCardId())) {
            DevUtil.d("FragmentOrderAlert", "on feedback click out of page,unique id is = " + assignTask.getUniqueCardId());
            return;
        }
        if (order.isNeedOfflineTraining()) {
            getActivity().startActivity(ActivityWebView
                    .buildIntent(getActivity(), order.getNeed_training_url()));
            getAlertListActivity().closeCard(assignTask.getUniqueCardId(), false);
        } else {
            getAlertListActivity().openFeedback(order.getId());
        }
    }

    /**
     * 距离
     */
    private void updateDistanceBetweenYou() {
        // The current cached distance is shown and copied into order, where expandMap reads it.
        // The order id is stored as the view tag so that late callbacks can check they still
        // belong to this order.
        tvDistanceBetweenYou.setText(MoneyFormatter.formatDistance(order.supplierDistanceBetweenYou()));
        order.setDistanceBetweenYouAndSupplier(order.supplierDistanceBetweenYou());
        tvDistanceBetweenYou.setTag(order.getId());
        // A value of 0 or less means unknown, so a placeholder is shown and the distance is
        // requested asynchronously. Each callback returns early if the fragment is detached or the
        // view is gone.
        if (order.supplierDistanceBetweenYou() <= 0) {
            tvDistanceBetweenYou.setText("计算中");
            order.supplierDistanceBetweenYou(new GeocodeUtils.DistanceCallback() {
                @Override
                public void onDistance(int distance) {
                    if (isDetached() || tvDistanceBetweenYou == null) {
                        return;
                    }
                    if ((long) tvDistanceBetweenYou.getTag() == order.getId()) {
                        order.setDistanceBetweenYouAndSupplier((float) distance);

                        tvDistanceBetweenYou.setText(MoneyFormatter.formatDistance(distance));
                    }
                }

                @Override
                public void onUnknownDistance() {
                    if (isDetached() || tvDistanceBetweenYou == null) {
                        return;
                    }
                    if ((long) tvDistanceBetweenYou.getTag() == order.getId()) {
                        // Fallback when no distance comes back: the straight-line distance from
                        // PhoneInfo's position to the supplier, written back to order as well. A
                        // result of exactly 0 shows "...".
                        float[] results = new float[1];
                        Location.distanceBetween(PhoneInfo.lat, PhoneInfo.lng,
                                order.getSupplier_lat(), order.getSupplier_lng(), results);
                        float distance = results[0];
                        order.setDistanceBetweenYouAndSupplier(distance);

                        tvDistanceBetweenYou.setText(distance == 0 ? "..." : MoneyFormatter.formatDistance(distance));
                    }
                }
            });
        }
    }

    /**
     * Uses the first-order wording from formatDistanceText. Unlike updateDistanceBetweenYou, it
     * never writes the distance back to order. The tag is set only on the asynchronous path, which
     * is the only place it is read.
     */
    private void updateDistanceFirstOrder() {
        if (order.supplierDistanceBetweenYou() > 0) {
            tvDistanceFirstOrder.setText(formatDistanceText(order.supplierDistanceBetweenYou()));
            return;
        }
        tvDistanceFirstOrder.setText("计算中");
        tvDistanceFirstOrder.setTag(order.getId());
        order.supplierDistanceBetweenYou(new GeocodeUtils.DistanceCallback() {
            @Override
            public void onDistance(int distance) {
                if (isDetached() || tvDistanceFirstOrder == null) {
                    return;
                }
                if ((long) tvDistanceFirstOrder.getTag() == order.getId()) {
                    tvDistanceFirstOrder.setText(formatDistanceText(distance));
                }
            }

            @Override
            public void onUnknownDistance() {
                if (isDetached() || tvDistanceFirstOrder == null) {
                    return;
                }
                if ((long) tvDistanceFirstOrder.getTag() == order.getId()) {
                    float[] results = new float[1];
                    Location.distanceBetween(PhoneInfo.lat, PhoneInfo.lng,
                            order.getSupplier_lat(), order.getSupplier_lng(), results);
                    // A straight-line result of exactly 0 shows "..." instead of the under-100
                    // text.
                    if (results[0] == 0) {
                        tvDistanceFirstOrder.setText("...");
                    } else {
                        tvDistanceFirstOrder.setText(formatDistanceText(results[0]));
                    }
                }
            }
        });
    }

    /**
     * Distance from supplier to receiver. The view text comes from distanceBetween(), while the
     * decision to recompute looks at getReceiver_distance(). Nothing is written back to order.
     */
    private void updateOrderDistance() {
        tvOrderDistance.setText(MoneyFormatter.formatDistance(order.distanceBetween()));
        tvOrderDistance.setTag(order.getId());
        if (order.getReceiver_distance() <= 0) {
            tvOrderDistance.setText("计算中");
            order.distanceBetween(new GeocodeUtils.DistanceCallback() {
                @Override
                public void onDistance(int distance) {
                    if (isDetached() || tvOrderDistance == null) {
                        return;
                    }
                    if ((long) tvOrderDistance.getTag() == order.getId()) {
                        tvOrderDistance.setText(MoneyFormatter.formatDistance(distance));
                    }
                }

                @Override
                public void onUnknownDistance() {
                    if (isDetached() || tvOrderDistance == null) {
                        return;
                    }
                    if ((long) tvOrderDistance.getTag() == order.getId()) {
                        float[] results = new float[1];
                        // The fallback measures supplier to receiver coordinates, not the rider's
                        // position as the other two methods do.
                        Location.distanceBetween(order.getSupplier_lat(), order.getSupplier_lng(),
                                order.getReceiver_lat(), order.getReceiver_lng(), results);
                        if (results[0] == 0) {
                            tvOrderDistance.setText("...");
                        } else {
                            tvOrderDistance.setText(MoneyFormatter.formatDistance(results[0]));
                        }
                    }
                }
            });
        }
    }

    /**
     * The cast applies before the division, so the result is rounded down to whole hundreds: 250.7
     * becomes 250, then 2, then 200, giving "…仅200米". Any value under 100, such as 99.9, returns
     * the fixed under-100 text.
     */
    private String formatDistanceText(float distance) {
        if (distance < 100) {
            return "取货地距离您不到100米";
        }
        return "取货地距离您仅" + (int) distance / 100 * 100 + "米";
    }

    /**
     * Toggles between two orange backgrounds every 333 ms on the main thread, about three swaps
     * per second. The view tag records which one is showing, and a null tag makes each tick do
     * nothing. The subscription goes through the base fragment's autoDisposeConverter.
     */
    private void startAcceptBlink() {
        llAcceptOrder.setTag(R.drawable.bg_order_accept_orange);
        Observable.interval(333, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .as(autoDisposeConverter())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) {
                        if (llAcceptOrder.getTag() == null) return;
                        if ((int) llAcceptOrder.getTag() == R.drawable.bg_order_accept_orange) {
                            llAcceptOrder.setBackgroundResource(R.drawable.bg_order_accept_orange_deep);
                            llAcceptOrder.setTag(R.drawable.bg_order_accept_orange_deep);
                        } else {
                            llAcceptOrder.setBackgroundResource(R.drawable.bg_order_accept_orange);
                            llAcceptOrder.setTag(R.drawable.bg_order_accept_orange);
                        }
                    }
                });
    }

    /**
     * Saves the panel state under this card's id. onViewCreated and restorePanelStateTask read it
     * back when the fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getAlertListActivity().getAlertStateCache() == null) return;
        getAlertListActivity().getAlertStateCache().savePanelState(assignTask.getUniqueCardId(), layoutPanel.getPanelState());
    }

    /**
     * Callbacks are removed first so that no tick changes a counter or view after destruction. The
     * remaining counts are then cached so a new fragment for the same card resumes them in
     * onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(acceptCountdownTask);
        handler.removeCallbacks(acceptSecondCountdownTask);
        handler.removeCallbacks(refuseCountdownTask);
        handler.removeCallbacks(restorePanelStateTask);


        if (getAlertListActivity().getAlertStateCache() == null) return;
        getAlertListActivity().getAlertStateCache().saveAcceptCountdown(assignTask.getUniqueCardId(), acceptCountdown);
        getAlertListActivity().getAlertStateCache().saveAcceptSecondCountdown(assignTask.getUniqueCardId(), acceptSecondCountdown);
        getAlertListActivity().getAlertStateCache().saveRefuseCountdown(assignTask.getUniqueCardId(), refuseCountdown);
    }

    /**
     * This may be called before onCreate, when order is still null, or without a host, so both are
     * checked. A card becoming hidden while not current collapses its map and hides its route.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (order == null || getAlertListActivity() == null) {
            return;
        }
        if (!isVisibleToUser) {
            if (!getAlertListActivity().isCurrentCard(assignTask.getUniqueCardId())) {
                DevUtil.d("ActivityOrderAlertList", "collapsePanel 3333  " + assignTask.getUniqueCardId());
                collapseMap();
            }
        }
    }
}
