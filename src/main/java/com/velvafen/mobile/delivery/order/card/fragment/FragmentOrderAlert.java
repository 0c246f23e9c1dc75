/*
 * Shows one dispatched order as a swipeable card inside ActivityOrderAlertList. It binds the
 * card's views from the TaskSystemAssign passed in the arguments and from that task's first Order,
 * and it runs per-second countdowns that drive the accept and refuse buttons. onCreate reads the
 * task and restores the countdown values from the host's pager adapter. onViewCreated then calls
 * refreshOrderInfo to bind the data and refreshActionButtons to choose and start the countdown for
 * the card's type. Clicks, expired countdowns and EventBus results are routed to OrderAcceptor or
 * back to the host activity, and onDestroy writes the remaining countdowns back to the adapter so
 * a recreated card resumes them.
 */
package com.velvafen.mobile.delivery.order.card.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.HideMapViewEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.event.grabtask.UpdateGrabTaskEvent;
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity;
import com.velvafen.mobile.delivery.home.view.AcceptOrderStatusBarViewV2;
import com.velvafen.mobile.delivery.order.ExponentialOrderTagView;
import com.velvafen.mobile.delivery.order.card.ActivityOrderAlertList;
import com.velvafen.mobile.android.activity.task.alert.ViewClickObservable;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.delivery.view.AcceptOrderStatusBarView;
import com.velvafen.mobile.delivery.view.CornerView;
import com.velvafen.mobile.delivery.view.ExponentialScoreView;
import com.velvafen.mobile.delivery.view.RecommendIndexBonusTimeTextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.jd.security.norbelor.core.Bridge;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.mqtt.push.SettingsClient;
import app.common.permission.DistanceCalculator;
import app.common.permission.InstanceHolder;
import app.common.permission.WorkModeUtils;
import app.common.permission.DateUtils2;
import app.order.accept.OrderAcceptor;
import app.order.accept.AcceptListener;
import app.base.fragment.BaseFragment;
import app.util3.DisplayUtils;
import app.util3.DistanceFormatter;
import app.util3.ViewUtils;
import app.util3.AppContextHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Handles four kinds of card, checked in this order: unique orders, in-shop orders, a new rider's
 * first order, and all other alerts; a task that matches several kinds is treated as the first one
 * that matches.
 */
public class FragmentOrderAlert extends BaseFragment {

  @BindView(R.id.layout_panel) public SlidingUpPanelLayout layoutPanel;
  @BindView(R.id.fl_panel_toggle) public FrameLayout flPanelToggle;
  @BindView(R.id.iv_loading) public ImageView ivLoading;
  @BindView(R.id.tv_toggle) public TextView tvToggle;
  @BindView(R.id.tv_order_distance) public TextView tvOrderDistance;
  @BindView(R.id.tv_order_prepay) public TextView tvOrderPrepay;
  @BindView(R.id.tv_order_time) public TextView tvOrderTime;
  @BindView(R.id.tv_order_dynamic_time) public TextView tvOrderDynamicTime;
  @BindView(R.id.tv_order_weight) public TextView tvOrderWeight;
  @BindView(R.id.tv_distance_first_order) public TextView tvDistanceFirstOrder;
  @BindView(R.id.tv_distance_between_you) public TextView tvDistanceBetweenYou;
  @BindView(R.id.tv_shop_name) public TextView tvShopName;
  @BindView(R.id.tv_shop_address) public TextView tvShopAddress;
  @BindView(R.id.tv_receiver_address) public TextView tvReceiverAddress;
  @BindView(R.id.tv_order_desc) public TextView tvOrderDesc;
  @BindView(R.id.tv_alert_help_buy_tag) public TextView tvAlertHelpBuyTag;
  @BindView(R.id.tv_deliver_requirement) public TextView tvDeliverRequirement;
  @BindView(R.id.tv_feedback) public TextView tvFeedback;
  @BindView(R.id.fl_tags) public FlowLayout flTags;
  @BindView(R.id.tv_deliver_fee) public TextView tvDeliverFee;
  @BindView(R.id.view_half_transparent) public View viewHalfTransparent;
  @BindView(R.id.ll_panel_content) public LinearLayout llPanelContent;
  @BindView(R.id.view_left_corner) public CornerView viewLeftCorner;
  @BindView(R.id.view_right_corner) public CornerView viewRightCorner;
  @BindView(R.id.tv_refuse) public TextView tvRefuse;
  @BindView(R.id.ll_accept_order) public LinearLayout llAcceptOrder;
  @BindView(R.id.tv_accept_order) public TextView tvAcceptOrder;
  @BindView(R.id.tv_accept_order_second) public TextView tvAcceptOrderSecond;
  @BindView(R.id.tv_accept_tip) public TextView tvAcceptTip;
  @BindView(R.id.tv_order_id) public TextView tvOrderId;
  @BindView(R.id.view_red_packet) public View vRedPacket;
  @BindView(R.id.iv_order_label) public ImageView ivOrderLabel;
  @BindView(R.id.ll_header) public LinearLayout llHeader;
  @BindView(R.id.iv_arrow) public ImageView ivArrow;
  @BindView(R.id.img_recommend_tag) public ImageView ivRecommendTag;
  @BindView(R.id.ll_matching_order) public LinearLayout llMatchingOrder;
  @BindView(R.id.iv_newguy_order_tag) public ImageView ivNewGuyOrderTag;
  @BindView(R.id.iv_wait_fee) public ImageView ivFeeExtra;
  @BindView(R.id.tv_wait_fee) public TextView tvFeeExtra;
  @BindView(R.id.iv_inshop_order_alert) public ImageView ivInShopOrderAlert;
  @BindView(R.id.ll_recommend_index_bonus) public LinearLayout llRecommendIndexBonus;
  @BindView(R.id.recommend_index_bonus_time_text_view) public RecommendIndexBonusTimeTextView
      recommendIndexBonusTimeTextView;
  @BindView(R.id.tv_recommend_index_bonus_title) public TextView recommendIndexBonusTitle;
  @BindView(R.id.fl_root_container) public FrameLayout rootContainer;
  @BindView(R.id.sv_scroll_view) public ScrollView scrollView;
  @BindView(R.id.exponential_score_view) public ExponentialScoreView exponentialScoreView;
  @BindView(R.id.tag_exponential_order) public ExponentialOrderTagView exponentialScoreRewardTipView;
  @BindView(R.id.view_tiro_prompt) public View vTiroPrompt;
  @BindView(R.id.tv_transfer_add_price) public TextView transferAddPrice;
  /**
   * Every countdown and panel runnable is posted to this main-thread handler, so each of them may
   * touch views directly.
   */
  public Handler handler = AppContextHolder.getMainHandler();
  public TaskSystemAssign taskAssign;
  /**
   * Seconds left on each countdown. They are read from the pager adapter in onCreate and written
   * back in onDestroy, so the count survives the fragment being recreated while paging.
   */
  public int acceptCountdown, newGuyCountdown, refuseCountdown;
  /**
   * Set only for plain alert cards in refreshActionButtons. It links the "1206006" and "1206007"
   * log events and the later dismissCard call for one display; for other card kinds it stays null.
   */
  public String requestUuid = null;
  /**
   * The value is decremented before it is tested. A restored value of 3 shows "2", then "1", and
   * on the third tick reaches 0 and takes the else branch. At zero, the numeric label is swapped
   * for the accept button. Orders that need offline training get a grayed button and a training
   * link instead; all other orders log "1206007" and start newGuyCountdownTask as a second
   * auto-dismiss window.
   */
  public Runnable acceptCountdownTask = new Runnable() {
    @Override public void run() {
      acceptCountdown--;
      if (acceptCountdown > 0) {
        tvAcceptOrder.setText("" + acceptCountdown);
        handler.postDelayed(acceptCountdownTask, 1000);
      } else {
        tvAcceptOrder.setVisibility(View.GONE);
        llAcceptOrder.setVisibility(View.VISIBLE);
        // For these orders no click subscription was registered on llAcceptOrder in
        // refreshOrderInfo, so this only changes how the button looks.
        if (order.isNeedOfflineTraining()) {
          llAcceptOrder.setBackgroundResource(R.drawable.bg_order_accept_gray);
          tvAcceptTip.setText("无法");
          tvAcceptOrderSecond.setText("接单");
          tvFeedback.setVisibility(View.VISIBLE);
          tvFeedback.setText(R.string.sign_training);
        } else {
          getAlertListActivity().logCardEvent("1206007", taskAssign.getUniqueCardId(), requestUuid);
          handler.post(newGuyCountdownTask);
        }
      }
    }
  };
  /**
   * Started directly for a new rider's first order, or after acceptCountdownTask for plain alerts.
   * When it reaches zero, the card is dismissed with action key "10135".
   */
  public Runnable newGuyCountdownTask = new Runnable() {
    @Override public void run() {
      newGuyCountdown--;
      if (newGuyCountdown > 0) {
        // While this task is pending a match, the number is not redrawn and the matching animation
        // stays visible, but the count keeps running underneath.
        if (!getAlertListActivity().getPendingCardIds()
            .contains(taskAssign.getTask_Id())) {
          tvAcceptOrderSecond.setText("" + newGuyCountdown);
        }
        handler.postDelayed(newGuyCountdownTask, 1000);
      } else {
        reportAlertAction("10135");
      }
    }
  };
  /**
   * Posted only for unique and in-shop cards. When it reaches zero, a mode-2 grab is submitted
   * automatically through the same guarded methods that the accept button uses, so an earlier
   * accept click is not repeated.
   */
  public Runnable refuseCountdownTask = new Runnable() {
    @Override public void run() {
      refuseCountdown--;
      if (refuseCountdown > 0) {
        tvRefuse.setText("拒绝\n" + refuseCountdown);
        handler.postDelayed(refuseCountdownTask, 1000);
      } else {
        if (taskAssign.isUniqueOrder()) {
          grabOrderFromAlert(2, 17);
        } else if (taskAssign.isInShopOrder()) {
          grabInShopOrder(2);
        }
      }
    }
  };
  /**
   * This is the task's first order, taken from obtainFirstOrder in onCreate; almost every method
   * reads it.
   */
  public Order order;
  /**
   * Injected in injectMethod. Its public originFrom field is set just before some accept calls,
   * and the value persists between calls.
   */
  public OrderAcceptor orderDispatcher;
  /**
   * Set to null by releaseRecommendScoreManager in onDestroy. Null-checked methods stay harmless
   * after that, but direct uses do not.
   */
  public InstanceHolder recommendScoreManager = InstanceHolder.getInstance();
  /**
   * Re-applies a panel state saved in the adapter after the view is restored. DRAGGING is ignored.
   * Only the current card gets its saved state back; any other card is forced to COLLAPSED.
   * Exceptions are caught and printed, so a failed lookup does not escape the handler.
   */
  public Runnable panelSyncTask = new Runnable() {
    @Override public void run() {
      try {
        PanelState expectedState = getAlertListActivity().getPagerAdapter().getCardPanelState(taskAssign.getUniqueCardId());
        if (expectedState != PanelState.DRAGGING) {
          if (getAlertListActivity().isCurrentCard(taskAssign.getUniqueCardId())) {
            layoutPanel.setPanelState(expectedState);
          } else {
            layoutPanel.setPanelState(PanelState.COLLAPSED);
          }
        }
        // Runs whether or not the state changed, so the panel is laid out again after restoration.
        layoutPanel.requestLayout();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };
  /**
   * Read from the arguments in onCreate and passed unchanged to the grab and refuse handlers.
   */
  public DotBundle dotBundle;
  /**
   * Remembers whether the panel was last settled COLLAPSED or EXPANDED before it moved.
   * clickToggle uses it to choose a direction when the panel is ANCHORED; while it is null, a
   * click on an anchored panel does nothing.
   */
  public PanelState panelStateRecord;
  /**
   * These send-once guards make repeated clicks and the refuse timer submit at most one grab of
   * each kind. They are cleared only by a non-pending OrderOperationEvent.
   */
  public boolean inShopGrabSent = false;
  public boolean uniqueGrabSent = false;

  /**
   * Async distance callback. The tag set in refreshOrderDistance is compared with the order id, so
   * a late result is written only if the view still shows this order. A result of 0 or less shows
   * "...".
   */
  private void updateOrderDistance(float distance) {
    if (!isDetached()) {
      if (tvOrderDistance != null && ((Long) tvOrderDistance.getTag()).longValue() == order.getId()) {
        order.setReceiver_distance(distance);
        tvOrderDistance.setText(distance <= 0 ? "..." : DistanceFormatter.formatDistance(distance));
      }
    }
  }

  /**
   * Closes this card through the host, passing the action key as the reason together with the card
   * id and requestUuid.
   */
  public final void reportAlertAction(String actionKey) {
    getAlertListActivity().dismissCard(actionKey, taskAssign.getUniqueCardId(), requestUuid);
  }

  /**
   * Binds every order field to the views, then wires the panel listener and the throttled accept
   * and refuse clicks. It expects taskAssign, order and the bound views to be set, as
   * onViewCreated ensures.
   */
  public final void refreshOrderInfo() {
    if (taskAssign.isUniqueOrder()) {
      llHeader.setBackgroundResource(R.drawable.bg_alert_order_header_orange);
      // Unique and in-shop cards show the refuse label with its countdown; the other kinds show a
      // plain ignore label.
      tvRefuse.setText("拒绝\n" + refuseCountdown);
      vRedPacket.setVisibility(View.GONE);
      ivInShopOrderAlert.setVisibility(View.GONE);
    } else if (taskAssign.isInShopOrder()) {
      llHeader.setBackgroundResource(R.drawable.bg_alert_order_header);
      tvRefuse.setText("拒绝\n" + refuseCountdown);
      vRedPacket.setVisibility(View.GONE);
      // The in-shop alert icon appears only when earnings are not shown, which matches the empty
      // fee text set further down.
      ivInShopOrderAlert.setVisibility(taskAssign.isShowEarnings() ? View.GONE : View.VISIBLE);
    } else if (taskAssign.isNewGuysFirstOrder()) {
      llHeader.setBackgroundResource(R.drawable.bg_alert_order_header_red);
      tvRefuse.setText(getString(R.string.ignore));
      vRedPacket.setVisibility(View.GONE);
      ivInShopOrderAlert.setVisibility(View.GONE);
    } else {
      if (taskAssign.getIsRedPacketTask()) {
        vRedPacket.setVisibility(View.VISIBLE);
      } else {
        vRedPacket.setVisibility(View.GONE);
      }
      tvRefuse.setText(getString(R.string.ignore));
      ivInShopOrderAlert.setVisibility(View.GONE);
    }

    // Cleared first so that binding again does not duplicate the tag chips.
    flTags.removeAllViews();
    if (order.getDisplay_tags().size() > 0) {
      ViewUtils.show(flTags);
      int len = order.getDisplay_tags().size();
      for (int i = 0; i < len; i++) {
        Tag tag = order.getDisplay_tags().get(i);
        // Tags with id 166 or 999 are never shown as chips.
        if (tag.getId() == 166) continue;
        if (tag.getId() == 999) continue;
        TextView textView = (TextView) View.inflate(getActivity(), R.layout.view_tag_v3, null);
        // Tags 259 and 0 use fixed styles. Any other tag is drawn in its own colour string; if
        // that string is null or cannot be parsed, Color.parseColor throws and the chip falls back
        // to gray.
        if (tag.getId() == 259) {
          textView.setBackgroundResource(R.drawable.bg_round_blue_line_white);
          textView.setTextColor(getResources().getColor(R.color.blue_1c89ea));
        } else if (tag.getId() == 0) {
          textView.setBackgroundResource(R.drawable.bg_round_red_line_white);
          textView.setTextColor(getResources().getColor(R.color.red_ff7043));
        } else {
          try {
            // mutate() gives this chip its own drawable state, so changing the stroke does not
            // recolour other views inflated from the same layout.
            GradientDrawable background = (GradientDrawable) textView.getBackground().mutate();
            background.setStroke(1, Color.parseColor(tag.getColor()));
            textView.setBackground(background);
            textView.setTextColor(Color.parseColor(tag.getColor()));
          } catch (Exception e) {
            textView.setBackgroundResource(R.drawable.bg_round_gray_line_white);
            textView.setTextColor(getResources().getColor(R.color.gray_666666));
          }
        }
        // The chip height is 24dp converted to pixels for the current screen density.
        textView.setHeight(DisplayUtils.dp2px(getActivity(), 24));
        textView.setText(tag.getName());
        flTags.addView(textView);
      }
    }

    double deliverFee = order.getEarnings();
    // The && binds tighter than ||, so the price is hidden if either the order or the task asks
    // for it.
    boolean isHidePrice = order != null && order.isHidePrice() || taskAssign != null && taskAssign.isHidePrice();
    // For example, earnings formatted as "12.50" give "¥12.50" with only "¥" at half size; a
    // hidden price gives "¥ ***".
    SpannableString span = buildSmallPrefixSpan("¥", isHidePrice ? " ***" : DistanceFormatter.formatAmount(deliverFee));
    if (taskAssign.isInShopOrder()) {
      // In-shop cards show the fee only when the task allows earnings to be shown; otherwise the
      // fee text is empty.
      tvDeliverFee.setText(taskAssign.isShowEarnings() ? span : "");
    } else {
      tvDeliverFee.setText(span);
    }
    refreshExtraFee(isHidePrice);
    exponentialScoreView.bindScore(order.getExpectDadaScoreVo());

    String orderValueText = null;
    if (order.isPrepay()) {
      orderValueText = "需垫付¥" + DistanceFormatter.formatOrderValue(order.getOrder_value());
    }
    if (TextUtils.isEmpty(orderValueText)) {
      tvOrderPrepay.setVisibility(View.GONE);
    } else {
      tvOrderPrepay.setVisibility(View.VISIBLE);
      tvOrderPrepay.setText(orderValueText);
    }

    String timeLimitString = order.getOrder_time_limit_string();
    // When both the dynamic and the origin time-limit strings exist, the row shows the origin
    // string and the dynamic one appears in its own view.
    if (!TextUtils.isEmpty(order.getDynamic_order_time_limit_string()) && !TextUtils.isEmpty(
        order.getOrigin_order_time_limit_string())) {
      timeLimitString = order.getOrigin_order_time_limit_string();
      tvOrderDynamicTime.setVisibility(View.VISIBLE);
      tvOrderDynamicTime.setText(order.getDynamic_order_time_limit_string());
    } else {
      tvOrderDynamicTime.setVisibility(View.GONE);
    }
    // The time shows "-" when the limit text is empty, or when the order has status 2 with
    // need_arrive_shop and is_arrive_shop both 1; the dynamic time is hidden in that case as well.
    if (!TextUtils.isEmpty(timeLimitString) && !(
        order.getOrder_status() == 2
            && order.getNeed_arrive_shop() == 1
            && order.getIs_arrive_shop() == 1)) {
      tvOrderTime.setText("时效：" + timeLimitString);
    } else {
      tvOrderTime.setText("时效：-");
      tvOrderDynamicTime.setVisibility(View.GONE);
    }
    if (order.getOrder_weight() > 0) {
      // The weight is formatted to one decimal place, so 3 becomes "重量：3.0公斤". A weight of 0 or
      // less shows "-".
      tvOrderWeight.setText("重量：" + String.format("%.1f公斤", order.getOrder_weight()));
    } else {
      tvOrderWeight.setText("重量：-");
    }
    if (taskAssign.getDisplayTips() != null) {
      TaskSystemAssign.DisplayTips tips = taskAssign.getDisplayTips();
      exponentialScoreRewardTipView.setTitleAndMessage(tips.getTitle(), tips.getDesc());
    } else {
      exponentialScoreRewardTipView.setTitleAndMessage(null, null);
    }
    refreshOrderDistance();

    // A new rider's first order uses tvDistanceFirstOrder with pickup wording. Other cards use
    // tvDistanceBetweenYou, which is made INVISIBLE rather than GONE so that it keeps its space.
    tvDistanceFirstOrder.setVisibility(taskAssign.isNewGuysFirstOrder() ? View.VISIBLE : View.GONE);
    tvDistanceBetweenYou.setVisibility(taskAssign.isNewGuysFirstOrder() ? View.INVISIBLE : View.VISIBLE);
    refreshDistanceView(taskAssign.isNewGuysFirstOrder(),
        taskAssign.isNewGuysFirstOrder() ? tvDistanceFirstOrder : tvDistanceBetweenYou);

    tvShopName.setText(order.getSupplier_name());
    tvShopAddress.setText(order.getSupplier_address());
    tvReceiverAddress.setText(order.getReceiver_address());
    // With no plain or rich info, both description views are hidden. Help-buy and prepay orders
    // show a highlighted prefix followed by the plain info, and the rich info is ignored. All
    // other orders show the rich HTML if there is any, otherwise a plain remark.
    if (TextUtils.isEmpty(order.getOrder_info()) && TextUtils.isEmpty(order.getOrder_rich_info())) {
      tvOrderDesc.setVisibility(View.GONE);
      tvAlertHelpBuyTag.setVisibility(View.GONE);
    } else if (order.isHelpBuyOrder() || order.isPrepay()) {
      tvAlertHelpBuyTag.setVisibility(View.VISIBLE);
      tvOrderDesc.setVisibility(View.GONE);
      String buyTagText = order.isHelpBuyOrder() ? "帮买需垫付丨" : "需垫付丨";
      String valueText = buyTagText + order.getOrder_info();
      SpannableString buyTagSpan = DistanceFormatter.highlight(valueText, "#ff7043", buyTagText);
      tvAlertHelpBuyTag.setText(buyTagSpan);
    } else {
      tvOrderDesc.setVisibility(View.VISIBLE);
      if (TextUtils.isEmpty(order.getOrder_rich_info())) {
        tvOrderDesc.setText("备注：" + order.getOrder_info());
      } else {
        // The flags overload of Html.fromHtml exists only from Android N onward; older versions
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          tvOrderDesc.setText(Html.fromHtml(order.getOrder_rich_info(), Html.FROM_HTML_MODE_COMPACT));
        } else {
          tvOrderDesc.setText(Html.fromHtml(order.getOrder_rich_info()));
        }
      }
    }

    if (!TextUtils.isEmpty(taskAssign.getDelivery_requirements())) {
      tvDeliverRequirement.setText("配送要求：" + taskAssign.getDelivery_requirements());
    } else {
      tvDeliverRequirement.setVisibility(View.GONE);
    }

    // Dragging is tied to R.id.view_none rather than to the card content.
    layoutPanel.setDragView(R.id.view_none);
    tvOrderId.setText("订单编号： " + order.getId());
    // Reaching ANCHORED triggers clickToggle, which moves the panel on to EXPANDED or COLLAPSED
    // using panelStateRecord. Only settled COLLAPSED or EXPANDED states are recorded as the
    // previous state.
    layoutPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
      @Override
      public void onPanelSlide(View panel, float slideOffset) {
      }

      @Override
      public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
        if (newState == PanelState.ANCHORED) {
          FragmentOrderAlert.this.clickToggle();
        }
        if (previousState == PanelState.COLLAPSED || previousState == PanelState.EXPANDED) {
          panelStateRecord = previousState;
        }
      }
    });

    ivOrderLabel.setVisibility(View.VISIBLE);
    // Each known label type has its own icon; any other value hides the label.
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

    // Rookie orders take priority, then high-value orders, then the task's dispatch tags. A
    // dispatch tag of 0 leaves the tag view as it is; 1, 2 and 4 each have their own image, and
    // any other non-zero value uses the "first" image.
    if (order.isRookieOrder()) {
      ViewUtils.show(ivRecommendTag);
      ivRecommendTag.setImageResource(R.drawable.listen_tag_tiro);
    } else if (order.isHighValueOrder()) {
      ViewUtils.show(ivRecommendTag);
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
          case 4:
            ivRecommendTag.setImageResource(R.drawable.listen_tag_recommend_new);
            break;
          default:
            ivRecommendTag.setImageResource(R.drawable.listen_tag_first_new);
            break;
        }
      }
    }
    ivNewGuyOrderTag.setVisibility(taskAssign.isNewGuysFirstOrder() ? View.VISIBLE : View.GONE);

    // throttleFirst passes only the first click in each 300 ms window, so a double tap sends a
    // single accept. For orders that need offline training no subscription is made, so the button
    // does nothing.
    if (!order.isNeedOfflineTraining()) {
      new ViewClickObservable(llAcceptOrder).throttleFirst(300, TimeUnit.MILLISECONDS)
          .subscribe(new Consumer<Object>() {
            @Override public void accept(Object o) throws Exception {
              acceptOrder();
            }
          });
    }
    new ViewClickObservable(tvRefuse).throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(new Consumer<Object>() {
          @Override public void accept(Object o) throws Exception {
            refuseOrder();
          }
        });
    if (order.isNeedOfflineTraining()) {
      ViewUtils.show(vTiroPrompt);
      ViewUtils.hide(ivOrderLabel);
      ViewUtils.hide(ivRecommendTag);
    }
    // The bonus countdown row appears only when there is time left, the work mode is crowd or
    // full-time, and the card is an order alert, a recommendation or a new rider's first order.
    if (order.getRecommendScoreCountDown() > 0 && WorkModeUtils.isCrowdOrFullTimeMode()) {
      if (taskAssign.isOrderAlert()
              || taskAssign.isRecommendOrder()
              || taskAssign.isNewGuysFirstOrder()) {
        llRecommendIndexBonus.setVisibility(View.VISIBLE);
        startRecommendCountdown(order, order.getRecommendScoreCountDownMill(), recommendIndexBonusTimeTextView, llRecommendIndexBonus);
        llRecommendIndexBonus.setBackground(getContext().getDrawable(R.drawable.bg_recommend_index_bonus_countdown_no_radius));
      }
    }
    if (!TextUtils.isEmpty(order.getRecommendScoreTitle())){
      recommendIndexBonusTitle.setText(order.getRecommendScoreTitle());
    }
    // The transfer surcharge is shown only for transfer type 2, when the price is not hidden and
    // the fee is neither empty nor the text "0".
    if (order != null && order.getTransferToHallOrderInfo() != null &&
            order.getTransferToHallOrderInfo().getTransferOrderType() == 2) {
      if (!isHidePrice && !TextUtils.isEmpty(order.getTransferToHallOrderInfo().getTransferFee()) && !order.getTransferToHallOrderInfo().getTransferFee().equals("0")) {
        transferAddPrice.setVisibility(View.VISIBLE);
        transferAddPrice.setText("含转单加价费¥" + order.getTransferToHallOrderInfo().getTransferFee());
      } else {
        transferAddPrice.setVisibility(View.GONE);
      }
    } else {
      transferAddPrice.setVisibility(View.GONE);
    }
  }

  /**
   * Stops any running timer on the shared manager, shows the starting duration straight away, then
   * binds the view. The listener hides the bonus row when the countdown for that order finishes.
   */
  public final void startRecommendCountdown(Order order, long countDownMill, RecommendIndexBonusTimeTextView recommendIndexBonusTimeTextView, LinearLayout llRecommendIndexBonus) {
    cancelRecommendTimer();
    recommendIndexBonusTimeTextView.setText(DateUtils2.formatDuration(countDownMill));
    recommendIndexBonusTimeTextView.bind(order, recommendScoreManager, orderId -> llRecommendIndexBonus.setVisibility(View.GONE), false);
  }

  /**
   * The cast assumes the host is always ActivityOrderAlertList; getActivity() returns null once
   * the fragment is detached.
   */
  public final ActivityOrderAlertList getAlertListActivity() {
    return (ActivityOrderAlertList) getActivity();
  }

  /**
   * The size span covers index 0 to 1 only, so exactly one leading character is shrunk to half
   * size. The symbol must therefore be a single character, as "¥" and "+" are.
   */
  @NotNull public final SpannableString buildSmallPrefixSpan(String symbol, String valueText) {
    SpannableString span;
    span = new SpannableString(symbol + valueText);
    span.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    return span;
  }

  /**
   * Distances of 100 m or more are cut to whole metres and then rounded down to hundreds by
   * integer division. For example, 356.7 becomes 356, then 356 / 100 * 100 = 300, which shows
   * "仅300米".
   */
  public final String buildPickupDistanceText(float distance) {
    String display;
    if (distance < 100) {
      display = "取货地距离您不到100米";
    } else {
      float accurateDistance = (int)distance / 100 * 100;
      display = "取货地距离您仅" + (int) accurateDistance + "米";
    }
    return display;
  }

  /**
   * Only COLLAPSED counts as closed. Every other state, including ANCHORED and DRAGGING, gets the
   * open-map look with corners shown and a down arrow.
   */
  public final void updateToggleView(PanelState state) {
    DevUtil.d("FragmentOrderAlert", "state is " + state + ", id is " + taskAssign.getUniqueCardId());
    if (state == PanelState.COLLAPSED) {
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
   * Both views are made visible first, and the final branch hides them again. Unique orders with a
   * positive allowance show "+amount"; a new rider's first order with award text shows "+award"; a
   * hidden price shows " ***" in either case.
   */
  public final void refreshExtraFee(boolean isHidePrice) {
    double feeExtra =  order.getExtra_allowance();
    tvFeeExtra.setVisibility(View.VISIBLE);
    ivFeeExtra.setVisibility(View.VISIBLE);
    if (taskAssign.isUniqueOrder() && feeExtra > 0) {
      SpannableString feeSpan = buildSmallPrefixSpan("+", DistanceFormatter.formatAmount(feeExtra));
      tvFeeExtra.setText(isHidePrice ? " ***" : feeSpan);
      ivFeeExtra.setImageResource(R.drawable.icon_unique_fee);
    } else if (taskAssign.isNewGuysFirstOrder() && !TextUtils.isEmpty(order.getAward_money())){
      // 新人奖金
      String award = order.getAward_money();
      SpannableString feeSpan = buildSmallPrefixSpan("+", award);
      tvFeeExtra.setText(isHidePrice ? " ***" : feeSpan);
      ivFeeExtra.setImageResource(R.drawable.ic_award_cash);
    } else {
      tvFeeExtra.setVisibility(View.GONE);
      ivFeeExtra.setVisibility(View.GONE);
    }
  }

  public final void showMatchingAnimation() {
    llMatchingOrder.setVisibility(View.VISIBLE);
    ivLoading.setVisibility(View.VISIBLE);
    Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.loading_rotate_anim);
    ivLoading.startAnimation(rotate);
  }

  /**
   * The host's pending set holds task ids, not card ids, so the lookup uses getTask_Id.
   */
  public final void checkMatchingState() {
    if (getAlertListActivity().getPendingCardIds().contains(taskAssign.getTask_Id())) {
      showMatchingAnimation();
    }
  }

  /**
   * The view tag holds the id of the current background drawable. Every 333 ms the subscriber
   * swaps between the light and deep orange backgrounds; if the tag is cleared, the ticks do
   * nothing.
   */
  public final void startAcceptBlinking() {
    llAcceptOrder.setTag(R.drawable.bg_order_accept_orange);
    Observable.interval(333, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .as(bindAutoDisposable())
        .subscribe(new Consumer<Long>() {
          @Override public void accept(Long aLong) {
            if (llAcceptOrder.getTag() == null) return;
            int resId = (int) llAcceptOrder.getTag();
            if (resId == R.drawable.bg_order_accept_orange) {
              llAcceptOrder.setBackgroundResource(R.drawable.bg_order_accept_orange_deep);
              llAcceptOrder.setTag(R.drawable.bg_order_accept_orange_deep);
            } else {
              llAcceptOrder.setBackgroundResource(R.drawable.bg_order_accept_orange);
              llAcceptOrder.setTag(R.drawable.bg_order_accept_orange);
            }
          }
        });
  }

  public final void cancelRecommendTimer() {
    if (recommendScoreManager != null) {
      recommendScoreManager.stop();
    }
  }

  @Override public int createLayoutId() {
    return R.layout.fragment_order_alert;
  }

  /**
   * Routes the accept by card kind. Unique orders get task source 7 and a mode-1 grab with
   * originFrom 16. In-shop orders get a mode-1 in-shop grab. All others log "10140", take task
   * source 6, and set originFrom to 8 for a new rider's first order or 7 for an order alert
   * (otherwise it keeps its last value) before calling acceptTask.
   */
  @Bridge.MethodTag
  public final void acceptOrder() {
    new OrderTaskInfo().setAssignTask(taskAssign);
    final long uniqueCardId = taskAssign.getUniqueCardId();
    if (taskAssign.isUniqueOrder()) {
      order.setTaskSource(7);
      grabOrderFromAlert(1, 16);
    } else if (taskAssign.isInShopOrder()){
      grabInShopOrder(1);
    } else {
      getAlertListActivity().logCardEvent("10140", uniqueCardId, requestUuid);
      order.setTaskSource(6);
      if (taskAssign.isNewGuysFirstOrder()) {
        orderDispatcher.originFrom = 8;
      } else if (taskAssign.isOrderAlert()) {
        orderDispatcher.originFrom = 7;
      }
      orderDispatcher.acceptTask(getActivity(), order, taskAssign.getTask_Id(),
          taskAssign.getTask_order_over_time_allowance(), null, 4);
    }
  }

  /**
   * Clicks on a card that is not the pager's current page are ignored. Unique and in-shop refusals
   * go to host dialogs; in-shop ones pass the free-cancel count, the earnings flag and the refuse
   * deduction. All other cards are dismissed with "10136".
   */
  public final void refuseOrder() {
    if (!getAlertListActivity().isCurrentCard(taskAssign.getUniqueCardId())) {
      DevUtil.d("FragmentOrderAlert", "on refuse click out of page,unique id is = " + taskAssign.getUniqueCardId());
      return;
    }
    if (taskAssign.isUniqueOrder()) {
      getAlertListActivity().handleOrderCard(taskAssign.getUniqueCardId(), order, dotBundle);
    } else if (taskAssign.isInShopOrder()) {
      getAlertListActivity().handleCardOperation(taskAssign.getUniqueCardId(),
              order.getFree_cancel_times(), taskAssign.isShowEarnings(), order.getRefuse_deduct(), dotBundle);
    } else {
      reportAlertAction("10136");
    }
  }

  /**
   * Works only on the current card. Normal orders hand their id to the host. Orders that need
   * training open the training URL in a web view and then close the card without redirecting.
   */
  @OnClick(R.id.tv_feedback) public void go2FeedbackPage() {
    if (!getAlertListActivity().isCurrentCard(taskAssign.getUniqueCardId())) {
      DevUtil.d("FragmentOrderAlert", "on feedback click out of page,unique id is = " + taskAssign.getUniqueCardId());
      return;
    }
    if (!order.isNeedOfflineTraining()) {
      getAlertListActivity().dispatchCardAction(order.getId());
    } else {
      getActivity().startActivity(ActivityWebView.createIntent(getActivity(), order.getNeed_training_url()));
      getAlertListActivity().finishOrRedirect(false, taskAssign.getUniqueCardId());
    }
  }

  /**
   * The view is tagged with the order id before any async work starts, so updateOrderDistance can
   * drop a result meant for another order. A cached distance above 0 is shown immediately;
   * otherwise a placeholder is shown until the callback arrives.
   */
  public final void refreshOrderDistance() {
    tvOrderDistance.setTag(order.getId());
    float distance = order.distanceBetween();
    if (distance > 0) {
      tvOrderDistance.setText(DistanceFormatter.formatDistance(distance));
    } else {
      tvOrderDistance.setText(getText(R.string.route_distance_calculating));
      order.distanceBetween(new DistanceCalculator.DistanceCallback() {
        @Override
        public void onDistanceResult(float distance) {
          updateOrderDistance(distance);
        }
      });
    }
  }

  /**
   * Works like refreshOrderDistance, but for the distance from the rider to the supplier. The
   * value is stored on the order so that expandPanel can later pass it to showMapRoute.
   */
  public final void refreshDistanceView(boolean isNewGuyOrder, TextView distanceTextView) {
    distanceTextView.setTag(order.getId());
    float distanceBetweenYou = order.supplierDistanceBetweenYou();
    if (distanceBetweenYou > 0) {
      order.setDistanceBetweenYouAndSupplier(distanceBetweenYou);
      if (isNewGuyOrder) {
        distanceTextView.setText(buildPickupDistanceText(distanceBetweenYou));
      } else {
        distanceTextView.setText(DistanceFormatter.formatDistance(distanceBetweenYou));
      }
    } else {
      distanceTextView.setText(getText(R.string.route_distance_calculating));
      DistanceCalculator.DistanceCallback distanceCallback = new DistanceCalculator.DistanceCallback() {
        @Override
        public void onDistanceResult(float distanceBetweenYou) {
          // The tag comparison skips a late result if the view has since been bound to another
          // order.
          if (!isDetached() && distanceTextView != null) {
            if (((Long) distanceTextView.getTag()).longValue() == order.getId()) {
              order.setDistanceBetweenYouAndSupplier(distanceBetweenYou);
              if (isNewGuyOrder) {
                distanceTextView.setText(distanceBetweenYou <= 0 ? "..." : buildPickupDistanceText(distanceBetweenYou));
              } else {
                distanceTextView.setText(distanceBetweenYou <= 0 ? "..." : DistanceFormatter.formatDistance(distanceBetweenYou));
              }
            }
          }
        }
      };
      order.supplierDistanceBetweenYou(distanceCallback);
    }
  }

  /**
   * Also called from the ANCHORED panel listener. Expands a collapsed panel, collapses an expanded
   * one, and resolves ANCHORED from panelStateRecord. A log entry is added for every toggle on the
   * current card, even when no branch matches.
   */
  @OnClick(R.id.ll_toggle) public void clickToggle() {
    if (!getAlertListActivity().isCurrentCard(taskAssign.getUniqueCardId())) {
      DevUtil.d("FragmentOrderAlert", "on map toggle click out of page,unique id is = " + taskAssign.getUniqueCardId());
      return;
    }
    if (layoutPanel != null) {
      AppLogSender.setAccumulateLog("930831", SettingsClient.buildLogParams(taskAssign.getUniqueCardId(), Transporter.getUserId()));
      PanelState state = layoutPanel.getPanelState();
      if (state == PanelState.COLLAPSED) {
        expandPanel();
      } else if (state == PanelState.EXPANDED) {
        collapsePanel();
      } else if (state == PanelState.ANCHORED){
        if (panelStateRecord == PanelState.COLLAPSED) {
          expandPanel();
        } else if (panelStateRecord == PanelState.EXPANDED) {
          collapsePanel();
        }
      }
    }
  }

  public final void collapsePanel() {
    ivArrow.setImageResource(R.drawable.alert_arrow_up);
    layoutPanel.setPanelState(PanelState.COLLAPSED);
    tvToggle.setText("展开地图");
    ViewUtils.hide(viewLeftCorner);
    ViewUtils.hide(viewRightCorner);
    // The host hides the map only if this card is the one showing it.
    getAlertListActivity().hideMapIfCard(taskAssign.getUniqueCardId());
  }

  /**
   * Sends the supplier and receiver coordinates, the cached supplier distance and the order label
   * ids to the host so it can draw the route for this card.
   */
  public final void expandPanel() {
    ivArrow.setImageResource(R.drawable.alert_arrow_down);
    layoutPanel.setPanelState(PanelState.EXPANDED);
    tvToggle.setText("收起地图");
    ViewUtils.show(viewLeftCorner);
    ViewUtils.show(viewRightCorner);
    getAlertListActivity().showMapRoute(taskAssign.getUniqueCardId(), order.getSupplier_lat(), order.getSupplier_lng(),
        order.getReceiver_lat(), order.getReceiver_lng(), order.getDistanceBetweenYouAndSupplier(), order.getOrder_label_ids());
  }

  /**
   * No threadMode is given, so EventBus calls this on the thread that posts the event. Only events
   * for this order are handled. Mode 1 for this task means a match is pending, so matching
   * progress is shown. Any other result clears both grab guards and closes the card, redirecting
   * only on success when extraData is not "COMMAND_TO_DETAIL".
   */
  @Subscribe
  public void onHandleOrderOperationEvent(OrderOperationEvent event) {
    if (event.orderId != order.getId()) return;
    if (event.grabTaskMode == 1
        && event.taskId == taskAssign.getTask_Id()) {
      getAlertListActivity().addPendingCardId(taskAssign.getTask_Id());
      checkMatchingState();
    } else {
      uniqueGrabSent = false;
      inShopGrabSent = false;
      boolean needRedirect = (!TextUtils.equals(event.extraData, "COMMAND_TO_DETAIL")
              && event.isSuccess());
      getAlertListActivity()
          .finishOrRedirect(needRedirect, taskAssign.getUniqueCardId());
    }
  }

  /**
   * Picks which countdown starts for each card kind. Unique and in-shop cards count down the
   * refuse timer; a new rider's first order counts down to dismissal and blinks the accept button;
   * other alerts run the accept countdown, which then chains into the dismissal countdown.
   */
  public final void refreshActionButtons() {
    if (taskAssign.isUniqueOrder()) {
      llAcceptOrder.setVisibility(View.VISIBLE);
      tvAcceptOrder.setVisibility(View.GONE);
      tvAcceptOrderSecond.setVisibility(View.GONE);
      tvFeedback.setVisibility(View.GONE);
      tvAcceptTip.setText(getString(R.string.accept_order));
      handler.post(refuseCountdownTask);
    } else if (taskAssign.isInShopOrder()){
      llAcceptOrder.setVisibility(View.VISIBLE);
      tvAcceptOrder.setVisibility(View.GONE);
      tvAcceptOrderSecond.setVisibility(View.GONE);
      tvFeedback.setVisibility(View.GONE);
      tvAcceptTip.setText(getString(R.string.accept_order));
      handler.post(refuseCountdownTask);
    } else if (taskAssign.isNewGuysFirstOrder()){
      tvAcceptOrder.setVisibility(View.GONE);
      llAcceptOrder.setVisibility(View.VISIBLE);

      handler.post(newGuyCountdownTask);
      startAcceptBlinking();
    } else {
      // A fresh id is made each time this runs, so every display of a plain alert logs under its
      // own id.
      requestUuid = UUID.randomUUID().toString();
      getAlertListActivity()
          .logCardEvent("1206006", taskAssign.getUniqueCardId(), requestUuid);
      handler.post(acceptCountdownTask);
    }
    // Called last, so a card restored while its task is still pending shows the matching animation
    // again.
    checkMatchingState();
  }

  /**
   * The pager can call this before onCreate or after the host is gone, hence the null guard. A
   * card swiped out of view is collapsed so that it does not keep the map open.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (order == null || getAlertListActivity() == null) return;
    if (!isVisibleToUser && !getAlertListActivity().isCurrentCard(taskAssign.getUniqueCardId())) {
      DevUtil.d("ActivityOrderAlertList", "collapsePanel 3333  " + taskAssign.getUniqueCardId() );
      collapsePanel();
    }
  }

  /**
   * The arguments must contain "extra_task". If the adapter is missing, the countdowns stay 0; the
   * first tick then drops them to -1, so for example newGuyCountdownTask dismisses the card
   * immediately.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    taskAssign = (TaskSystemAssign) bundle.getSerializable("extra_task");
    dotBundle = (DotBundle) bundle.getSerializable("dotBundle");
    order = taskAssign.obtainFirstOrder();
    if (getAlertListActivity().getPagerAdapter() == null){
      return;
    }
    acceptCountdown = getAlertListActivity().getPagerAdapter().getCardPosition(taskAssign.getUniqueCardId());
    newGuyCountdown = getAlertListActivity().getPagerAdapter().getCardFirstTime(taskAssign.getUniqueCardId());
    refuseCountdown = getAlertListActivity().getPagerAdapter().getCardKeepTime(taskAssign.getUniqueCardId());
  }

  /**
   * Stores the panel state per card id, where onViewCreated and panelSyncTask read it back.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    getAlertListActivity().getPagerAdapter().setCardPanelState(taskAssign.getUniqueCardId(), layoutPanel.getPanelState());
  }

  /**
   * The dependencies must be injected before the listener is set, because orderDispatcher comes
   * from that injection. A failed accept shows the server's error message in a toast.
   */
  @Override public void injectMethod() {
    DadaApplication.getInstance().getPresenterComponent().injectOrderAlert(this);
    orderDispatcher.setAcceptListener(new AcceptListener() {
      @Override public void onFailure(ApiResponse<Object> response) {
        DDToast.showToast(response.getErrorMsg());
      }
    });
  }

  @Override public boolean ifNeedEventBus() {
    return true;
  }

  /**
   * On restore, the fragment re-registers with EventBus if needed, sets the toggle labels from the
   * saved state, and posts panelSyncTask so that the panel state is applied after this call
   * returns. Both then bind and start the countdowns.
   */
  @Override
  @Bridge.MethodTag
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    boolean isCurrent = getAlertListActivity().isCurrentCard(taskAssign.getUniqueCardId());
    if (savedInstanceState != null) {
      if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this);
      }
      PanelState state = getAlertListActivity().getPagerAdapter().getCardPanelState(taskAssign.getUniqueCardId());
      if (state != null && state != PanelState.DRAGGING) {
        if (isCurrent) {
            updateToggleView(state);
        } else {
            updateToggleView(PanelState.COLLAPSED);
        }
        handler.post(panelSyncTask);
      }
    }
    refreshOrderInfo();
    refreshActionButtons();
  }

  /**
   * The callbacks are removed before the counts are saved, so no tick changes them afterwards. The
   * saved counts are then reused by the next fragment created for the same card id.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    handler.removeCallbacks(acceptCountdownTask);
    handler.removeCallbacks(newGuyCountdownTask);
    handler.removeCallbacks(refuseCountdownTask);
    handler.removeCallbacks(panelSyncTask);
    getAlertListActivity().getPagerAdapter().setCardPosition(taskAssign.getUniqueCardId(), acceptCountdown);
    getAlertListActivity().getPagerAdapter().setCardFirstTime(taskAssign.getUniqueCardId(), newGuyCountdown);
    getAlertListActivity().getPagerAdapter().setCardKeepTime(taskAssign.getUniqueCardId(), refuseCountdown);
    recommendScoreManager.removeActionListener(recommendIndexBonusTimeTextView);
    releaseRecommendScoreManager();
  }

  /**
   * Sets the field to null after stopping it, so later null-checked calls such as
   * cancelRecommendTimer do nothing.
   */
  public final void releaseRecommendScoreManager() {
    if (recommendScoreManager != null) {
      recommendScoreManager.stop();
      recommendScoreManager = null;
    }
  }

  /**
   * Reacts only to this card's id, and only collapses the panel when the map has become GONE while
   * the panel is expanded.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleHideMapViewEvent(HideMapViewEvent hideMapViewEvent) {
    if (hideMapViewEvent.getUniqueCardId() == taskAssign.getUniqueCardId()) {
      if (hideMapViewEvent.getVisibility() == View.GONE && layoutPanel.getPanelState() == PanelState.EXPANDED) {
        layoutPanel.setPanelState(PanelState.COLLAPSED);
      }
    }
  }

  /**
   * Both branches run the same logic; isHomeGuideEnabled only chooses which status-bar class shows
   * the toast. For this task, success means grab status 1 on an order that is not a KS order, and
   * the card is then closed. A result for another task that the host has already handled shows
   * only the toast.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGrabTaskEvent(UpdateGrabTaskEvent updateGrabTaskEvent) {
    if (DrawerToggleActivity.isHomeGuideEnabled) {
      if (updateGrabTaskEvent.getGrabTaskRecord().getTaskId() == taskAssign.getTask_Id()) {
        AcceptOrderStatusBarViewV2.Companion.showGrabResultToast(updateGrabTaskEvent);
        boolean isSuccess = !order.isKSOrder() &&  updateGrabTaskEvent.getGrabTaskRecord().getGrabStatus() == 1;
        getAlertListActivity().finishOrRedirect(isSuccess,  taskAssign.getUniqueCardId());
      } else if (getAlertListActivity().isCardHandled(updateGrabTaskEvent.getGrabTaskRecord().getTaskId())){
        AcceptOrderStatusBarViewV2.Companion.showGrabResultToast(updateGrabTaskEvent);
      }
    } else {
      if (updateGrabTaskEvent.getGrabTaskRecord().getTaskId() == taskAssign.getTask_Id()) {
        AcceptOrderStatusBarView.Companion.showGrabResultToast(updateGrabTaskEvent);
        boolean isSuccess = !order.isKSOrder() &&  updateGrabTaskEvent.getGrabTaskRecord().getGrabStatus() == 1;
        getAlertListActivity().finishOrRedirect(isSuccess,  taskAssign.getUniqueCardId());
      } else if (getAlertListActivity().isCardHandled(updateGrabTaskEvent.getGrabTaskRecord().getTaskId())){
        AcceptOrderStatusBarView.Companion.showGrabResultToast(updateGrabTaskEvent);
      }
    }
  }

  /**
   * The guard is set before the request is sent, so a refuse timeout after an accept click, or
   * repeated clicks, do not send again until an OrderOperationEvent clears it.
   */
  public final void grabOrderFromAlert(int mode, int originFrom) {
    if (!uniqueGrabSent) {
      uniqueGrabSent = true;
      orderDispatcher.originFrom = originFrom;
      orderDispatcher.acceptWithDotAlt(getActivity(), order, mode, dotBundle);
    }
  }

  /**
   * Unlike grabOrderFromAlert, this does not set originFrom, so the dispatcher keeps whatever
   * value was set last.
   */
  public final void grabInShopOrder(int mode) {
    if (!inShopGrabSent) {
      inShopGrabSent = true;
      orderDispatcher.acceptWithDot(getActivity(), order, mode, dotBundle);
    }
  }
}
