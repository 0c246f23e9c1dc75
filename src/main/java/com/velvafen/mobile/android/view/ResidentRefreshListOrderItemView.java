/*
 * Shows one task in a resident refresh list: a header with income, config label, time-limit text,
 * tips and a help-buy or prepay row, and below it a horizontal row of order cards.
 * setOrderTaskInfo is the entry point; it stores the task, fills the header from the task and its
 * first order, then bindOrders builds or reuses one card per order through the item binder chosen
 * from XML attributes. Cards are cached in itemViews and reused by position across calls. Their
 * widths depend on cachedWidth, which a posted callback fills from this view's width after the
 * first layout. Taps on the group, the price area or a card's tag strip all go to toOrderDetail,
 * which requires a login before opening order detail.
 */
package com.velvafen.mobile.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.user.login.LoginNavigator;
import com.velvafen.mobile.android.utils.OrderFeeUtils;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.MoneyFormatter;
import com.pelbeza.commons.tools.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//order item view for refresh list in resident
public class ResidentRefreshListOrderItemView extends LinearLayout {
    /**
     * Chosen once in the constructor from the view-type attribute; bindOrders uses it to create
     * each order card and to fill it with data.
     */
    private RefreshOiGeneratorFactory.RefreshOiGenerator itemBinder;
    /**
     * Set by setOrderTaskInfo and null until then; while null, toOrderDetail does nothing.
     */
    OrderTaskInfo orderTaskInfo;
    @BindView(R.id.bg_order_color)
    View bgOrderColor;
    @BindView(R.id.tv_config)
    TextView tvConfig;
    @BindView(R.id.tv_resident_label)
    TextView tvResidentLabel;
    @BindView(2131297820)
    TextView tvIncome;
    @BindView(2131298115)
    TextView tvTips;
    @BindView(R.id.time_limit_tv)
    TextView tvTimeLimit;
    @BindView(R.id.dynamic_time_limit_tv)
    TextView tvDynamicTimeLimit;
    @BindView(R.id.group_ll)
    LinearLayout llayGroup;
    /**
     * Its width is set to the screen width once, and setIntercepTouchEvent gets true only when the
     * task has more than one order.
     */
    @BindView(2131297420)
    AssginScrollView scrollView;
    @BindView(R.id.header_divider)
    View divider;//header的分割线
    @BindView(R.id.ll_order_help_buy_tag)
    View llHelpBuy;
    @BindView(R.id.tv_order_help_buy_tag)
    TextView tvHelpBuyTag;
    @BindView(R.id.tv_help_buy)
    TextView tvHelpBuy;
    @BindView(R.id.time_limit_ll)
    LinearLayout llTimeLimit;

    /**
     * Zero until a callback posted in bindOrders reads getWidth(); while it is zero, single-order
     * cards fall back to the screen width.
     */
    private int cachedWidth;//group包含单个订单的容器的宽度

    /**
     * Card views cached by position; bindOrders reuses entry i when it exists and creates views
     * only for positions past the end, so this list only grows.
     */
    private List<View> itemViews = new ArrayList<>();

    /**
     * Picks the item binder from the attributes first, then inflates the layout and binds the
     * annotated fields.
     */
    public ResidentRefreshListOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        initView(context);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            // With null attributes the generator for type 0 is used.
            itemBinder = RefreshOiGeneratorFactory.getInstance().getGenerator(0);
            return;
        }

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.RefreshListOrderItemView);

        // Reads the attribute at index 0 of the styleable as a resource id; it is 0 when absent,
        // which selects the same generator as the no-attribute case.
        int viewType = t.getResourceId(0, 0);
        itemBinder = RefreshOiGeneratorFactory.getInstance().getGenerator(viewType);

        // The TypedArray is recycled once the single value has been read; nothing is read from it
        // afterwards.
        t.recycle();
    }

    private void initView(Context context) {
        // Lets children draw outside this view's bounds.
        setClipChildren(false);

        setOrientation(VERTICAL);
        inflate(context, R.layout.view_scroll_order_resident, this);
        // Binding must come after inflate, because the annotated views exist only once the layout
        // has been added to this view.
        ButterKnife.bind(this);
    }

    /**
     * Also called from the tag strip's touch listener with the strip as the view; the view's
     * context is cast to Activity for the login screen.
     */
    @OnClick({R.id.group_ll, R.id.task_price_rl})
    public void toOrderDetail(View view) {
        if (orderTaskInfo == null) {
            return;
        }
        Activity context = (Activity) view.getContext();
        // Logged-out users are sent to login instead of to the detail screen.
        if (!Transporter.isLogin()) {
            LoginNavigator.toLogin(context);
            return;
        }

        // Every call made from this view passes grab type 1.
        dispatchOrder(orderTaskInfo.getTask(), 1);
    }

    /**
     * Opens the detail of the task's default order and passes along the task id, the task's
     * over-time allowance and the grab type.
     */
    void dispatchOrder(Task task, int grabType) {
        Order order = task.getDefaultOrder();

        OrderOperation.getInstance().detail(
                (Activity) getContext(),
                order,
                task.getTask_id(),
                task.getTask_order_over_time_allowance()
                , grabType
        );
    }

    /**
     * The field is assigned first because bindOrders and setOrders read orderTaskInfo for binding
     * and for the order count.
     */
    public void setOrderTaskInfo(OrderTaskInfo orderTaskInfo) {
        this.orderTaskInfo = orderTaskInfo;
        setTaskPriceAndTag(orderTaskInfo);
        setOrders(orderTaskInfo.getOrderList());
    }

    private void setTaskPriceAndTag(OrderTaskInfo taskInfo) {
        String income;
        // When the current transporter asks to hide income, the amount is masked; with no
        // transporter, the formatted earnings are shown.
        if (Transporter.get() != null && Transporter.get().needHideIncome()) {
            income = " ***";
        } else {
            income = MoneyFormatter.format(taskInfo.getEarnings());
        }

        // The first order drives the config label, the time limit, the help-buy row and the
        // divider.
        Order order = taskInfo.getFirstOrder();

        // The config label shows only for a single-order task whose colour order has a non-zero
        // id; with two orders it stays hidden even if the first order has a colour.
        if (taskInfo.getOrderCount() == 1
                && order.getColor_order() != null
                && order.getColor_order().getId() != 0) {
            bgOrderColor.setVisibility(VISIBLE);
            tvConfig.setVisibility(VISIBLE);
            tvConfig.setText(order.getColor_order().getName());
            tvConfig.setBackgroundResource(order.getColor_order().getBgResource());
        } else {
            bgOrderColor.setVisibility(GONE);
            tvConfig.setVisibility(GONE);
        }

        // Zero or negative earnings hide the amount and show the resident label instead, so the
        // income text built above goes unused.
        if (taskInfo.getEarnings() <= 0) {
            tvIncome.setVisibility(GONE);
            tvResidentLabel.setVisibility(VISIBLE);
        } else {
            tvIncome.setVisibility(VISIBLE);
            tvIncome.setText("¥" + income);
            tvResidentLabel.setVisibility(GONE);
        }

        setTimeLimit(order);
        setOrderTipsAndInsuranceFee(taskInfo);
        setHelpBuyTag(order);

        // The divider is hidden under exactly the condition that makes setHelpBuyTag show its row,
        // so the two never appear together.
        if (order.isHelpBuyOrder() || order.isPrepay()) {
            divider.setVisibility(GONE);
        } else {
            divider.setVisibility(VISIBLE);
        }
    }

    private void setHelpBuyTag(Order order) {
        // Only help-buy or prepay orders show this row.
        if (!order.isHelpBuyOrder() && !order.isPrepay()) {
            llHelpBuy.setVisibility(GONE);
            return;
        }

        llHelpBuy.setVisibility(VISIBLE);
        StringBuilder helpBuyTag = new StringBuilder();

        // The advance amount is appended only when it is positive, and the note only when order
        // info is non-empty; with neither, the built text is empty.
        if (order.getOrder_value() > 0) {
            helpBuyTag.append("需垫付").append(order.getOrder_value()).append("元；");
        }

        if (!TextUtils.isEmpty(order.getOrder_info())) {
            helpBuyTag.append("备注：").append(order.getOrder_info());
        }

        // Help-buy orders show only the raw order info; the built text with the advance amount is
        // used only for prepay orders.
        tvHelpBuyTag.setText(order.isHelpBuyOrder() ? order.getOrder_info() : helpBuyTag.toString());
        tvHelpBuy.setText(order.isHelpBuyOrder() ? R.string.help_my_buy : R.string.pre_pay);
    }

    private void setOrderTipsAndInsuranceFee(OrderTaskInfo taskInfo) {
        double orderTips = OrderFeeUtils.getTips(taskInfo);
        double insuranceFee = OrderFeeUtils.getInsuranceFee(taskInfo);
        // Hidden when the first order's amount display type is 1, or when tips and insurance fee
        // are both zero or less; tips 0 with a fee of 2 still shows the row.
        if (taskInfo.getFirstOrder().getAmount_display_type() == 1 || (orderTips <= 0 && insuranceFee <= 0)) {
            tvTips.setVisibility(GONE);
        } else {
            tvTips.setVisibility(VISIBLE);
            CharSequence tips = OrderFeeUtils.formatTipsAndInsuranceFee(orderTips, insuranceFee);
            // A null formatted result becomes empty text, so the view never keeps text from an
            // earlier bind.
            if (null == tips) {
                tips = "";
            }
            tvTips.setText(tips);
        }
    }

    private void setTimeLimit(Order order) {
        // Both views are reset first; only setDynamicTimeLimit shows the dynamic view again, and
        // setTimeProtected may hide the main one.
        tvDynamicTimeLimit.setVisibility(GONE);
        tvTimeLimit.setVisibility(VISIBLE);
        // Orders needing offline training show a fixed text in O_1 and skip all status handling.
        if (order.isNeedOfflineTraining()) {
            tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.O_1));
            tvTimeLimit.setText("需实地培训");
            return;
        }

        // Statuses 9 and 40 show the status string in O_1, statuses 10 and 41 in H_3; any other
        // status goes to the dynamic or protected time limit.
        switch (order.getOrder_status()) {
            case 9:
            case 40:
                tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.O_1));
                tvTimeLimit.setText(order.getOrder_status_string());
                break;
            case 10:
            case 41:
                tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.H_3));
                tvTimeLimit.setText(order.getOrder_status_string());
                break;
            default: {
                setDynamicTimeLimit(order);
                break;
            }
        }
    }

    private void setDynamicTimeLimit(Order order) {
        if (order == null) return;

        // The dynamic limit applies only to statuses 1 and 8, and only when both the dynamic and
        // the original strings are non-empty; otherwise the protect or plain limit text is used.
        boolean showDynamic = order.getOrder_status() == 1 || order.getOrder_status() == 8;
        boolean dynamicValid = !TextUtils.isEmpty(order.getDynamic_order_time_limit_string())
                && !TextUtils.isEmpty(order.getOrigin_order_time_limit_string());
        if (!showDynamic || !dynamicValid) {
            setTimeProtected(order);
            return;
        }
        // The dynamic text goes into its own view, while the main view shows the original limit in
        // H_3.
        tvDynamicTimeLimit.setVisibility(VISIBLE);
        tvDynamicTimeLimit.setText(order.getDynamic_order_time_limit_string());
        tvTimeLimit.setText(order.getOrigin_order_time_limit_string());
        tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.H_3));
    }

    private void setTimeProtected(Order order) {
        // Used only when the order has no protect info.
        String timeTips = order.getOrder_time_limit_string();

        OrderTimeLimitProtectInfo protectInfo = order.getOrder_time_limit_protect_info();
        if (protectInfo != null) {
            // Status 1 shows the success colour; a positive waiting report time is multiplied by
            // 1000 before millisToMinutes, so 300 is passed in as 300000, and the minutes fill the
            // format string.
            if (protectInfo.getStatus() == 1) {
                tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.brand_success));
                int waitingReportTime = protectInfo.getOrder_waiting_report_time();
                if (waitingReportTime > 0) {
                    long timeMinute = TimeUtils.millisToMinutes(waitingReportTime * 1000);
                    tvTimeLimit.setText(String.format(Locale.US, getContext().getString(R.string.time_limit_minute_protecting), timeMinute));
                } else {
                    tvTimeLimit.setText(R.string.time_limit_protecting);
                }
            } else {
                // Any other protect status uses O_1; a threshold of zero or less gives the plain
                // protect text, and a positive one goes through secondsToMinutes into the wait
                // format.
                tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.O_1));
                int threshold = protectInfo.getThreshold();
                if (threshold <= 0) {
                    tvTimeLimit.setText(R.string.time_limit_protect);
                } else {
                    long timeMinute = TimeUtils.secondsToMinutes(threshold);
                    String timeProtectTip
                            = String.format(Locale.US, getResources().getString(R.string.wait_time_limit_protect), timeMinute);
                    tvTimeLimit.setText(timeProtectTip);
                }
            }
            // Shown after either protect branch has set its colour and text.
            tvTimeLimit.setVisibility(VISIBLE);
        } else {
            // Non-empty limit text is shown, except for status 2 orders that need a shop arrival
            // and have already arrived; those, like empty text, hide the view.
            if (!TextUtils.isEmpty(timeTips)
                    && !(order.getOrder_status() == 2 && order.getNeed_arrive_shop() == 1 && order.getIs_arrive_shop() == 1)) {
                int status = order.getOrder_status();
                // The substring check comes before the status colours: text containing it is shown
                // in the danger colour whatever the status; otherwise statuses 2, 100 and 3 use
                // O_1 and all others H_3.
                if (timeTips.contains("超时")) {
                    tvTimeLimit.setTextColor(getResources().getColor(R.color.brand_danger));
                } else if (status == 2 ||
                        status == 100
                        || status == 3) {
                    tvTimeLimit.setTextColor(getResources().getColor(R.color.O_1));
                } else {
                    tvTimeLimit.setTextColor(getResources().getColor(R.color.H_3));
                }
                tvTimeLimit.setVisibility(VISIBLE);
                tvTimeLimit.setText(timeTips);
            } else {
                tvTimeLimit.setVisibility(GONE);
            }
        }
    }

    /**
     * The flag comes from the stored task's order count rather than from the list size, and is set
     * after the cards are bound.
     */
    private void setOrders(List<Order> orders) {
        bindOrders(orders);
        scrollView.setIntercepTouchEvent(orderTaskInfo.getOrderCount() > 1);
    }


    /**
     * 显示订单列表
     *
     * @param orders 订单列表
     */

    private void bindOrders(final List<Order> orders) {
        // Each bind removes all children, but the cached cards stay in itemViews and are added
        // back below, because removal has cleared their parent.
        llayGroup.removeAllViews();

        // A non-null tag on the scroll view marks that its width was already set to the screen
        // width, so this runs once per view.
        if (scrollView.getTag() == null) {
            ViewGroup.MarginLayoutParams lp
                    = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
            lp.width = DensityUtils.getScreenWidth(getContext());
            scrollView.setLayoutParams(lp);

            scrollView.setTag(true);
        }

        // More than one order counts as jigsaw mode, and this flag is passed to the binder for
        // every card.
        boolean hasJigsaw = orders.size() > 1;
        for (int i = 0, size = orders.size(); i < size; i++) {
            View orderItemView;
            // A position past the end of the cache creates a card through the binder and caches
            // it; with 2 cached cards and 3 orders, only position 2 is created.
            if (i > itemViews.size() - 1) {
                orderItemView = itemBinder.getItemView(getContext(), i);
                itemViews.add(orderItemView);
            } else {
                orderItemView = itemViews.get(i);
            }

            itemBinder.bindData(orderItemView, orders.get(i), hasJigsaw, orderTaskInfo);

            // A new listener replaces the old one on each bind; lifting a finger on the tag strip
            // opens order detail.
            orderItemView.findViewById(R.id.hsv_tags).setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        toOrderDetail(v);
                    }
                    // dont consume this event
                    return false;
                }
            });

            // Only parentless views are added, so positions 0 to size-1 are added back in order,
            // and cached cards past the current size stay detached.
            if (orderItemView != null && orderItemView.getParent() == null) {
                llayGroup.addView(orderItemView);
            }

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) orderItemView.getLayoutParams();
            if (orders.size() > 1) {
                // Multi-order cards take 76% of the screen width (1080 px gives 820 px, since
                // 820.8 is truncated), with 10dp inner padding, the group background and a 10dp
                // left margin; only the last card also gets a 10dp right margin.
                layoutParams.width = (int) (DensityUtils.getScreenWidth(getContext()) * 0.76);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                orderItemView.findViewById(R.id.root_order_info).setPadding(
                        DensityUtils.dip2px(getContext(), 10), DensityUtils.dip2px(getContext(), 10), DensityUtils.dip2px(getContext(), 10), DensityUtils.dip2px(getContext(), 10));
                orderItemView.setPadding(0, 0, 0, 0);
                orderItemView.setBackgroundResource(R.drawable.order_item_group_bg);

                layoutParams.leftMargin = DensityUtils.dip2px(getContext(), 10);

                if (i == orders.size() - 1) {
                    layoutParams.rightMargin = DensityUtils.dip2px(getContext(), 10);
                } else {
                    layoutParams.rightMargin = 0;
                }
            } else {
                // A single card fills the width: no margins, the cached width or the screen width
                // while that is unknown, 15dp horizontal padding and a white background. Every
                // value is reset because a reused card may carry multi-order styling.
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;

                layoutParams.width = cachedWidth == 0 ? DensityUtils.getScreenWidth(getContext()) : cachedWidth;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                orderItemView.findViewById(R.id.root_order_info).setPadding(0, 0, 0, 0);
                orderItemView.setPadding(DensityUtils.dip2px(getContext(), 15), 0, DensityUtils.dip2px(getContext(), 15), 0);
                orderItemView.setBackgroundResource(R.color.white);
            }
            orderItemView.setLayoutParams(layoutParams);

            // Until the width is known, each card posts a callback that reads this view's width
            // after layout; for a single order it then applies that width to the card.
            if (cachedWidth <= 0) {
                final View finalOrderItemView = orderItemView;
                final ViewGroup.MarginLayoutParams finalLayoutParams = layoutParams;

                post(new Runnable() {
                    @Override
                    public void run() {
                        cachedWidth = getWidth();
                        // Multi-order cards keep their 76% width; the width is still cached for
                        // later single-order binds.
                        if (orders.size() > 1) return;

                        finalLayoutParams.width = cachedWidth == 0 ? DensityUtils.getScreenWidth(getContext()) : cachedWidth;
                        finalOrderItemView.setLayoutParams(finalLayoutParams);
                    }
                });
            }
        }

        if (orders.size() > 1) {
            // The first order's id is stored as this view's tag so the posted height pass can tell
            // whether the view was rebound before it ran.
            setTag(orders.get(0).getId());
            post(new Runnable() {
                @Override
                public void run() {
                    // A stale callback exits when the tag no longer holds this first order's id; a
                    // later single-order bind stores 0L, which also makes it exit unless the id is
                    // 0.
                    if ((long) getTag() != orders.get(0).getId()) return;
                    // Evens out card heights: the tallest child is found, then every shorter child
                    // is set to that height, so heights 200, 260 and 230 all become 260.
                    int maxHeight = 0;
                    for (int i = 0; i < llayGroup.getChildCount(); i++) {
                        int height = llayGroup.getChildAt(i).getHeight();
                        if (height > maxHeight) {
                            maxHeight = height;
                        }
                    }

                    for (int i = 0; i < llayGroup.getChildCount(); i++) {
                        View view = llayGroup.getChildAt(i);
                        if (view.getHeight() < maxHeight) {
                            ViewGroup.MarginLayoutParams lp
                                    = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                            lp.height = maxHeight;
                            view.setLayoutParams(lp);
                        }
                    }
                }
            });
        } else {
            setTag(0L);
        }
    }


}
