/*
 * Shows one land-delivery order offer as a card in a pager hosted by ActivityLandOrderAlertList,
 * fills its views from the LandAlertOrderInfo passed in the arguments, and runs a two-stage
 * countdown that ends by closing the card. The host's pager adapter holds the per-card state,
 * keyed by unique card id: onDestroy and onSaveInstanceState write the countdowns and panel state
 * there, and onCreate and onViewCreated read them back so a recreated card resumes. Accepting
 * sends a request to the land API and reports the result as an OrderOperationEvent, which this
 * card also receives through EventBus to close itself. Ignore, feedback and map-toggle actions act
 * only while this card is the host's current order.
 */
package com.velvafen.mobile.delivery.land.card.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.OrderNavigator;
import com.velvafen.mobile.delivery.common.applog.v3.AppLogger;
import com.velvafen.mobile.delivery.common.rxserver.ApiSubscriber;
import com.velvafen.mobile.delivery.common.rxserver.RxServerManager;
import com.velvafen.mobile.delivery.common.tracking.LogParams;
import com.velvafen.mobile.delivery.event.HideMapViewEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.land.LandAcceptErrorHandler;
import com.velvafen.mobile.delivery.land.LandAcceptOrderResultAnalyse;
import com.velvafen.mobile.delivery.land.card.contract.LandOrderAlertView;
import com.velvafen.mobile.delivery.land.card.presenter.LandOrderAlertPresenter;
import com.velvafen.mobile.android.activity.task.alert.ViewClickObservable;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.DotInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.delivery.pojo.TodoAfterTrack;
import com.velvafen.mobile.delivery.pojo.landdelivery.AcceptJDOrderResult;
import com.velvafen.mobile.delivery.pojo.landorderalert.LandAlertOrderInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.utils.DistanceUtils;
import com.velvafen.mobile.delivery.utils.DistanceUtils.DistanceListener;
import com.velvafen.mobile.delivery.utils.ListUtils;
import com.velvafen.mobile.delivery.utils.dot.DotTracker;
import com.velvafen.mobile.delivery.view.AutoLineTextViewContainerView;
import com.velvafen.mobile.delivery.view.CornerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;
import com.pelbeza.commons.core.AppConfig;
import com.pelbeza.commons.core.JsonUtils;
import com.pelbeza.commons.pojo.ApiResponse;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.DisplayUtils;
import com.pelbeza.commons.tools.EventParams;
import com.pelbeza.commons.tools.FormatUtils;
import com.pelbeza.commons.tools.HandlerUtils;
import com.pelbeza.commons.tools.NetworkUtils;
import com.pelbeza.commons.tools.PrefsManager;
import com.pelbeza.commons.view.DDToast;
import com.pelbeza.commons.tools.ViewVisibility;
import com.pelbeza.commons.view.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Every host call goes through getHostActivity, which casts the activity, so this fragment must be
 * hosted by ActivityLandOrderAlertList.
 */
public class FragmentLandOrderAlert extends BaseMvpFragment implements LandOrderAlertView {

    LandOrderAlertPresenter presenter;

    @BindView(R.id.tv_deliver_fee)
    TextView mTvDeliverFee;
    @BindView(R.id.tv_order_distance)
    TextView mTvOrderDistance;
    @BindView(R.id.tv_toggle)
    TextView mTvToggle;
    @BindView(R.id.fl_panel_toggle)
    FrameLayout mFlPanelToggle;
    @BindView(R.id.v_fetch_finish_time)
    AutoLineTextViewContainerView mVFetchFinishTime;
    @BindView(R.id.tv_shop_address)
    TextView mTvShopAddress;
    @BindView(R.id.tv_distance_between_you)
    TextView mTvDistanceBetweenYou;
    @BindView(R.id.tv_distance_first_order)
    TextView mTvDistanceFirstOrder;
    @BindView(R.id.tv_feedback)
    TextView mTvFeedback;
    @BindView(R.id.tv_receiver_address)
    TextView mTvReceiverAddress;
    @BindView(R.id.tv_receiver_name)
    TextView mTvReceiverName;
    @BindView(R.id.ll_panel_content)
    LinearLayout mLlPanelContent;
    @BindView(R.id.view_left_corner)
    CornerView mViewLeftCorner;
    @BindView(R.id.view_right_corner)
    CornerView mViewRightCorner;
    @BindView(R.id.ll_header)
    LinearLayout mLlHeader;
    @BindView(R.id.tv_order_desc)
    TextView mTvOrderDesc;
    @BindView(R.id.layout_panel)
    SlidingUpPanelLayout mLayoutPanel;
    @BindView(R.id.v_half_transparent)
    View mViewHalfTransparent;
    @BindView(R.id.tv_accept_tip)
    TextView mTvAcceptTip;
    @BindView(R.id.tv_accept_order)
    TextView mTvAcceptOrder;
    @BindView(R.id.tv_accept_order_second)
    TextView mTvAcceptOrderSecond;
    @BindView(R.id.ll_accept_order)
    LinearLayout mLlAcceptOrder;
    @BindView(R.id.tv_ignore)
    TextView mTvIgnore;
    @BindView(R.id.tv_order_time)
    TextView mTvOrderTime;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.root_container)
    FrameLayout mRootContainer;
    @BindView(R.id.fl_tags)
    FlowLayout mFlTags;

    /**
     * All three runnables below are posted on this main-thread handler, and onDestroy removes them
     * from it.
     */
    private Handler handler = HandlerUtils.getMainHandler();
    /**
     * Seconds left in the first countdown stage. It is restored from the pager adapter in onCreate
     * and saved back in onDestroy.
     */
    private int acceptCountdown;
    /**
     * Seconds left in the second stage, which starts once the first stage reaches zero. It is
     * saved and restored the same way.
     */
    private int secondCountdown;
    /**
     * Holds the last stable state (COLLAPSED or EXPANDED) the panel left. clickToggle uses it to
     * decide which way to go when the panel sits at ANCHORED.
     */
    private SlidingUpPanelLayout.PanelState lastPanelState;

    /**
     * This bundle is attached to every DotInfo this card tracks.
     */
    private DotBundle dotBundle;
    /**
     * Read from the arguments in onCreate. The distance lookups update its supplier distance, and
     * tryLazyLoad sends that value.
     */
    private LandAlertOrderInfo orderInfo;

    /**
     * The task decrements before it displays. A start of 3 shows 2, then 1, and on the third tick
     * it hides the countdown text, shows the accept button and posts the second stage at once. A
     * start of 0 drops to -1 on the first tick and switches stages straight away.
     */
    private Runnable acceptCountdownTask = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {

            FragmentLandOrderAlert.this.acceptCountdown--;

            if (FragmentLandOrderAlert.this.acceptCountdown > 0) {
                mTvAcceptOrder.setText(acceptCountdown + "");
                handler.postDelayed(FragmentLandOrderAlert.this.acceptCountdownTask, 1000);
            } else {
                mTvAcceptOrder.setVisibility(View.GONE);
                mLlAcceptOrder.setVisibility(View.VISIBLE);
                handler.post(FragmentLandOrderAlert.this.secondCountdownTask);
            }
        }
    };

    /**
     * Same pattern as the first stage. A start of 2 shows 1, and on the next tick it tracks the
     * timeout dot and asks the host to close this card. A start of 0 closes the card on its first
     * tick.
     */
    private Runnable secondCountdownTask = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {

            FragmentLandOrderAlert.this.secondCountdown--;

            if (FragmentLandOrderAlert.this.secondCountdown > 0) {
                mTvAcceptOrderSecond.setText(FragmentLandOrderAlert.this.secondCountdown + "");
                handler.postDelayed(FragmentLandOrderAlert.this.secondCountdownTask, 1000);
            } else {
                DotTracker.track(new DotInfo(505, dotBundle));
                dismissCard();
            }
        }
    };

    /**
     * Posted from onViewCreated, so it runs on a later turn of the main loop rather than during
     * view creation. Any exception is printed and the panel keeps its current state.
     */
    private Runnable restorePanelTask = new Runnable() {
        @Override
        public void run() {
            try {
                PanelState panelState = null;
                ActivityLandOrderAlertList activity = getHostActivity();
                if (activity != null) {
                    // Without a host the state stays null and the branch below falls through to
                    // COLLAPSED.
                    panelState = activity.getPagerAdapter().getPanelState(orderInfo.getUniqueCardId());
                }
                // 正在拖拽中时不改变面板状态
                if (panelState != PanelState.DRAGGING) {
                    // 仅当前卡片恢复保存的面板状态，其余收起
                    if (activity != null && activity.isCurrentOrder(orderInfo.getUniqueCardId())) {
                        // Only the current card gets its saved state back. onViewCreated posts
                        // this task only when that saved state is non-null.
                        mLayoutPanel.setPanelState(panelState);
                    } else {
                        mLayoutPanel.setPanelState(PanelState.COLLAPSED);
                    }
                }

                mLayoutPanel.requestLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_land_order_alert;
    }

    @Override
    protected void onPreCreateView() {
        // The injection runs before the view is created so that injected fields exist by the time
        // the view callbacks use them.
        DadaApplication.getInstance().getFragmentComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must carry the order under "extra_task" and the tracking bundle under
        // "dotBundle". Missing arguments make the code below throw.
        Bundle args = this.getArguments();
        orderInfo = (LandAlertOrderInfo) args.getSerializable("extra_task");
        dotBundle = (DotBundle) args.getSerializable("dotBundle");

        ActivityLandOrderAlertList activity = getHostActivity();
        if(activity!=null){

            // Without a pager adapter both countdowns stay 0, so the card switches to the second
            // stage and then closes on the first ticks.
            if(activity.getPagerAdapter()==null){
                return;
            }
            // Countdowns are restored per unique card id, so a fragment recreated by the pager
            // continues from the saved seconds instead of starting over.
            acceptCountdown = activity.getPagerAdapter().getAcceptCountdown(this.orderInfo.getUniqueCardId());
            secondCountdown = activity.getPagerAdapter().getSecondCountdown(this.orderInfo.getUniqueCardId());
        }

    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ActivityLandOrderAlertList activity = getHostActivity();
        if (activity == null) return;

        boolean isCurrentOrder = activity.isCurrentOrder(orderInfo.getUniqueCardId());
        // Only a restore from saved state registers with EventBus here and restores the panel. The
        // isRegistered check matters because EventBus throws when the same subscriber registers
        // twice.
        if (savedInstanceState != null) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            PanelState panelState = activity.getPagerAdapter().getPanelState(orderInfo.getUniqueCardId());
            // The label and arrow change now, while the panel state itself is applied later by
            // restorePanelTask. Other cards always show the collapsed look.
            if (panelState != null && panelState != PanelState.DRAGGING) {
                if (isCurrentOrder) {
                    updatePanelToggle(panelState);
                } else {
                    updatePanelToggle(PanelState.COLLAPSED);
                }
                handler.post(restorePanelTask);
            }
        }
    }

    /**
     * Changes only the toggle text, corner views and arrow, never the panel state. COLLAPSED gets
     * the open-map look, and every other state, ANCHORED included, gets the close-map look.
     */
    private void updatePanelToggle(PanelState panelState) {
        DevUtil.d("FragmentLandOrderAlert", "state is " + panelState + ", id is " + orderInfo.getUniqueCardId());
        if (panelState == PanelState.COLLAPSED) {
            mTvToggle.setText(getString(R.string.open_map));
            ViewVisibility.hide(mViewLeftCorner);
            ViewVisibility.hide(mViewRightCorner);
            mIvArrow.setImageResource(R.drawable.alert_arrow_up);
        } else {
            mTvToggle.setText(getString(R.string.close_map));
            ViewVisibility.show(mViewLeftCorner);
            ViewVisibility.show(mViewRightCorner);
            mIvArrow.setImageResource(R.drawable.alert_arrow_down);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding runs before the countdown starts. The first tick is posted without delay, so the
        // display starts one below the stored value.
        bindOrderInfo();

        handler.post(acceptCountdownTask);
    }

    @SuppressLint({"AutoDispose", "CheckResult", "SetTextI18n"})
    private void bindOrderInfo() {

        // Clearing first keeps a second bind from duplicating tags.
        mFlTags.removeAllViews();
        List<Tag> tags = this.orderInfo.getDisplay_tags();

        if (!ListUtils.isEmpty(tags)) {
            ViewVisibility.show(mFlTags);
            int size = tags.size();
            for (int i = 0; i < size; i++) { // bind tags

                Tag tag = tags.get(i);
                TextView tagView = (TextView) View.inflate(getActivity(), R.layout.view_tag_v3, null);
                GradientDrawable drawable;
                try{
                    // mutate() keeps the stroke change from altering other views that share the
                    // same drawable. A bad or missing color string, or a background that is not a
                    // GradientDrawable, throws and lands in the gray fallback.
                    drawable= (GradientDrawable) tagView.getBackground().mutate();
                    drawable.setStroke(1,Color.parseColor(tag.getColor()));
                    tagView.setBackground(drawable);
                    tagView.setTextColor(Color.parseColor(tag.getColor()));
                }catch (Exception e){
                    tagView.setBackgroundResource(R.drawable.bg_round_gray_line_white);
                    tagView.setTextColor(getResources().getColor(R.color.brand_text_gray));
                }
                if (getActivity() != null){
                    // The 15dp height is set only while attached, because the conversion needs a
                    // context.
                    tagView.setHeight(DisplayUtils.dip2px(getActivity(), 15));
                }
                // setTextSize with a bare number is in scaled pixels.
                tagView.setTextSize(10);
                tagView.setText(tag.getName());
                mFlTags.addView(tagView);
            }
        }


        double riderIncome = this.orderInfo.getExpect_income();
        mTvDeliverFee.setText("¥" + FormatUtils.formatMoney(riderIncome));

            LandAlertOrderInfo.TimeLimitInfo timeLimitInfo = orderInfo.getTime_limit_info();
            //期望完成时间和取单截止时间
            if (timeLimitInfo != null) {
                String timeLimitString = timeLimitInfo.getTime_limit_string(); //期望完成时间
                // The order-time text is set only when the string is non-empty, so the layout's
                // default text stays otherwise.
                if (!TextUtils.isEmpty(timeLimitString)) {
                    mTvOrderTime.setText(getString(R.string.time_limit) + timeLimitString);
                }

                List<String> tips = new ArrayList<>();
                String fetchTimeString = timeLimitInfo.getFetch_time_limit_string();  //取货截止时间
                if (!TextUtils.isEmpty(fetchTimeString)) {
                    tips.add(getString(R.string.fetch_order) + fetchTimeString);
                }
                String finishTimeString = timeLimitInfo.getFinish_time_limit_string();  //送达截止时间
                if (!TextUtils.isEmpty(finishTimeString)) {
                    tips.add(getString(R.string.arrive_site) + finishTimeString);
                }
                // When time-limit info exists the list is always set, even if it is empty.
                mVFetchFinishTime.setContents(tips);

            }
        //计算距离并注册
        registerFragment();

        mTvShopAddress.setText(orderInfo.getSupplier_address());

        mTvReceiverName.setText(this.orderInfo.getReceiver_name());
        mTvReceiverAddress.setText(this.orderInfo.getReceiver_address());

        // 取起点和终点距离
        refreshReceiverDistance();

        // 骑士文案提示
        mTvOrderDesc.setVisibility(View.VISIBLE);
        // The rich text is parsed as HTML so that its markup shows as styled text.
        mTvOrderDesc.setText(Html.fromHtml(orderInfo.getOrder_rich_info()));


        mLayoutPanel.setDragView(R.id.view_none);
        mLayoutPanel.a(new SlidingUpPanelLayout.c_2() {
            @Override
            public void a(View panel, PanelState previousState, PanelState newState) {
                // When the panel stops at ANCHORED, clickToggle moves it on to expanded or
                // collapsed based on lastPanelState. That call also tracks a toggle dot and writes
                // an action log.
                if (newState == PanelState.ANCHORED) {
                    // 点击上拉动画结束点重置为打开或关闭状态
                    clickToggle();
                }

                // 记录上一个稳定状态，供锚定时切换使用
                if(previousState==PanelState.COLLAPSED||previousState==PanelState.EXPANDED){
                    lastPanelState = previousState;
                }
            }

            @Override
            public void a(View drawerView, float slideOffset) {
            }
        });


        // throttleFirst lets the first tap through and drops further taps for 300 ms, so a quick
        // double tap cannot send two accept requests.
        new ViewClickObservable(mLlAcceptOrder).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(this::onAcceptClick);
        new ViewClickObservable(mTvIgnore).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(this::onIgnoreClick);
    }

    /**
     * Unlike ignore and feedback, accept does not check whether this card is the current order.
     */
    private void onAcceptClick(Object o) throws Exception {
        tryLazyLoad();
    }

    private void onIgnoreClick(Object o) throws Exception {
        refuseOrder();
    }

    /**
     * Returns null once the fragment is detached, and every caller then skips its host work.
     */
    private ActivityLandOrderAlertList getHostActivity() {
        if (getActivity() != null) {
            return (ActivityLandOrderAlertList) getActivity();
        }
        return null;
    }


    /**
     * Closing is delegated to the host by unique card id. Nothing happens while detached.
     */
    public void dismissCard() {
        ActivityLandOrderAlertList activity = getHostActivity();
        if (activity != null) {
            activity.closeOrder(orderInfo.getUniqueCardId());
        }
    }

    /**
     * Only events for this card's order are handled, including the network_error event that
     * tryLazyLoad posts. The "COMMAND_TO_DETAIL" extra forces success to false even when the event
     * reports success, and the host closes the card with that flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        if (event.orderId != orderInfo.getOrderId()) {
            return;
        }

        boolean success = !TextUtils.equals(event.extraData, "COMMAND_TO_DETAIL") && event.isSuccess();
        ActivityLandOrderAlertList activity = getHostActivity();
        if (activity != null) {
            activity.closeOrderWithDispatch(success, orderInfo.getUniqueCardId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleHideMapViewEvent(HideMapViewEvent event) {
        // The panel collapses only when the event names this card, the requested visibility is
        // GONE and the panel is fully expanded.
        if (event.getUniqueCardId() == orderInfo.getUniqueCardId() && event.getVisibility()
                == View.GONE && mLayoutPanel.getPanelState() == PanelState.EXPANDED) {
            mLayoutPanel.setPanelState(PanelState.COLLAPSED);
        }
    }

    /**
     * The toggle dot is tracked before the current-card check, so taps on other cards are still
     * counted. COLLAPSED expands, EXPANDED collapses, and ANCHORED goes opposite to
     * lastPanelState. A null lastPanelState or any other state does nothing.
     */
    @OnClick(R.id.ll_toggle)
    void clickToggle() {
        DotTracker.track(new DotInfo(504, dotBundle));
        ActivityLandOrderAlertList activity = getHostActivity();
        if (activity != null && !activity.isCurrentOrder(orderInfo.getUniqueCardId())) {
            DevUtil.d("FragmentLandOrderAlert", "on map toggle click out of page,unique id is = " + orderInfo.getUniqueCardId());
            return;
        }
        if (mLayoutPanel != null) {
            AppLogger.logAction("930831", LogParams.of(orderInfo.getUniqueCardId(), Transporter.getUserId()));
            PanelState panelState = mLayoutPanel.getPanelState();
            if (panelState == PanelState.COLLAPSED) {
                expandPanel();
            } else if (panelState == PanelState.EXPANDED) {
                collapsePanel();
            } else if (panelState == PanelState.ANCHORED) {
                if (lastPanelState == PanelState.COLLAPSED) {
                    expandPanel();
                } else if (lastPanelState == PanelState.EXPANDED) {
                    collapsePanel();
                }
            }
        }
    }

    /**
     * Besides opening the panel, this asks the host to show the route from the supplier to the
     * receiver coordinates, along with the supplier distance.
     */
    private void expandPanel() {
        mIvArrow.setImageResource(R.drawable.alert_arrow_down);
        mLayoutPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        mTvToggle.setText(getString(R.string.close_map));
        ViewVisibility.show(mViewLeftCorner);
        ViewVisibility.show(mViewRightCorner);
        ActivityLandOrderAlertList hostActivity = getHostActivity();
        if(hostActivity!=null){
            hostActivity.showRoute(orderInfo.getUniqueCardId(), orderInfo.getSupplier_lat(), orderInfo.getSupplier_lng(), orderInfo.getReceiver_lat(), orderInfo.getReceiver_lng(), orderInfo.getDistanceBetweenYouAndSupplier());
        }
    }

    /**
     * Besides closing the panel, this asks the host to hide the map for this card id.
     */
    private void collapsePanel() {
        mIvArrow.setImageResource(R.drawable.alert_arrow_up);
        mLayoutPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        mTvToggle.setText(getString(R.string.open_map));
        ViewVisibility.hide(mViewLeftCorner);
        ViewVisibility.hide(mViewRightCorner);

        ActivityLandOrderAlertList hostActivity = getHostActivity();
        if(hostActivity!=null){
            hostActivity.hideMapIfTagged(orderInfo.getUniqueCardId());
        }

    }

    /**
     * The ignore dot is tracked first, then only the current card closes. Without a host the check
     * passes, and dismissCard does nothing.
     */
    private void refuseOrder() {
        DotTracker.track(new DotInfo(503, dotBundle));
        ActivityLandOrderAlertList activity = getHostActivity();
        if (activity != null && !activity.isCurrentOrder(orderInfo.getUniqueCardId())) {
            DevUtil.d("FragmentLandOrderAlert", "on refuse click out of page,unique id is = " + orderInfo.getUniqueCardId());
            return;
        }
        dismissCard();
    }

    /**
     * 接单
     */
    private void tryLazyLoad() {

        // The event is created with a success status and the step from status 1 to 2. The error
        // callbacks overwrite its status before use.
        OrderOperationEvent orderEvent = new OrderOperationEvent(orderInfo.getOrderId(), OrderOperationEvent.getSuccessStatus());
        orderEvent.setOrderStatus(1);
        orderEvent.setNextStatus(2);

        // supplier_distance is whatever registerFragment has stored so far. It may still be the
        // initial value if the asynchronous lookup has not finished.
        HashMap<String, Object> map = EventParams.create()
                .put("order_id", orderInfo.getOrderId())
                .put("supplier_distance", orderInfo.getDistanceBetweenYouAndSupplier())
                .build();

        RxServerManager.ApiContainer.getInstance().getLandApi().acceptOrder(map).subscribe(this, new ApiSubscriber(this) {

            @Override
            protected void onError(Throwable e) {
                // An error dot with the message is tracked only while the network is up. The event
                // is always posted with "network_error", and because the order id matches, it
                // comes back to onHandleOrderOperationEvent.
                super.onError(e);
                if (NetworkUtils.isNetworkAvailable(DadaApplication.getInstance())) {
                    DotInfo dotInfo = new DotInfo(502, dotBundle);
                    dotInfo.addExtra("data", e.getMessage());
                    DotTracker.track(dotInfo);
                }
                orderEvent.setStatus("network_error");
                EventBus.getDefault().post(orderEvent);
            }

            @Override
            public void onFailure(ApiResponse response) {
                // The server error code becomes the event status, but this path does not post the
                // event. The shared handler gets the first chance, and the default failure
                // handling runs only when that handler returns false.
                DotInfo dotInfo = new DotInfo(501, dotBundle);
                dotInfo.addExtra("data", response);
                DotTracker.track(dotInfo);

                String status = response.getErrorCode();
                orderEvent.setStatus(status);

                LandAcceptOrderResultAnalyse analyse = new LandAcceptOrderResultAnalyse();
                if (!LandAcceptErrorHandler.getInstance().handle(getHostActivity(), response, orderInfo, analyse))
                    super.onFailure(response);

                // Only these three codes close the card. Other failures leave it on screen.
                if ("160039".equals(status) || "160038".equals(status) ||
                        "160006".equals(status)) {
                    dismissCard();
                }

            }

            @Override
            public void onSuccess(Object o) {
                // The success payload is cast to a String and parsed as JSON below.
                onAcceptSuccess((String) o);
            }

            public void onAcceptSuccess(String data) {

                DotTracker.track(new DotInfo(500, dotBundle));

                DDToast.show(R.string.accept_success_tip);

                // The guide shows only on the first successful accept. The flag defaults to true
                // and is set to false right after.
                if (PrefsManager.getInstance().getBoolean("first_accept_order_guide",
                        true)) {

                    OrderNavigator.showAcceptOrderGuide(AppConfig.getAcceptOrderGuide());
                    PrefsManager.getInstance().putBoolean("first_accept_order_guide",
                            false);
                }

                //跳转到人脸识别
                AcceptJDOrderResult result = JsonUtils.fromJson(data, AcceptJDOrderResult.class);
                // The face step runs only for a positive record id. It parses a fixed JSON
                // descriptor with a single FACE nav item and hands it to the navigator with that
                // id and the result's trigger event.
                if (result != null && result.getFaceRecognitionRecordId() > 0) {
                  TodoAfterTrack todoTrack = JsonUtils.fromJson("{\"navItems\":[{\"code\":\"FACE\",\"title\":\"\u4eba\u8138\u6821\u9a8c\"}]}", TodoAfterTrack.class);
                  if (todoTrack != null && todoTrack.haveSomethingTodo()) {
                    OrderNavigator.handleTodoAfterTrack(todoTrack, 3, null, result.getFaceRecognitionRecordId(), result.getTriggerEvent());
                  }
                }
                // Every successful accept ends by closing the card, whether or not the guide or
                // face steps ran.
                dismissCard();

            }
        });
    }

    @OnClick(R.id.tv_feedback)
    public void go2GrabOrderPool() {
        DotTracker.track(new DotInfo(506, dotBundle));
        ActivityLandOrderAlertList activity = getHostActivity();
        if (activity != null) {
            if (!activity.isCurrentOrder(orderInfo.getUniqueCardId())) {
                DevUtil.d("FragmentLandOrderAlert", "on feedback click out of page,unique id is = " + orderInfo.getUniqueCardId());
                return;
            }
            Activity topActivity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
            OrderNavigator.openLandDeliveryTaskList(22, 22, 0,
                    topActivity instanceof com.velvafen.mobile.delivery.common.base.BaseActivity &&
                            "ActivityLandDeliveryTaskList".equals(((com.velvafen.mobile.delivery.common.base.BaseActivity) topActivity).getActivityName()) ?
                            Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP : Intent.FLAG_ACTIVITY_NEW_TASK, activity);
            activity.finish();
        }
    }

    /**
     * Shows the rider-to-supplier distance and copies it into the order. When it is zero or less,
     * the view shows a counting text and asks DistanceUtils for the distance. The view is tagged
     * with the order id so a callback only writes to a view still showing this order.
     */
    private void registerFragment() {

        mTvDistanceBetweenYou.setText(FormatUtils.formatDistance(orderInfo.supplierDistanceBetweenYou()));
        orderInfo.setDistanceBetweenYouAndSupplier(orderInfo.supplierDistanceBetweenYou());
        mTvDistanceBetweenYou.setTag(orderInfo.getOrderId());
        if (orderInfo.supplierDistanceBetweenYou() <= 0) {
            mTvDistanceBetweenYou.setText(getString(R.string.counting));

            DistanceListener o = new DistanceListener() {

                @Override
                public void onDistanceCalculated(int distance) {
                    // The callback can arrive after the fragment is detached, so it checks that
                    // first and then the view reference.
                    if (isDetached() || mTvDistanceBetweenYou == null) {
                        return;
                    }

                    if (((Long) mTvDistanceBetweenYou.getTag()) == orderInfo.getOrderId()) {
                        orderInfo.setDistanceBetweenYouAndSupplier((float) distance);
                        mTvDistanceBetweenYou.setText(FormatUtils.formatDistance((float) distance));
                    }
                }

                @Override
                public void onFailed() {
                    if (isDetached() || mTvDistanceBetweenYou == null) {
                        return;
                    }
                    // The fallback is the straight-line distance from the phone's stored position
                    // to the supplier. A result of 0 shows "..." instead of a number.
                    if (mTvDistanceBetweenYou.getTag().equals(orderInfo.getOrderId())) {
                        float[] results = new float[1];
                        Location.distanceBetween(PhoneInfo.lat, PhoneInfo.lng, orderInfo.getSupplier_lat(), orderInfo.getSupplier_lng(), results);

                        float result = results[0];
                        orderInfo.setDistanceBetweenYouAndSupplier(result);
                        mTvDistanceBetweenYou.setText(result == 0 ? "..." : FormatUtils.formatDistance(result));
                    }
                }
            };

            DistanceUtils.calculateDistance(PhoneInfo.lat, PhoneInfo.lng, this.orderInfo.getSupplier_lat(), this.orderInfo.getSupplier_lng(), o);

        }
    }

    /**
     * Works like registerFragment but for the supplier-to-receiver distance. The result is only
     * displayed and never stored back into orderInfo.
     */
    private void refreshReceiverDistance() {
        mTvOrderDistance.setText(FormatUtils.formatDistance((float) orderInfo.getReceiver_distance()));
        mTvOrderDistance.setTag(orderInfo.getOrderId());
        if (orderInfo.getReceiver_distance() <= 0) {
            mTvOrderDistance.setText(getString(R.string.counting));
            DistanceListener o = new DistanceListener() {

                @Override
                public void onDistanceCalculated(int distance) {
                    if (isDetached() || mTvOrderDistance == null) {
                        return;
                    }
                    if (((Long) mTvOrderDistance.getTag()) == orderInfo.getOrderId()) {

                        mTvOrderDistance.setText(FormatUtils.formatDistance((float) distance));
                    }
                }

                @Override
                public void onFailed() {
                    if (isDetached() || mTvOrderDistance == null) {
                        return;
                    }
                    if (((Long) mTvOrderDistance.getTag()) == orderInfo.getOrderId()) {
                        float[] results = new float[1];

                        Location.distanceBetween(orderInfo.getSupplier_lat(), orderInfo.getSupplier_lng(),
                                orderInfo.getReceiver_lat(), orderInfo.getReceiver_lng(), results);
                        if (results[0] == 0) {
                            mTvOrderDistance.setText("...");
                        } else {
                            mTvOrderDistance.setText(FormatUtils.formatDistance(results[0]));
                        }
                    }
                }
            };
            // The estimate is between the receiver and the supplier, and the failure fallback
            // measures the straight-line distance between the same two points.
            DistanceUtils.calculateDistance(orderInfo.getReceiver_lat(), orderInfo.getReceiver_lng(), orderInfo.getSupplier_lat(), orderInfo.getSupplier_lng(), o);
        }
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        ActivityLandOrderAlertList activity = getHostActivity();
        if (activity != null) {
            activity.getPagerAdapter().savePanelState(orderInfo.getUniqueCardId(), mLayoutPanel.getPanelState());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the tasks stops ticks and panel restores from touching views after destruction.
        handler.removeCallbacks(acceptCountdownTask);
        handler.removeCallbacks(secondCountdownTask);
        handler.removeCallbacks(restorePanelTask);

        ActivityLandOrderAlertList dispatchActivity = getHostActivity();
        if (dispatchActivity != null) {
            // The remaining seconds are saved for the next fragment created for this card.
            // Destroyed at acceptCountdown 5, the new fragment's first tick shows 4.
            dispatchActivity.getPagerAdapter().saveAcceptCountdown(orderInfo.getUniqueCardId(), acceptCountdown);
            dispatchActivity.getPagerAdapter().saveSecondCountdown(orderInfo.getUniqueCardId(), secondCountdown);
        }
    }

    // 不可见且非当前卡片时收起地图面板
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreate has read the arguments, so a null orderInfo or a
        // missing host returns early.
        if (orderInfo == null || this.getHostActivity() == null) {

            return;
        }
        // Only a card that becomes invisible and is no longer the current order collapses. A card
        // becoming visible keeps its panel state.
        if (!isVisibleToUser) {

            if (!this.getHostActivity().isCurrentOrder(orderInfo.getUniqueCardId())) {
                DevUtil.d("ActivityOrderAlertList", "collapsePanel 3333  " + orderInfo.getUniqueCardId());
                collapsePanel();
            }
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }
}
