/*
 * Renders one task card made of one or more orders. setOrderTaskInfo is the entry point: it stores
 * the task, fills the header through setTaskPriceAndTag, and then calls renderOrders through
 * setOrders. renderOrders builds a card for each order by reusing cached views from an item binder
 * chosen by a layout attribute. Two posted runnables do the work that has to wait for layout: one
 * records this view's measured width, and the other gives every card the height of the tallest.
 * Taps on the group, the price area or a card's tag strip all go through toOrderDetail.
 */
package com.velvafen.mobile.resident.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.android.view.AssginScrollView;
import com.velvafen.mobile.resident.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import k.i.g.k.salary.SalaryHelper;
import app.common.permission.FeeTextFormatter;
import app.launch2.MainLauncher;
import app.order.item.binder.OrderItemBinderRegistry;
import app.order.barcode.SignFlowPresenter;
import app.common.permission.DateUtils2;
import app.util3.DisplayUtils;
import app.util3.DistanceFormatter;

/**
 * All card-level state lives in orderTaskInfo, itemViews and itemWidth, so a recycled instance
 * carries its cached item views and measured width into the next bind.
 */
public class ResidentRefreshListOrderItemView extends LinearLayout {
   @BindView(R.id.bg_order_color)
   public View bgOrderColor;
   /**
    * Chosen once in initItemLayout; renderOrders uses it to create and bind every per-order view.
    */
   public OrderItemBinderRegistry.ItemBinder itemViewFactory;
   /**
    * Cache of per-order views indexed by order position; it only grows, and entries beyond the
    * current order count stay cached but are not added back to llayGroup.
    */
   public List<View> itemViews = new ArrayList<>();
   @BindView(R.id.time_limit_ll)
   public LinearLayout llTimeLimit;
   @BindView(R.id.group_ll)
   public LinearLayout llayGroup;
   /**
    * Null until setOrderTaskInfo runs; toOrderDetail ignores taps while it is null.
    */
   public OrderTaskInfo orderTaskInfo;
   @BindView(R.id.scroll_view)
   public AssginScrollView scrollView;
   @BindView(R.id.tv_config)
   public TextView tvConfig;
   @BindView(R.id.dynamic_time_limit_tv)
   public TextView tvDynamicTimeLimit;
   @BindView(R.id.tv_help_buy)
   public TextView tvHelpBuy;
   @BindView(R.id.ll_order_help_buy_tag)
   public View llHelpBuy;
   @BindView(R.id.tv_order_help_buy_tag)
   public TextView tvHelpBuyTag;
   @BindView(R.id.tv_income)
   public TextView tvIncome;
   @BindView(R.id.tv_resident_label)
   public TextView tvResidentLabel;
   @BindView(R.id.tv_resident_strong_order)
   public TextView tvStrongOrder;
   @BindView(R.id.time_limit_tv)
   public TextView tvTimeLimit;
   @BindView(R.id.tv_tips)
   public TextView tvTips;
   /**
    * Zero until the first post-layout measurement in renderOrders stores this view's width;
    * single-order cards use it, falling back to screen width while it is zero.
    */
   public int itemWidth;
   @BindView(R.id.header_divider)
   public View divider;

   /**
    * initItemLayout must run before initView so itemViewFactory is set before any render can
    * happen.
    */
   public ResidentRefreshListOrderItemView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initItemLayout(context, attrs);
      this.initView(context);
   }

   /**
    * Static accessor pair used from the anonymous Runnable in renderOrders; the setter returns the
    * stored width.
    */
   public static int getItemWidth(ResidentRefreshListOrderItemView view) {
      return view.itemWidth;
   }

   public static int setItemWidth(ResidentRefreshListOrderItemView view, int itemWidth) {
      view.itemWidth = itemWidth;
      return itemWidth;
   }

   /**
    * A dynamic limit needs order status 1 or 8 and both dynamic and original strings non-empty;
    * when shown, the original limit moves to tvTimeLimit in gray. Every other case falls back to
    * setTimeProtected.
    */
   private void setDynamicTimeLimit(Order order) {
      if (order == null) {
         return;
      }

      boolean statusAllowsDynamic;
      if (order.getOrder_status() != 1 && order.getOrder_status() != 8) {
         statusAllowsDynamic = false;
      } else {
         statusAllowsDynamic = true;
      }

      boolean hasDynamicText;
      if (!TextUtils.isEmpty(order.getDynamic_order_time_limit_string()) && !TextUtils.isEmpty(order.getOrigin_order_time_limit_string())) {
         hasDynamicText = true;
      } else {
         hasDynamicText = false;
      }

      if (statusAllowsDynamic && hasDynamicText) {
         this.tvDynamicTimeLimit.setVisibility(View.VISIBLE);
         this.tvDynamicTimeLimit.setText(order.getDynamic_order_time_limit_string());
         this.tvTimeLimit.setText(order.getOrigin_order_time_limit_string());
         this.tvTimeLimit.setTextColor(ContextCompat.getColor(this.getContext(), R.color.gray_999999));
      } else {
         this.setTimeProtected(order);
      }
   }

   /**
    * Help-buy orders show only order_info in the tag, while prepay orders show the built text. For
    * example, a value of 12.5 with info "x" gives "需垫付12.5元；备注：x", and a zero value drops the
    * amount part.
    */
   private void setHelpBuyTag(Order order) {
      if (order.isHelpBuyOrder() || order.isPrepay()) {
         this.llHelpBuy.setVisibility(View.VISIBLE);
         StringBuilder builder = new StringBuilder();
         if (order.getOrder_value() > 0.0F) {
            builder.append("需垫付");
            builder.append(order.getOrder_value());
            builder.append("元；");
         }

         if (!TextUtils.isEmpty(order.getOrder_info())) {
            builder.append("备注：");
            builder.append(order.getOrder_info());
         }

         TextView tagView = this.tvHelpBuyTag;
         String tagText;
         if (order.isHelpBuyOrder()) {
            tagText = order.getOrder_info();
         } else {
            tagText = builder.toString();
         }

         tagView.setText(tagText);
         this.tvHelpBuy.setText(order.isHelpBuyOrder() ? R.string.help_my_buy : R.string.pre_pay);
      } else {
         this.llHelpBuy.setVisibility(View.GONE);
      }

   }

   /**
    * Hidden when the first order's amount_display_type is 1, or when tips, insurance and the
    * first-order reward are all absent. Otherwise FeeTextFormatter builds the summary, and a null
    * result becomes empty text.
    */
   private void setOrderTipsAndInsuranceFee(OrderTaskInfo info) {
      double tipsTotal = FeeTextFormatter.getTipsTotal(info);
      double insuranceFee = FeeTextFormatter.getInsuranceFeeReward(info);
      String firstOrderReward;
      if (info.getFirstOrder() != null && DistanceFormatter.isValidText(info.getFirstOrder().getFirstOrderReward())) {
         firstOrderReward = info.getFirstOrder().getFirstOrderReward();
      } else {
         firstOrderReward = "";
      }

      // info.getFirstOrder() is dereferenced here without the null check used just above.
      if (info.getFirstOrder().getAmount_display_type() != 1 && (tipsTotal > 0.0D || insuranceFee > 0.0D || !DistanceFormatter.isEmptyText(firstOrderReward))) {
         this.tvTips.setVisibility(View.VISIBLE);
         SpannableStringBuilder summary = FeeTextFormatter.buildFeeSummary(firstOrderReward, "", tipsTotal, insuranceFee);
         TextView tipsView = this.tvTips;
         CharSequence text = summary;
         if (summary == null) {
            text = "";
         }

         tipsView.setText(text);
      } else {
         this.tvTips.setVisibility(View.GONE);
      }

   }

   /**
    * Touch interception is turned on only for multi-order tasks, the case where renderOrders
    * narrows each card to 76% of the screen width.
    */
   private void setOrders(List<Order> orders) {
      this.renderOrders(orders);
      AssginScrollView scroll = this.scrollView;
      boolean intercept;
      if (this.orderTaskInfo.getOrderCount() > 1) {
         intercept = true;
      } else {
         intercept = false;
      }

      scroll.setIntercepTouchEvent(intercept);
   }

   /**
    * Fills the header from the task and its first order. The income is masked as " ***" when
    * Transporter asks to hide it, which then displays as "¥ ***".
    */
   private void setTaskPriceAndTag(OrderTaskInfo info) {
      String income;
      if (Transporter.get() != null && Transporter.get().needHideIncome()) {
         income = " ***";
      } else {
         income = DistanceFormatter.formatEarnings(info.getEarnings());
      }

      Order firstOrder = info.getFirstOrder();
      // The colour tag and background are shown only for single-order tasks whose first order has
      // a colour config with a non-zero id.
      if (info.getOrderCount() == 1 && firstOrder.getColor_order() != null && firstOrder.getColor_order().getId() != 0) {
         this.bgOrderColor.setVisibility(View.VISIBLE);
         this.tvConfig.setVisibility(View.VISIBLE);
         this.tvConfig.setText(firstOrder.getColor_order().getName());
         this.tvConfig.setBackgroundResource(firstOrder.getColor_order().getBgResource());
      } else {
         this.bgOrderColor.setVisibility(View.GONE);
         this.tvConfig.setVisibility(View.GONE);
      }

      // With no positive earnings, no price is shown: the strong-order label appears if any order
      // carries the special label, otherwise the resident label appears.
      if (info.getEarnings() <= 0.0D) {
         if (SalaryHelper.INSTANCE.anyOrderHasSpecialLabel(info.getOrderList())) {
            this.tvStrongOrder.setVisibility(View.VISIBLE);
            this.tvIncome.setVisibility(View.GONE);
            this.tvResidentLabel.setVisibility(View.GONE);
         } else {
            this.tvStrongOrder.setVisibility(View.GONE);
            this.tvIncome.setVisibility(View.GONE);
            this.tvResidentLabel.setVisibility(View.VISIBLE);
         }
      } else {
         this.tvIncome.setVisibility(View.VISIBLE);
         StringBuilder builder = new StringBuilder();
         builder.append("¥");
         builder.append(income);
         this.tvIncome.setText(builder.toString());
         this.tvResidentLabel.setVisibility(View.GONE);
         this.tvStrongOrder.setVisibility(View.GONE);
      }

      this.setTimeLimit(firstOrder);
      this.setOrderTipsAndInsuranceFee(info);
      this.setHelpBuyTag(firstOrder);
      // The divider uses the inverse of setHelpBuyTag's condition, so it shows exactly when the
      // help-buy block is hidden.
      if (!firstOrder.isHelpBuyOrder() && !firstOrder.isPrepay()) {
         this.divider.setVisibility(View.VISIBLE);
      } else {
         this.divider.setVisibility(View.GONE);
      }

   }

   /**
    * The dynamic view is reset to GONE on each bind because views are reused; only
    * setDynamicTimeLimit turns it back on. The offline-training notice overrides every status.
    */
   private void setTimeLimit(Order order) {
      this.tvDynamicTimeLimit.setVisibility(View.GONE);
      this.tvTimeLimit.setVisibility(View.VISIBLE);
      if (order.isNeedOfflineTraining()) {
         this.tvTimeLimit.setTextColor(ContextCompat.getColor(this.getContext(), R.color.orange_ff7d00));
         this.tvTimeLimit.setText("需实地培训");
      } else {
         int status = order.getOrder_status();
         // Statuses 9 and 40 show the status string in orange, and 10 and 41 show it in gray. Any
         // other status goes on to the dynamic or protected time limit.
         if (status != 9) {
            if (status != 10) {
               if (status != 40) {
                  if (status != 41) {
                     this.setDynamicTimeLimit(order);
                  } else {
                     this.tvTimeLimit.setTextColor(ContextCompat.getColor(this.getContext(), R.color.gray_999999));
                     this.tvTimeLimit.setText(order.getOrder_status_string());
                  }
               } else {
                  this.tvTimeLimit.setTextColor(ContextCompat.getColor(this.getContext(), R.color.orange_ff7d00));
                  this.tvTimeLimit.setText(order.getOrder_status_string());
               }
            } else {
               this.tvTimeLimit.setTextColor(ContextCompat.getColor(this.getContext(), R.color.gray_999999));
               this.tvTimeLimit.setText(order.getOrder_status_string());
            }
         } else {
            this.tvTimeLimit.setTextColor(ContextCompat.getColor(this.getContext(), R.color.orange_ff7d00));
            this.tvTimeLimit.setText(order.getOrder_status_string());
         }
      }

   }

   /**
    * When protect info exists the label is always visible: green with the waiting time when status
    * is 1, otherwise orange with the threshold wait. Without protect info, a non-empty limit text
    * is shown unless the order has status 2 and both needs and has arrived at the shop.
    */
   private void setTimeProtected(Order order) {
      String timeLimitText = order.getOrder_time_limit_string();
      OrderTimeLimitProtectInfo protectInfo = order.getOrder_time_limit_protect_info();
      if (protectInfo != null) {
         if (protectInfo.getStatus() == 1) {
            this.tvTimeLimit.setTextColor(ContextCompat.getColor(this.getContext(), R.color.green_3bbb81));
            int waitingReportTime = protectInfo.getOrder_waiting_report_time();
            if (waitingReportTime > 0) {
               // The waiting report time is passed to ceilMinutes scaled by 1000, and zero or
               // negative values use the plain protecting text.
               long minutes = DateUtils2.ceilMinutes(waitingReportTime * 1000);
               this.tvTimeLimit.setText(String.format(Locale.US, this.getContext().getString(R.string.time_limit_minute_protecting), minutes));
            } else {
               this.tvTimeLimit.setText(R.string.time_limit_protecting);
            }
         } else {
            this.tvTimeLimit.setTextColor(ContextCompat.getColor(this.getContext(), R.color.orange_ff7d00));
            int threshold = protectInfo.getThreshold();
            // A threshold of zero or below shows the generic protect text instead of a wait
            // duration.
            if (threshold <= 0) {
               this.tvTimeLimit.setText(R.string.time_limit_protect);
            } else {
               long waitMinutes = DateUtils2.ceilSecondsToMinutes(threshold);
               String text = String.format(Locale.US, this.getResources().getString(R.string.wait_time_limit_protect), waitMinutes);
               this.tvTimeLimit.setText(text);
            }
         }

         this.tvTimeLimit.setVisibility(View.VISIBLE);
      } else if (!TextUtils.isEmpty(timeLimitText) && (order.getOrder_status() != 2 || order.getNeed_arrive_shop() != 1 || order.getIs_arrive_shop() != 1)) {
         int status = order.getOrder_status();
         // Text containing "超时" always turns red, ahead of the status check. Statuses 2, 100 and 3
         // are orange, and the rest are gray.
         if (timeLimitText.contains("超时")) {
            this.tvTimeLimit.setTextColor(this.getResources().getColor(R.color.red_ea413a));
         } else if (status != 2 && status != 100 && status != 3) {
            this.tvTimeLimit.setTextColor(this.getResources().getColor(R.color.gray_999999));
         } else {
            this.tvTimeLimit.setTextColor(this.getResources().getColor(R.color.orange_ff7d00));
         }

         this.tvTimeLimit.setVisibility(View.VISIBLE);
         this.tvTimeLimit.setText(timeLimitText);
      } else {
         this.tvTimeLimit.setVisibility(View.GONE);
      }

   }

   /**
    * Detaches all cards and then re-adds cached or newly created ones in order, so the card count
    * always matches orders.size().
    */
   public final void renderOrders(final List<Order> orders) {
      this.llayGroup.removeAllViews();
      // The scroll view's tag acts as a one-time flag, so its width is set to the screen width
      // only on the first render.
      if (this.scrollView.getTag() == null) {
         MarginLayoutParams scrollParams = (MarginLayoutParams)this.scrollView.getLayoutParams();
         scrollParams.width = DisplayUtils.getScreenWidth(this.getContext());
         this.scrollView.setLayoutParams(scrollParams);
         this.scrollView.setTag(true);
      }

      final boolean multiple;
      if (orders.size() > 1) {
         multiple = true;
      } else {
         multiple = false;
      }

      for(int i = 0; i < orders.size(); ++i) {
         View itemView;
         // A new view is created only when the index passes the cache size, so a task with 3
         // orders after one with 2 creates just one view.
         if (i > this.itemViews.size() - 1) {
            itemView = this.itemViewFactory.createView(this.getContext(), i);
            this.itemViews.add(itemView);
         } else {
            itemView = this.itemViews.get(i);
         }

         this.itemViewFactory.bindView(itemView, orders.get(i), multiple, this.orderTaskInfo);
         // The tag strip is a scrollable child, so on ACTION_UP (1) the card is opened from here;
         // returning false still lets the strip handle the touch itself.
         itemView.findViewById(R.id.hsv_tags).setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View touchedView, MotionEvent event) {
               if (event.getAction() == 1) {
                  ResidentRefreshListOrderItemView.this.toOrderDetail(touchedView);
               }

               return false;
            }
         });
         // removeAllViews above detached every cached view, so this re-adds each reused view as
         // well as new ones.
         if (itemView.getParent() == null) {
            this.llayGroup.addView(itemView);
         }

         final android.view.ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
         MarginLayoutParams params = (MarginLayoutParams)layoutParams;
         if (orders.size() > 1) {
            // Multi-order cards take 76% of the screen width, for example 1080 px becomes 820 px.
            // Their height is WRAP_CONTENT (-2), padding moves to the inner root_order_info, and
            // every card gets a 10dp left margin.
            params.width = (int)((double)DisplayUtils.getScreenWidth(this.getContext()) * 0.76D);
            params.height = -2;
            View rootInfo = itemView.findViewById(R.id.root_order_info);
            int padding = DisplayUtils.dpToPx(this.getContext(), 10.0F);
            rootInfo.setPadding(padding, padding, padding, padding);
            itemView.setPadding(0, 0, 0, 0);
            itemView.setBackgroundResource(R.drawable.order_item_group_bg);
            params.leftMargin = DisplayUtils.dpToPx(this.getContext(), 10.0F);
            // Only the last card gets a right margin, so the trailing edge keeps a 10dp gap
            // without doubling the gaps between cards.
            if (i == orders.size() - 1) {
               params.rightMargin = DisplayUtils.dpToPx(this.getContext(), 10.0F);
            } else {
               params.rightMargin = 0;
            }
         } else {
            // A single order spans itemWidth, or the screen width before a measurement exists,
            // with 15dp horizontal padding on the item and none on the inner root.
            params.leftMargin = 0;
            params.rightMargin = 0;
            int width = this.itemWidth;
            if (width == 0) {
               width = DisplayUtils.getScreenWidth(this.getContext());
            }

            params.width = width;
            params.height = -2;
            itemView.findViewById(R.id.root_order_info).setPadding(0, 0, 0, 0);
            itemView.setPadding(DisplayUtils.dpToPx(this.getContext(), 15.0F), 0, DisplayUtils.dpToPx(this.getContext(), 15.0F), 0);
            itemView.setBackgroundResource(R.color.white_ffffff);
         }

         itemView.setLayoutParams(params);
         // The measured width is only known after layout. The runnable stores it and, for
         // single-order tasks, re-applies it as the card's width.
         if (this.itemWidth <= 0) {
            // The real width is only known once this view has been laid out.
            this.post(new Runnable() {
               public void run() {
                  ResidentRefreshListOrderItemView.setItemWidth(ResidentRefreshListOrderItemView.this, ResidentRefreshListOrderItemView.this.getWidth());
                  if (orders.size() <= 1) {
                     MarginLayoutParams singleParams = (MarginLayoutParams)layoutParams;
                     int singleWidth = ResidentRefreshListOrderItemView.getItemWidth(ResidentRefreshListOrderItemView.this);
                     if (singleWidth == 0) {
                        singleWidth = DisplayUtils.getScreenWidth(ResidentRefreshListOrderItemView.this.getContext());
                     } else {
                        singleWidth = ResidentRefreshListOrderItemView.getItemWidth(ResidentRefreshListOrderItemView.this);
                     }

                     singleParams.width = singleWidth;
                     itemView.setLayoutParams(singleParams);
                  }
               }
            });
         }
      }

      // The first order's id is stored as this view's tag so the posted height pass can detect
      // that the view was rebound to another task before it ran.
      if (orders.size() > 1) {
         this.setTag(orders.get(0).getId());
         // Gives every card of a multi-order task the height of the tallest one.
         this.post(new Runnable() {
            public void run() {
               // A mismatch means the view now shows a different task, so stale heights are not
               // applied.
               if ((long)ResidentRefreshListOrderItemView.this.getTag() == orders.get(0).getId()) {
                  int maxHeight = 0;

                  int i;
                  // First pass finds the tallest laid-out card; the second pass raises only the
                  // shorter ones to that height.
                  for(i = 0; i < ResidentRefreshListOrderItemView.this.llayGroup.getChildCount(); ++i) {
                     int height = ResidentRefreshListOrderItemView.this.llayGroup.getChildAt(i).getHeight();
                     if (height > maxHeight) {
                        maxHeight = height;
                     }
                  }

                  for(i = 0; i < ResidentRefreshListOrderItemView.this.llayGroup.getChildCount(); ++i) {
                     View child = ResidentRefreshListOrderItemView.this.llayGroup.getChildAt(i);
                     if (child.getHeight() < maxHeight) {
                        android.view.ViewGroup.LayoutParams childParams = child.getLayoutParams();
                        childParams.height = maxHeight;
                        child.setLayoutParams(childParams);
                     }
                  }

               }
            }
         });
      } else {
         // Resets the tag so a pending height pass from an earlier multi-order bind no longer
         // matches.
         this.setTag(0L);
      }

   }

   /**
    * The layout is inflated into this view itself, and ButterKnife.bind must follow inflation so
    * the annotated fields can find their views.
    */
   public final void initView(Context context) {
      this.setClipChildren(false);
      this.setOrientation(VERTICAL);
      inflate(context, R.layout.view_scroll_order_resident, this);
      ButterKnife.bind(this);
   }

   /**
    * Without attributes, binder 0 is used. Otherwise the item_layout_src_id attribute picks the
    * binder, defaulting to 0, and the TypedArray is recycled after reading.
    */
   public final void initItemLayout(Context context, AttributeSet attrs) {
      if (attrs == null) {
         this.itemViewFactory = OrderItemBinderRegistry.getInstance().getBinder(0);
      } else {
         TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RefreshListOrderItemView);
         int layoutId = typedArray.getResourceId(R.styleable.RefreshListOrderItemView_item_layout_src_id, 0);
         this.itemViewFactory = OrderItemBinderRegistry.getInstance().getBinder(layoutId);
         typedArray.recycle();
      }
   }

   @OnClick({R.id.group_ll, R.id.task_price_rl})
   public void toOrderDetail(View view) {
      if (this.orderTaskInfo != null) {
         Activity activity = (Activity)view.getContext();
         if (!Transporter.isLogin()) {
            MainLauncher.launchMain(activity);
         } else {
            if (this.orderTaskInfo.getSourceFrom() == 8) {
               this.openOrderDetail(this.orderTaskInfo.getTask(), 8);
            } else {
               this.openOrderDetail(this.orderTaskInfo.getTask(), 1);
            }

         }
      }
   }

   /**
    * Hands the task's default order, task id, overtime allowance and source type to
    * SignFlowPresenter.acceptTaskWithType.
    */
   public void openOrderDetail(Task task, int sourceType) {
      Order defaultOrder = task.getDefaultOrder();
      SignFlowPresenter.getInstance().acceptTaskWithType((Activity)this.getContext(), defaultOrder, task.getTask_id(), task.getTask_order_over_time_allowance(), sourceType);
   }

   /**
    * The field must be stored first, because setOrders and renderOrders read orderTaskInfo for the
    * order count and for bindView.
    */
   public void setOrderTaskInfo(OrderTaskInfo info) {
      this.orderTaskInfo = info;
      this.setTaskPriceAndTag(info);
      this.setOrders(info.getOrderList());
   }
}
