/*
 * Renders one entry of a refreshable order list: the income, a status label, tip and insurance
 * text, a help-buy or prepay tag, and one card per order. The cards are built by an ItemBinder
 * chosen from a layout attribute. setOrderTaskInfo is the entry point: it stores the data, fills
 * the header and then lays out the cards. Card views are cached in itemViews and reused when the
 * view is rebound. The view's width is measured once after layout, and the tag holds the first
 * order id so delayed height adjustments can tell whether the view still shows the same group. A
 * tap hands the task to SignFlowPresenter.
 */
package com.velvafen.mobile.land.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.land.R;

import java.util.ArrayList;
import java.util.List;

import app.launch2.MainLauncher;
import app.common.permission.FeeTextFormatter;
import app.order.item.binder.OrderItemBinderRegistry;
import app.order.barcode.SignFlowPresenter;
import app.util3.DisplayUtils;

import androidx.core.content.ContextCompat;

import app.core.click.ClickGuard;

public class Land3TongRefreshListOrderItemView extends LinearLayout {

    @BindView(R.id.tv_income)
    public TextView tvIncome;

    @BindView(R.id.time_limit_tv)
    public TextView tvTimeLimit;

    @BindView(R.id.tv_tips)
    public TextView tvTips;

    @BindView(R.id.group_ll)
    public LinearLayout llayGroup;

    @BindView(R.id.ll_order_help_buy_tag)
    public View llHelpBuy;
    @BindView(R.id.tv_order_help_buy_tag)
    public TextView tvHelpBuyTag;
    @BindView(R.id.tv_help_buy)
    public TextView tvHelpBuy;

    /**
     * Null until setOrderTaskInfo runs; clicks are ignored while it is null.
     */
    public OrderTaskInfo orderTaskInfo;
    /**
     * Card views indexed by order position; the list only grows, so each index is inflated once
     * and rebound afterwards.
     */
    public List<View> itemViews = new ArrayList<>();


    /**
     * Chosen once in loadItemLayout and used for every card's creation and binding.
     */
    public OrderItemBinderRegistry.ItemBinder itemAdapter;


    /**
     * loadItemLayout runs first so the binder exists before any data is rendered; initView then
     * inflates and binds the header views.
     */
    public Land3TongRefreshListOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadItemLayout(context, attrs);
        initView(context);
    }

    private void onItemClick(View view) {
        if (ClickGuard.isFastClick(view)) {
            return;
        }
        handleItemClick(view);
    }


    /**
     * A help-buy order shows only its order info. A prepay order shows the built text: an order
     * value of 30 with remark R yields "需垫付" + 30 + "元；备注：" + R. A value of zero or less, or an
     * empty remark, drops that part.
     */
    private void setHelpBuyTag(Order order) {
        if (order.isHelpBuyOrder() || order.isPrepay()) {
            llHelpBuy.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            if (order.getOrder_value() > 0) {
                builder.append("需垫付")
                        .append(order.getOrder_value())
                        .append("元；");
            }
            if (!TextUtils.isEmpty(order.getOrder_info())) {
                builder.append("备注：").append(order.getOrder_info());
            }
            tvHelpBuyTag.setText(order.isHelpBuyOrder() ? order.getOrder_info() : builder.toString());
            tvHelpBuy.setText(order.isHelpBuyOrder() ? R.string.help_my_buy : R.string.pre_pay);
        } else {
            llHelpBuy.setVisibility(View.GONE);
        }
    }

    private void setOrderStatus(Order order) {
        // Codes 10 and 41 show the status string in gray, and 9 and 40 in orange; any other code
        // hides the label.
        switch (order.getOrder_status()) {
            case 10:
            case 41:
                tvTimeLimit.setVisibility(View.VISIBLE);
                tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                tvTimeLimit.setText(order.getOrder_status_string());
                break;
            case 9:
            case 40:
                tvTimeLimit.setVisibility(View.VISIBLE);
                tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_ff7d00));
                tvTimeLimit.setText(order.getOrder_status_string());
                break;
            default:
                tvTimeLimit.setVisibility(View.GONE);
                break;
        }
    }

    private void setOrderTipsAndInsuranceFee(OrderTaskInfo orderTaskInfo) {
        double tips = FeeTextFormatter.getTipsTotal(orderTaskInfo);
        double insuranceFee = FeeTextFormatter.getInsuranceFeeReward(orderTaskInfo);

        // Hidden when the display type is 1 or when neither amount is positive. For example, tips
        // of 0 with an insurance fee of 2 still shows the text.
        if (orderTaskInfo.getFirstOrder().getAmount_display_type() == 1 || (tips <= 0 && insuranceFee <= 0)) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            CharSequence tipsText = FeeTextFormatter.buildFeeSummary("", "", tips, insuranceFee);
            tvTips.setText(tipsText == null ? "" : tipsText);
        }
    }

    private void setTaskPriceAndTag(OrderTaskInfo orderTaskInfo) {
        String income = "";
        Order order = orderTaskInfo.getFirstOrder();
        // A null Transporter counts as not hiding, so the earnings string is shown. Hidden income
        // renders as "¥ ***", and a null earnings string leaves just "¥".
        boolean hideMoney = Transporter.get() != null && Transporter.get().needHideIncome();
        if (hideMoney) {
            income = " ***";
        } else {
            if (orderTaskInfo.getEarningsString() != null) {
                income = orderTaskInfo.getEarningsString();
            }
        }
        tvIncome.setText("¥" + income);
        // For 3T orders the income is hidden but still resized, so switching back only needs the
        // visibility change.
        if (!order.is3TOrder) {
            tvIncome.setVisibility(VISIBLE);
            tvIncome.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        } else {
            tvIncome.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tvIncome.setVisibility(GONE);
        }
        setOrderStatus(order);
        setOrderTipsAndInsuranceFee(orderTaskInfo);

        setHelpBuyTag(order);
    }

    private void setOrders(List<Order> orders) {
        renderOrders(orders);
    }

    /**
     * All cards are detached first, so the parent check below re-adds every cached card in order.
     * Passing group as true tells the binder there are several orders.
     */
    public final void renderOrders(final List<Order> orders) {
        llayGroup.removeAllViews();

        boolean group = orders.size() > 1;

        for (int a = 0, size = orders.size(); a < size; a++) {
            final View itemView;
            Order order = orders.get(a);
            // A new card is created only when the index is past the cache; for example, a third
            // order with two cached cards creates one.
            if (a > itemViews.size() - 1) {
                itemView = itemAdapter.createView(getContext(), a);
                itemViews.add(itemView);
            } else {
                itemView = itemViews.get(a);
            }
            itemAdapter.bindView(itemView, order, group, orderTaskInfo);

            if (itemView != null && itemView.getParent() == null) {
                llayGroup.addView(itemView);
            }
            // Cards live in a LinearLayout, whose LayoutParams extend MarginLayoutParams, so the
            // cast holds once a card has been added.
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Group cards are 76% of the screen width, truncated: 0.76 × 1080 px gives 820. Every
            // card has a 10dp left margin and only the last has a right margin, so each gap and
            // both outer edges are 10dp.
            if (orders.size() > 1) {
                params.width = (int) (0.76 * DisplayUtils.getScreenWidth(getContext()));
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                itemView.findViewById(R.id.root_order_info).setPadding(DisplayUtils.dpToPx(getContext(), 10), DisplayUtils.dpToPx(getContext(), 10), DisplayUtils.dpToPx(getContext(), 10), DisplayUtils.dpToPx(getContext(), 10));
                itemView.setPadding(0, 0, 0, 0);
                itemView.setBackgroundResource(R.drawable.order_item_group_bg);
                params.leftMargin = DisplayUtils.dpToPx(getContext(), 10);
                if (a == orders.size() - 1) {
                    params.rightMargin = DisplayUtils.dpToPx(getContext(), 10);
                } else {
                    params.rightMargin = 0;
                }
            } else {
                params.leftMargin = 0;
                params.rightMargin = 0;
                // A single card fills this view's measured width, or the screen width before the
                // first measurement.
                params.width = (viewWidth == 0 ? DisplayUtils.getScreenWidth(getContext()) : viewWidth);
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                itemView.findViewById(R.id.root_order_info).setPadding(0, 0, 0, 0);
                itemView.setPadding(0, 0, DisplayUtils.dpToPx(getContext(), 12), 0);
                itemView.setBackgroundResource(R.color.white_ffffff);
            }
            itemView.setLayoutParams(params);
            // Before the first layout the width is unknown, so a posted task reads it afterwards.
            // For a group the task only stores the width; for a single card it also resizes the
            // card.
            if (viewWidth <= 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        viewWidth = getWidth();
                        if (orders.size() > 1) {
                            return;
                        }
                        params.width = (viewWidth == 0 ? DisplayUtils.getScreenWidth(getContext()) : viewWidth);
                        itemView.setLayoutParams(params);
                    }
                });
            }
        }

        // Group heights are equalized after layout: cards of 300 and 360 px both end up 360. The
        // tag holds the first order's id so the delayed task can skip a view that was rebound to
        // other data in the meantime. Setting 0L for single orders keeps the tag a Long for that
        // cast.
        if (orders.size() > 1) {
            setTag(orders.get(0).getId());
            post(new Runnable() {
                @Override
                public void run() {
                    long flag = (long) Land3TongRefreshListOrderItemView.this.getTag();
                    if (flag != orders.get(0).getId()) { //已经不是当前view了,这里就别设置高度了
                        return;
                    }
                    int maxHeight = 0;
                    for (int a = 0; a < llayGroup.getChildCount(); a++) {
                        if (llayGroup.getChildAt(a).getHeight() > maxHeight) {
                            maxHeight = llayGroup.getChildAt(a).getHeight();
                        }
                    }
                    for (int a = 0; a < llayGroup.getChildCount(); a++) {
                        View view = llayGroup.getChildAt(a);
                        if (view.getHeight() < maxHeight) {
                            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                            p.height = maxHeight;
                            view.setLayoutParams(p);
                        }
                    }
                }
            });
        } else {
            setTag(0L);
        }
    }

    /**
     * The layout is inflated into this view before ButterKnife binds the header fields, and the
     * whole row is the click target.
     */
    public final void initView(Context context) {
        setClipChildren(false);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_sroll_order_3tong, this);
        ButterKnife.bind(this);
        setOnClickListener(this::onItemClick);
    }

    /**
     * Zero until the first post-layout measurement; it is kept across rebinds.
     */
    public int viewWidth;

    /**
     * Without attributes, or without item_layout_src_id, the binder for 0 is used. The TypedArray
     * is recycled once the resource id is read.
     */
    public final void loadItemLayout(Context context, AttributeSet attrs) {
        if (attrs == null) {
            itemAdapter = OrderItemBinderRegistry.getInstance().getBinder(0);
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RefreshListOrderItemView);
        final int itemLayoutId = a.getResourceId(R.styleable.RefreshListOrderItemView_item_layout_src_id, 0);
        itemAdapter = OrderItemBinderRegistry.getInstance().getBinder(itemLayoutId);
        a.recycle();
    }


    /**
     * Only the first order is passed along, so orders must not be empty, and the view's context
     * must be an Activity.
     */
    public void openGroupTask(final long taskId, final List<Order> orders, int fetch_type) {
        Order selectOrder = orders.get(0);
        SignFlowPresenter.getInstance().acceptTaskWithType(((Activity) getContext()), selectOrder, taskId, "", fetch_type);
    }

    public void openTask(Task task, int fetch_type) {
        final Order order = task.getDefaultOrder();
        SignFlowPresenter.getInstance().acceptTaskWithType(((Activity) getContext()), order, task.getTask_id(), task.getTask_order_over_time_allowance(), fetch_type);
    }

    /**
     * A user who is not logged in goes to the main screen. Otherwise a system-assigned task opens
     * as a group with fetch type 2, a plain order is accepted with task id -1, and any other entry
     * opens as a task with fetch type 1.
     */
    public void handleItemClick(View view) {
        if (orderTaskInfo == null) {
            return;
        }
        Activity activity = (Activity) view.getContext();
        if (!Transporter.isLogin()) {
            MainLauncher.launchMainActivity(activity);
            return;
        }

        if (orderTaskInfo.isAssignTask()) {
            TaskSystemAssign taskSystemAssign = orderTaskInfo.getAssignTask();
            openGroupTask(taskSystemAssign.getTask_Id(), taskSystemAssign.getOrders(), 2);
        } else if (orderTaskInfo.isOrder()) {
            SignFlowPresenter.getInstance().acceptTask((Activity) getContext(), orderTaskInfo.getOrder(), -1L, "");
        } else {
            openTask(orderTaskInfo.getTask(), 1);
        }
    }

    /**
     * The field is set before rendering because renderOrders passes it to every card's bindView.
     */
    public void setOrderTaskInfo(OrderTaskInfo orderTaskInfo1) {
        orderTaskInfo = orderTaskInfo1;
        setTaskPriceAndTag(orderTaskInfo1);
        setOrders(orderTaskInfo1.getOrderList());
    }
}
