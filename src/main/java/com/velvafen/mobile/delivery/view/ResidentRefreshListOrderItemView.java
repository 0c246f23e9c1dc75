/*
 * A vertical LinearLayout that shows one order task in a list. setOrderTaskInfo fills in the
 * colour tag, income, time-limit text, tips and help-buy tag from the task's first order, then
 * lays out one item view per order inside a scroll view, using an ItemLayout chosen from an XML
 * attribute. Item views are created once per index and reused on later bindings. The time-limit
 * text is chosen through setTimeLimit, then setDynamicTimeLimit, then setTimeProtected, each step
 * falling through to the next. Clicking the view opens the task's order detail, or the login
 * screen when no one is logged in.
 */
package com.velvafen.mobile.delivery.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.operation.presenter.OrderOperationManager;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.user.login.LoginNavigator;
import com.velvafen.mobile.delivery.utils.OrderTipsHelper;
import com.velvafen.mobile.delivery.view.orderitem.ItemLayoutFactory;
import com.pelbeza.commons.tools.PriceUtil;
import com.pelbeza.commons.tools.ScreenUtil;
import com.pelbeza.commons.tools.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ResidentRefreshListOrderItemView extends LinearLayout {
  /**
   * Stays null until setOrderTaskInfo runs, and toOrderDetail ignores clicks until then.
   */
  OrderTaskInfo orderTaskInfo;
  
  /**
   * Zero makes a single order span the screen width and makes every bound item post a
   * LayoutRunnable. A positive value fixes the single-item width instead.
   */
  int itemWidth;
  
  @BindView(R.id.time_limit_tv)
  TextView tvTimeLimit;
  
  @BindView(R.id.tv_income)
  TextView tvIncome;
  
  /**
   * Chosen once in initAttrs and used to create and bind every order item view.
   */
  private ItemLayoutFactory.ItemLayout itemLayout;
  
  @BindView(R.id.group_ll)
  LinearLayout llayGroup;
  
  @BindView(R.id.tv_config)
  TextView tvConfig;
  
  @BindView(R.id.tv_tips)
  TextView tvTips;
  
  @BindView(R.id.ll_order_help_buy_tag)
  View llHelpBuy;
  
  @BindView(R.id.scroll_view)
  AssginScrollView scrollView;
  
  @BindView(R.id.header_divider)
  View divider;
  
  @BindView(R.id.time_limit_ll)
  LinearLayout llTimeLimit;
  
  @BindView(R.id.tv_order_help_buy_tag)
  TextView tvHelpBuyTag;
  
  @BindView(R.id.bg_order_color)
  View bgOrderColor;
  
  @BindView(R.id.tv_help_buy)
  TextView tvHelpBuy;
  
  @BindView(R.id.dynamic_time_limit_tv)
  TextView tvDynamicTimeLimit;
  
  @BindView(R.id.tv_resident_label)
  TextView tvResidentLabel;
  
  // order item views kept for reuse between bindings
  private List<View> cachedViews = new ArrayList<View>();
  
  /**
   * Attributes are read before inflating so that itemLayout exists before any binding.
   */
  public ResidentRefreshListOrderItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttrs(context, attrs);
    initView(context);
  }
  
  private void initAttrs(Context context, AttributeSet attrs) {
    if (attrs == null) {
      // Without attributes the factory gets id 0, the same id used when the attribute is missing.
      this.itemLayout = ItemLayoutFactory.getInstance().getItemLayout(0);
      return;
    } 
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RefreshListOrderItemView);
    // Returns 0 when item_layout_src_id is not set in XML.
    int i = array.getResourceId(R.styleable.RefreshListOrderItemView_item_layout_src_id, 0);
    this.itemLayout = ItemLayoutFactory.getInstance().getItemLayout(i);
    // The TypedArray is recycled once its single value has been read.
    array.recycle();
  }
  
  private void initView(Context context) {
    // Turning off clipping lets children draw outside this view's bounds.
    setClipChildren(false);
    setOrientation(LinearLayout.VERTICAL);
    inflate(context, R.layout.view_scroll_order_resident, this);
    // Binding has to follow inflate so the @BindView ids exist in the hierarchy.
    ButterKnife.bind(this);
  }
  
  @OnClick
  public void toOrderDetail(View view) {
    if (this.orderTaskInfo == null)
      return; 
    // The cast assumes this view lives inside an Activity context.
    Activity activity = (Activity)view.getContext();
    if (!Transporter.isLogin()) {
      LoginNavigator.toLogin(activity);
      return;
    } 
    openOrderDetail(this.orderTaskInfo.getTask(), 1);
  }
  
  /**
   * Opens the detail of the task's default order, passing the task id, its overtime allowance and
   * the flag wrapped in a one-element array.
   */
  void openOrderDetail(Task task, int flag) {
    Order order = task.getDefaultOrder();
    OrderOperationManager.getInstance().toOrderDetail(
        (Activity)getContext(), order, task.getTask_id(), task.getTask_order_over_time_allowance(), new int[] { flag });
  }
  
  /**
   * orderTaskInfo is stored first because setOrders reads the field. A null argument fails in
   * setTaskPriceAndTag.
   */
  public void setOrderTaskInfo(OrderTaskInfo orderTaskInfo) {
    this.orderTaskInfo = orderTaskInfo;
    setTaskPriceAndTag(orderTaskInfo);
    setOrders(orderTaskInfo.getOrderList());
  }
  
  private void setTaskPriceAndTag(OrderTaskInfo info) {
    boolean bool;
    String str;
    // When no Transporter is present, income is shown unmasked.
    if (Transporter.get() != null) {
      bool = Transporter.get().needHideIncome();
    } else {
      bool = false;
    } 
    if (bool) {
      // The mask still gets the "¥" prefix below, so the text reads "¥ ***".
      str = " ***";
    } else {
      str = PriceUtil.formatPrice(info.getEarnings());
    } 
    Order order = info.getFirstOrder();
    // The colour tag appears only for a single-order task whose colour entry is present and has a
    // nonzero id.
    if (info.getOrderCount() == 1 && order.getColor_order() != null && order.getColor_order().getId() != 0) {
      this.bgOrderColor.setVisibility(View.VISIBLE);
      this.tvConfig.setVisibility(VISIBLE);
      this.tvConfig.setText(order.getColor_order().getName());
      this.tvConfig.setBackgroundResource(order.getColor_order().getBgResource());
    } else {
      this.bgOrderColor.setVisibility(View.GONE);
      this.tvConfig.setVisibility(GONE);
    } 
    // Earnings of zero or less hide the income and show the resident label in its place, so
    // masking only matters for positive earnings.
    if (info.getEarnings() <= 0.0D) {
      this.tvIncome.setVisibility(GONE);
      this.tvResidentLabel.setVisibility(VISIBLE);
    } else {
      this.tvIncome.setVisibility(VISIBLE);
      TextView textView = this.tvIncome;
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("¥");
      stringBuilder.append(str);
      textView.setText(stringBuilder.toString());
      this.tvResidentLabel.setVisibility(GONE);
    } 
    // The first order drives the time limit, help-buy tag and divider, and must not be null.
    setTimeLimit(order);
    setOrderTipsAndInsuranceFee(info);
    setHelpBuyTag(order);
    // Uses the same condition as setHelpBuyTag, so the divider hides exactly when the help-buy
    // block shows.
    if (order.isHelpBuyOrder() || order.isPrepay()) {
      this.divider.setVisibility(GONE);
    } else {
      this.divider.setVisibility(View.VISIBLE);
    } 
  }
  
  private void setOrderTipsAndInsuranceFee(OrderTaskInfo info) {
    double d1 = OrderTipsHelper.getTips(info);
    double d2 = OrderTipsHelper.getInsuranceFee(info);
    // Tips are hidden when amount_display_type is 1 or both amounts are not positive. For example,
    // tips 2.0 with fee 0 still shows the tips.
    if (info.getFirstOrder().getAmount_display_type() == 1 || (
      d1 <= 0.0D && d2 <= 0.0D)) {
      this.tvTips.setVisibility(GONE);
    } else {
      this.tvTips.setVisibility(VISIBLE);
      CharSequence charSequence = OrderTipsHelper.buildTipsText(d1, d2);
      // A null text from the helper is shown as empty instead.
      if (charSequence == null)
        charSequence = ""; 
      this.tvTips.setText(charSequence);
    } 
  }
  
  private void setTimeLimit(Order order) {
    // The dynamic label and visibility are reset on each bind because this view is reused across
    // tasks.
    this.tvDynamicTimeLimit.setVisibility(GONE);
    this.tvTimeLimit.setVisibility(VISIBLE);
    // Offline training overrides every status-based text.
    if (order.isNeedOfflineTraining()) {
      this.tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.O_1));
      this.tvTimeLimit.setText("需实地培训");
      return;
    } 
    // Statuses 9 and 40 show the status text in O_1, 10 and 41 break out to show it in H_3, and
    // all others go to the dynamic time limit.
    switch (order.getOrder_status()) {
      default:
        setDynamicTimeLimit(order);
        return;
      case 9:
      case 40:
        this.tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.O_1));
        this.tvTimeLimit.setText(order.getOrder_status_string());
        return;
      case 10:
      case 41:
        break;
    } 
    this.tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.H_3));
    this.tvTimeLimit.setText(order.getOrder_status_string());
  }
  
  private void setDynamicTimeLimit(Order order) {
    if (order == null)
      return; 
    // The dynamic limit shows only for status 1 or 8 with both strings non-empty. The original
    // limit then goes into tvTimeLimit.
    boolean waitingStatus = order.getOrder_status() == 1 || order.getOrder_status() == 8;
    boolean hasLimitStrings = !TextUtils.isEmpty(order.getDynamic_order_time_limit_string())
        && !TextUtils.isEmpty(order.getOrigin_order_time_limit_string());
    if (waitingStatus && hasLimitStrings) {
      this.tvDynamicTimeLimit.setVisibility(VISIBLE);
      this.tvDynamicTimeLimit.setText(order.getDynamic_order_time_limit_string());
      this.tvTimeLimit.setText(order.getOrigin_order_time_limit_string());
      this.tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.H_3));
      return;
    } 
    setTimeProtected(order);
  }
  
  private void setTimeProtected(Order order) {
    String str = order.getOrder_time_limit_string();
    OrderTimeLimitProtectInfo orderTimeLimitProtectInfo = order.getOrder_time_limit_protect_info();
    // Protection info, when present, takes precedence over the plain time-limit string.
    if (orderTimeLimitProtectInfo != null) {
      if (orderTimeLimitProtectInfo.getStatus() == 1) {
        this.tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.brand_success));
        int waitingReportTime = orderTimeLimitProtectInfo.getOrder_waiting_report_time();
        if (waitingReportTime > 0) {
          // The waiting time is in seconds and is converted to milliseconds first, so 300 becomes
          // 300000 before the minute conversion.
          long l = TimeUtil.millisToMinutes(waitingReportTime * 1000);
          this.tvTimeLimit.setText(String.format(Locale.US, getContext().getString(R.string.time_limit_minute_protecting), Long.valueOf(l)));
        } else {
          this.tvTimeLimit.setText(R.string.time_limit_protecting);
        } 
      } else {
        this.tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.O_1));
        // The threshold is in seconds. Zero or less shows the generic protection text with no
        // minute count.
        int i = orderTimeLimitProtectInfo.getThreshold();
        if (i <= 0) {
          this.tvTimeLimit.setText(R.string.time_limit_protect);
        } else {
          long l = TimeUtil.secondsToMinutes(i);
          String str1 = String.format(Locale.US, getResources().getString(R.string.wait_time_limit_protect), Long.valueOf(l));
          this.tvTimeLimit.setText(str1);
        } 
      } 
      this.tvTimeLimit.setVisibility(View.VISIBLE);
      return;
    } 
    // The label is hidden when there is no text, or when status is 2 and the order both needs and
    // has reached shop arrival.
    if (TextUtils.isEmpty(str) || order.getOrder_status() == 2 && order.getNeed_arrive_shop() == 1 && order.getIs_arrive_shop() == 1) {
      this.tvTimeLimit.setVisibility(GONE);
      return;
    } 
    int status = order.getOrder_status();
    // Text containing "超时" (timeout) always gets the danger colour. Otherwise statuses 2, 100 and
    // 3 use O_1, and all others use H_3.
    if (str.contains("超时")) {
      this.tvTimeLimit.setTextColor(getResources().getColor(R.color.brand_danger));
    } else if (status != 2 && status != 100 && status != 3) {
      this.tvTimeLimit.setTextColor(getResources().getColor(R.color.H_3));
    } else {
      this.tvTimeLimit.setTextColor(getResources().getColor(R.color.O_1));
    } 
    this.tvTimeLimit.setVisibility(View.VISIBLE);
    this.tvTimeLimit.setText(str);
  }
  
  private void setHelpBuyTag(Order order) {
    if (order.isHelpBuyOrder() || order.isPrepay()) {
      this.llHelpBuy.setVisibility(View.VISIBLE);
      StringBuilder stringBuilder = new StringBuilder();
      // For prepay orders the tag reads, for example, "需垫付12.5元；备注：x" for a value of 12.5 and a
      // remark "x". Either part is left out when it is not positive or is empty.
      if (order.getOrder_value() > 0.0F) {
        stringBuilder.append("需垫付");
        stringBuilder.append(order.getOrder_value());
        stringBuilder.append("元；");
      } 
      if (!TextUtils.isEmpty(order.getOrder_info())) {
        stringBuilder.append("备注：");
        stringBuilder.append(order.getOrder_info());
      } 
      TextView textView = this.tvHelpBuyTag;
      CharSequence tagText;
      // Help-buy orders show only the raw order_info, so the built string is used only for prepay
      // orders.
      if (order.isHelpBuyOrder()) {
        tagText = order.getOrder_info();
      } else {
        tagText = stringBuilder.toString();
      } 
      textView.setText(tagText);
      TextView textView2 = this.tvHelpBuy;
      int textRes;
      if (order.isHelpBuyOrder()) {
        textRes = R.string.help_my_buy;
      } else {
        textRes = R.string.pre_pay;
      } 
      textView2.setText(textRes);
    } else {
      this.llHelpBuy.setVisibility(GONE);
    } 
  }
  
  private void setOrders(List<Order> list) {
    bindOrderViews(list);
    // With more than one order, the scroll view intercepts touches so the order group can scroll
    // sideways.
    this.scrollView.setIntercepTouchEvent((this.orderTaskInfo.getOrderCount() > 1));
  }
  
  private void bindOrderViews(List<Order> list) {
    int width;
    // Removing all children detaches the cached views, so the parent check below re-adds them.
    this.llayGroup.removeAllViews();
    // The tag marks that the scroll view's width has already been set to the screen width, so this
    // runs once per view.
    if (this.scrollView.getTag() == null) {
      ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)this.scrollView.getLayoutParams();
      marginLayoutParams.width = ScreenUtil.getScreenWidth(getContext());
      this.scrollView.setLayoutParams(marginLayoutParams);
      this.scrollView.setTag(Boolean.valueOf(true));
    } 
    boolean bool = false;
    if (list.size() > 1)
      bool = true; 
    int size = list.size();
    for (int i = 0; i < size; i++) {
      View view;
      // A view is created only when index i is past the end of the cache. Cached views beyond the
      // current list size stay detached.
      if (i > this.cachedViews.size() - 1) {
        view = this.itemLayout.createView(getContext(), i);
        this.cachedViews.add(view);
      } else {
        view = this.cachedViews.get(i);
      } 
      this.itemLayout.bindView(view, list.get(i), bool, this.orderTaskInfo);
      // The touch listener is replaced on each bind, so reused views never collect stale ones.
      view.findViewById(R.id.hsv_tags).setOnTouchListener(new OrderItemTouchListener(this));
      if (view != null && view.getParent() == null)
        this.llayGroup.addView(view); 
      ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
      // In a group, each item is 76% of the screen width, so 1080 px gives 820. Height wraps
      // content, each item gets a 10dp left margin, and only the last gets a right margin.
      if (list.size() > 1) {
        marginLayoutParams.width = (int)(ScreenUtil.getScreenWidth(getContext()) * 0.76D);
        marginLayoutParams.height = -2;
        view.findViewById(R.id.root_order_info).setPadding(ScreenUtil.dip2px(getContext(), 10.0F), ScreenUtil.dip2px(getContext(), 10.0F), ScreenUtil
            .dip2px(getContext(), 10.0F), ScreenUtil.dip2px(getContext(), 10.0F));
        view.setPadding(0, 0, 0, 0);
        view.setBackgroundResource(R.drawable.order_item_group_bg);
        marginLayoutParams.leftMargin = ScreenUtil.dip2px(getContext(), 10.0F);
        if (i == list.size() - 1)
          marginLayoutParams.rightMargin = ScreenUtil.dip2px(getContext(), 10.0F); 
        else
          marginLayoutParams.rightMargin = 0;
      } else {
        // A single order fills itemWidth, or the screen width when itemWidth is 0, and gets 15dp
        // horizontal padding on a white background.
        if (this.itemWidth == 0) {
          width = ScreenUtil.getScreenWidth(getContext());
        } else {
          width = this.itemWidth;
        } 
        marginLayoutParams.leftMargin = 0;
        marginLayoutParams.rightMargin = 0;
        marginLayoutParams.width = width;
        marginLayoutParams.height = -2;
        view.findViewById(R.id.root_order_info).setPadding(0, 0, 0, 0);
        view.setPadding(ScreenUtil.dip2px(getContext(), 15.0F), 0, ScreenUtil.dip2px(getContext(), 15.0F), 0);
        view.setBackgroundResource(R.color.white);
      } 
      view.setLayoutParams(marginLayoutParams);
      // Layout work that needs measured sizes is deferred until after this pass when no fixed
      // width is set.
      if (this.itemWidth <= 0)
        post(new LayoutRunnable(this, list, marginLayoutParams, view)); 
    } 
    // Groups are tagged with the first order's id and get a posted TagRunnable. Single orders are
    // tagged 0.
    if (list.size() > 1) {
      setTag(Long.valueOf(list.get(0).getId()));
      post(new TagRunnable(this, list));
    } else {
      setTag(Long.valueOf(0L));
    } 
  }
}
