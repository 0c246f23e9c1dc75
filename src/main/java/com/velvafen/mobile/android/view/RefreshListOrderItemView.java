/*
 * Renders one task card in a refreshable order list: a header with income, a colour tag, tips, the
 * time-limit line and the help-buy remark, plus a row of per-order cards below it. The caller
 * passes data in through setOrderTaskInfo. That method fills the header from the first order, then
 * builds or reuses one card per order through the generator chosen from the XML attribute. For two
 * or more orders the cards sit side by side in a scroll view that intercepts touches, and a posted
 * pass gives every card the height of the tallest. Taps on the header, the group row or a card's
 * tag strip all go to toOrderDetail. toOrderDetail opens login, a sleep dialog or the order detail
 * screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.android.user.login.LoginNavigator;
import com.velvafen.mobile.android.utils.OrderFeeUtils;
import com.velvafen.mobile.android.utils.WorkModeHelper;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.MoneyFormatter;
import com.pelbeza.commons.tools.TimeUtils;
import com.pelbeza.commons.tools.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RefreshListOrderItemView extends LinearLayout {

    @BindView(R.id.bg_order_color)
    View bgOrderColor;
    @BindView(R.id.tv_config)
    TextView tvConfig;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.time_limit_tv)
    TextView tvTimeLimit;
    @BindView(R.id.dynamic_time_limit_tv)
    TextView tvDynamicTimeLimit;
    @BindView(R.id.iv_tag)
    ImageView ivTags;
    @BindView(R.id.group_ll)
    LinearLayout llayGroup;
    @BindView(R.id.srl_refresh_order)
    AssginScrollView scrollView;
    @BindView(R.id.header_divider)
    View divider;
    @BindView(R.id.ll_order_help_buy_tag)
    View llHelpBuy;
    @BindView(R.id.tv_order_help_buy_tag)
    TextView tvHelpBuyTag;
    @BindView(R.id.tv_help_buy)
    TextView tvHelpBuy;
    @BindView(R.id.time_limit_ll)
    LinearLayout llTimeLimit;
    @BindView(R.id.tv_soon_over_time)
    TextView tvSoonOverTime;
    @BindView(R.id.tv_item_expected_delivery_time)
    TextView tvExpectedDeliveryTime;

    /**
     * Chooses the purpose code sent for assign tasks in toOrderDetail: 2 while true, 3 after
     * setInRefresh(false).
     */
    private boolean inRefresh = true;

    /**
     * Measured width of this view, 0 until a posted runnable in populateOrderViews reads
     * getWidth() after layout; single-order cards use it in place of the screen width.
     */
    private int cachedWidth;
    /**
     * Builds and binds the per-order card views; picked once in initAttributes and kept for the
     * life of the view.
     */
    private RefreshOiGeneratorFactory.RefreshOiGenerator itemAdapter;
    /**
     * Null until setOrderTaskInfo runs, which is why toOrderDetail returns early on null.
     */
    OrderTaskInfo orderTaskInfo;
    /**
     * Card cache indexed by order position; it only grows, so a later bind with fewer orders
     * reuses the first entries and leaves the rest detached.
     */
    private List<View> itemViews = new ArrayList<>();

    public RefreshListOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initView(context);
    }

    /**
     * Without XML attributes the generator for type 0 is used; otherwise the resource id at index
     * 0 of the styleable (default 0) picks the generator.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            itemAdapter = RefreshOiGeneratorFactory.getInstance().getGenerator(0);
        } else {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RefreshListOrderItemView);
            int type = a.getResourceId(0, 0);
            itemAdapter = RefreshOiGeneratorFactory.getInstance().getGenerator(type);
            a.recycle();
        }
    }

    /**
     * Clipping is turned off so card backgrounds and margins can draw past this layout's bounds.
     * Binding must follow inflate, since the bound ids live in the inflated layout.
     */
    private void initView(Context context) {
        setClipChildren(false);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.view_sroll_order, this);
        ButterKnife.bind(this);
    }

    /**
     * Opens the detail screen for the task's default order, passing the task id, its over-time
     * allowance and the purpose wrapped in a one-element array.
     */
    void showTaskOrder(Task task, int purpose) {
        Order order = task.getDefaultOrder();
        OrderOperation.getInstance().detail(((Activity) getContext()), order, task.getTask_id(), task.getTask_order_over_time_allowance()
                , new int[]{purpose});
    }

    /**
     * Uses only the first order, so the list must not be empty; no allowance text is passed for
     * assign tasks.
     */
    void showAssignOrder(long taskId, List<Order> orders, int purpose) {
        Order order = orders.get(0);
        OrderOperation.getInstance().detail(((Activity) getContext()), order, taskId, "", new int[]{purpose});
    }

    /**
     * The field is assigned first because setOrders and populateOrderViews read orderTaskInfo for
     * the scroll setting and for each bindData call.
     */
    public void setOrderTaskInfo(OrderTaskInfo orderTaskInfo) {
        this.orderTaskInfo = orderTaskInfo;
        setTaskPriceAndTag(orderTaskInfo);
        setOrders(orderTaskInfo.getOrderList());
    }

    /**
     * Header values all come from the first order except income, which uses the task's total
     * earnings. Income is masked as " ***" when a logged-in transporter must not see it.
     */
    private void setTaskPriceAndTag(OrderTaskInfo orderTaskInfo) {
        String income = Transporter.get() != null && Transporter.get().needHideIncome() ? " ***" : MoneyFormatter.format(orderTaskInfo.getEarnings());
        Order firstOrder = orderTaskInfo.getFirstOrder();
        // The colour strip and label appear only for a single-order task whose colour entry exists
        // with a non-zero id; grouped tasks never show them.
        if (orderTaskInfo.getOrderCount() == 1 && firstOrder.getColor_order() != null && firstOrder.getColor_order().getId() != 0) {
            bgOrderColor.setVisibility(View.VISIBLE);
            tvConfig.setVisibility(View.VISIBLE);
            tvConfig.setText(firstOrder.getColor_order().getName());
            tvConfig.setBackgroundResource(firstOrder.getColor_order().getBgResource());
        } else {
            bgOrderColor.setVisibility(View.GONE);
            tvConfig.setVisibility(View.GONE);
        }

        // Display type 1 blanks the income, and setOrderTipsAndInsuranceFee hides tips for the
        // same type.
        if (firstOrder.getAmount_display_type() == 1) {
            tvIncome.setText("");
        } else {
            tvIncome.setText("¥" + income);
        }

        setTimeLimit(firstOrder);
        setOrderTipsAndInsuranceFee(orderTaskInfo);
        setHelpBuyTag(firstOrder);

        // The divider is hidden when the help-buy block shown by setHelpBuyTag is visible, because
        // both use the same condition.
        if (firstOrder.isHelpBuyOrder() || firstOrder.isPrepay()) {
            divider.setVisibility(GONE);
        } else {
            divider.setVisibility(VISIBLE);
        }
        if(orderTaskInfo.isAssignTask()) {
            ivTags.setBackgroundResource(R.drawable.icon_tag_recommend);
            ivTags.setVisibility(View.VISIBLE);
        } else {
            ivTags.setVisibility(View.GONE);
        }

    }

    /**
     * Help-buy orders show only their order info. Prepay orders show a remark with the advance
     * amount (if above 0) followed by the info.
     */
    private void setHelpBuyTag(Order firstOrder) {
        if (!firstOrder.isHelpBuyOrder() && !firstOrder.isPrepay()) {
            llHelpBuy.setVisibility(View.GONE);
        } else {
            llHelpBuy.setVisibility(View.VISIBLE);

            StringBuilder remark = new StringBuilder();
            // For example, an order value of 25 with info "x" builds "需垫付25元；备注：x"; with value 0
            // and empty info the remark is empty.
            if (firstOrder.getOrder_value() > 0) {
                remark.append("需垫付").append(firstOrder.getOrder_value()).append("元；");
            }
            if (!TextUtils.isEmpty(firstOrder.getOrder_info())) {
                remark.append("备注：").append(firstOrder.getOrder_info());
            }
            tvHelpBuyTag.setText(firstOrder.isHelpBuyOrder() ? firstOrder.getOrder_info() : remark.toString());

            tvHelpBuy.setText(firstOrder.isHelpBuyOrder() ? R.string.help_my_buy : R.string.pre_pay);
        }

    }

    /**
     * The tips line is shown only when tips or insurance fee is positive, and the formatter's text
     * is used; a null result becomes an empty string.
     */
    private void setOrderTipsAndInsuranceFee(OrderTaskInfo orderTaskInfo) {
        double tips = OrderFeeUtils.getTips(orderTaskInfo);
        double insuranceFee = OrderFeeUtils.getInsuranceFee(orderTaskInfo);

        if (orderTaskInfo.getFirstOrder().getAmount_display_type() == 1) {
            tvTips.setVisibility(View.GONE);
        } else if (tips > 0 || insuranceFee > 0) {
            tvTips.setVisibility(View.VISIBLE);
            CharSequence tipsMsg = OrderFeeUtils.formatTipsAndInsuranceFee(tips, insuranceFee);
            tvTips.setText(tipsMsg != null ? tipsMsg : "");
        } else {
            tvTips.setVisibility(View.GONE);
        }
    }

    /**
     * Precedence, first match wins: soon-overtime flag, offline state 1–3, offline training,
     * statuses 9/40 and 10/41, then the dynamic or protected limit. The expected-delivery line is
     * decided after the last three only.
     */
    private void setTimeLimit(Order order) {
        // Flag 1 swaps the whole time-limit row for the soon-overtime text and returns, so none of
        // the later lines are touched.
        if(order.getSoon_overtime_flag() == 1) {
            ViewUtils.hide(llTimeLimit);
            ViewUtils.show(tvSoonOverTime);
            tvSoonOverTime.setText(order.getOrder_time_limit_string());
            return;
        }else{
            ViewUtils.show(llTimeLimit);
            ViewUtils.hide(tvSoonOverTime);
        }
        // Resets the dynamic label each bind, because card views are reused and
        // setDynamicTimeLimit is the only place that shows it.
        tvDynamicTimeLimit.setVisibility(View.GONE);
        tvTimeLimit.setVisibility(View.VISIBLE);
        if (order.getOfflineState() == 1 ||
                order.getOfflineState() == 2 ||
                order.getOfflineState() == 3) {
            // Any exception here, for example missing offline info, is printed and the method
            // falls through to the later branches instead of returning.
            try {
                tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                // The ct value is taken as epoch seconds and multiplied by 1000 for Date; the text
                // is formatted as hour:minute in the default time zone.
                String date = simpleDateFormat.format(new Date(order.getOrderOfflineInfo().orderOfflineDataEntity.getCt() * 1000L));
                if (order.getOfflineState() == 1) {
                    tvTimeLimit.setText(date + "离线送达");
                } else if (order.getOfflineState() == 2) {
                    tvTimeLimit.setText(date + "离线到达取货点");
                } else if (order.getOfflineState() == 3) {
                    tvTimeLimit.setText(date + "离线取货");
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (order.isNeedOfflineTraining()) {
            tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.O_1));
            tvTimeLimit.setText("需实地培训");
            return;
        }

        // Statuses 9 and 40 show the server's status text in O_1 colour, statuses 10 and 41 in
        // H_3; all others go to the dynamic or protected limit.
        int orderStatus = order.getOrder_status();
        switch (orderStatus) {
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
            default:
                setDynamicTimeLimit(order);
                break;
        }

        // For statuses 2 and 3, when work mode is off, expected delivery = accept time + demand
        // minutes × 60, in seconds. For example, accept 1000000 with 30 minutes gives 1001800 s,
        // then × 1000 for Date.
        if(!WorkModeHelper.isWorkModeEnabled() && (2 == order.getOrder_status() || 3 == order.getOrder_status())){
            ViewUtils.show(tvExpectedDeliveryTime);
            String expectedDeliveryTime = getContext().getString(R.string.order_expected_delivery_time)
                    + TimeUtils.TIME_FORMAT.format(new Date((order.getAccept_time() + order.getDemand_deliver_time() * 60) * 1000L));
            tvExpectedDeliveryTime.setText(expectedDeliveryTime);
        }else{
            ViewUtils.hide(tvExpectedDeliveryTime);
        }
    }

    /**
     * The dynamic limit replaces the normal one only for statuses 1 and 8 and only when both the
     * dynamic and origin strings are present. The dynamic text goes in its own label, and the
     * origin text stays in the main label in H_3.
     */
    private void setDynamicTimeLimit(Order order) {
        if (order == null) return;
        boolean isDynamic = order.getOrder_status() == 1 || order.getOrder_status() == 8;
        boolean originNotEmpty = !TextUtils.isEmpty(order.getDynamic_order_time_limit_string())
                && !TextUtils.isEmpty(order.getOrigin_order_time_limit_string());
        if (isDynamic && originNotEmpty) {
            tvDynamicTimeLimit.setVisibility(View.VISIBLE);
            tvDynamicTimeLimit.setText(order.getDynamic_order_time_limit_string());
            tvTimeLimit.setText(order.getOrigin_order_time_limit_string());
            tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.H_3));
        } else {
            setTimeProtected(order);
        }
    }

    /**
     * The protect info, when present, overrides the server time-limit string entirely. Status 1
     * means protecting, shown in success colour; any other status shows the waiting threshold in
     * O_1.
     */
    private void setTimeProtected(Order order) {
        String timeLimitStr = order.getOrder_time_limit_string();
        OrderTimeLimitProtectInfo protectInfo = order.getOrder_time_limit_protect_info();
        if (protectInfo != null) {
            if (protectInfo.getStatus() == 1) {
                tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.brand_success));
                // The wait time is treated as seconds and multiplied by 1000 before
                // millisToMinutes; for example, 600 passes 600000. A value of 0 or less uses the
                // plain protecting text without minutes.
                int protectTime = protectInfo.getOrder_waiting_report_time();
                if (protectTime > 0) {
                    long minute = TimeUtils.millisToMinutes(protectTime * 1000);
                    tvTimeLimit.setText(String.format(Locale.US,
                            getContext().getString(R.string.time_limit_minute_protecting), minute));
                } else {
                    tvTimeLimit.setText(R.string.time_limit_protecting);
                }
            } else {
                tvTimeLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.O_1));
                // A threshold of 0 or less uses the generic protect text; otherwise the seconds
                // are converted with secondsToMinutes and filled into the format string.
                int timeLimitProtect = protectInfo.getThreshold();
                if (timeLimitProtect <= 0) {
                    tvTimeLimit.setText(R.string.time_limit_protect);
                } else {
                    long timeLimit = TimeUtils.secondsToMinutes(timeLimitProtect);
                    String msg = String.format(Locale.US, getResources().getString(R.string.wait_time_limit_protect), timeLimit);
                    tvTimeLimit.setText(msg);
                }
            }
            tvTimeLimit.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(timeLimitStr) || is_arrive_shop_by_backend(order)) {
            tvTimeLimit.setVisibility(GONE);
        } else {
            int status = order.getOrder_status();
            // Text containing "超时" takes the danger colour before any status check; otherwise
            // statuses 2, 100 and 3 use O_1 and the rest H_3.
            if (timeLimitStr.contains("超时")) {
                tvTimeLimit.setTextColor(getResources().getColor(R.color.brand_danger));
            } else if (status == 2 || status == 100 || status == 3) {
                tvTimeLimit.setTextColor(getResources().getColor(R.color.O_1));
            } else {
                tvTimeLimit.setTextColor(getResources().getColor(R.color.H_3));
            }
            tvTimeLimit.setVisibility(View.VISIBLE);
            tvTimeLimit.setText(timeLimitStr);
        }
    }

    /**
     * True only when status is 2 and both the need-arrive and is-arrive flags equal 1.
     */
    private boolean is_arrive_shop_by_backend(Order order) {
        return order.getOrder_status() == 2
                && order.getNeed_arrive_shop() == 1
                && order.getIs_arrive_shop() == 1;
    }

    private void setOrders(final List<Order> orders) {
        populateOrderViews(orders);
        // The scroll view intercepts touches only for tasks with more than one order, so a single
        // card does not scroll sideways.
        scrollView.setIntercepTouchEvent(orderTaskInfo.getOrderCount() > 1);
    }

    /**
     * Clears the row and re-adds cards in order. Views come from the itemViews cache by index, and
     * new ones are created only past its end.
     */
    private void populateOrderViews(final List<Order> orders) {
        llayGroup.removeAllViews();

        // The scroll view's tag marks that its width has been forced to the screen width, so the
        // change runs once per scroll view.
        if (scrollView.getTag() == null) {
            ViewGroup.MarginLayoutParams orderSvlp = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
            //防止view没有填满屏幕
            orderSvlp.width = DensityUtils.getScreenWidth(getContext());
            scrollView.setLayoutParams(orderSvlp);
            scrollView.setTag(true);
        }

        // More than one order is passed to bindData as the grouped-order flag.
        final boolean isPayOrder = orders.size() > 1;
        int size = orders.size();
        for (int i = 0; i < size; i++) {
            View v = null;
            if (i > itemViews.size() - 1) {
                v = itemAdapter.getItemView(getContext(), i);
                itemViews.add(v);
            } else {
                v = itemViews.get(i);
            }
            itemAdapter.bindData(v, orders.get(i), isPayOrder, orderTaskInfo);
            // Returns false so the horizontal tag strip still scrolls; only the lift of a touch
            // opens the detail.
            v.findViewById(R.id.hsv_tags).setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        toOrderDetail(v);
                    }
                    return false;
                }
            });

            final View anchorView = v;
            // After removeAllViews cached cards have no parent and are added again; a card still
            // attached to another parent is not added.
            if (v != null && v.getParent() == null) {
                llayGroup.addView(v);
            }
            final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            // Grouped cards are 76% of the screen wide; on a 1080 px screen (int)(1080 × 0.76) =
            // 820 px. Each card gets 10 dp padding, 10 dp left margin, and a right margin only on
            // the last card.
            if (orders.size() > 1) {
                lp.width = (int) (DensityUtils.getScreenWidth(getContext()) * 0.76);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.findViewById(R.id.root_order_info).setPadding(DensityUtils.dip2px(getContext(), 10), DensityUtils.dip2px(getContext(), 10)
                        , DensityUtils.dip2px(getContext(), 10), DensityUtils.dip2px(getContext(), 10));
                v.setPadding(0, 0, 0, 0);
                v.setBackgroundResource(R.drawable.order_item_group_bg);
                lp.leftMargin = DensityUtils.dip2px(getContext(), 10);
                if (i == orders.size() - 1) {
                    lp.rightMargin = DensityUtils.dip2px(getContext(), 10);
                } else {
                    lp.rightMargin = 0;
                }
            } else {
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                // A single card spans the measured width, or the screen width if none is known
                // yet.
                lp.width = cachedWidth == 0 ? DensityUtils.getScreenWidth(getContext()) : cachedWidth;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.findViewById(R.id.root_order_info).setPadding(0, 0, 0, 0);
                v.setPadding(DensityUtils.dip2px(getContext(), 15), 0, DensityUtils.dip2px(getContext(), 15), 0);
                v.setBackgroundResource(R.color.white);
            }
            v.setLayoutParams(lp);
            // Until a width is cached, each card posts a runnable that records the laid-out width.
            // The runnable re-applies it to single-order cards; grouped cards keep 76%.
            if (cachedWidth <= 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        cachedWidth = getWidth();
                        if (orders.size() > 1) {
                            return;
                        }
                        lp.width = cachedWidth == 0 ? DensityUtils.getScreenWidth(getContext()) : cachedWidth;
                        anchorView.setLayoutParams(lp);
                    }
                });
            }
        }

        // The tag holds the first order's id so the posted pass can tell whether the view was
        // rebound meanwhile. The single-order path stores 0L so the tag stays a Long for the cast.
        if (orders.size() > 1) {
            setTag(orders.get(0).getId());
            post(new Runnable() {
                @Override
                public void run() {
                    // Skips the pass if a later bind put a different first-order id in the tag;
                    // the cards are no longer these orders.
                    if ((long) getTag() != orders.get(0).getId()) {
                        return;
                    }
                    //重置套餐订单高度
                    int maxGroupItemViewHeight = 0;
                    // For example, card heights 300, 420 and 380 give a maximum of 420, and the
                    // two shorter cards are set to 420.
                    for (int i = 0; i < llayGroup.getChildCount(); i++) {
                        int height = llayGroup.getChildAt(i).getHeight();
                        if (height > maxGroupItemViewHeight) {
                            maxGroupItemViewHeight = height;
                        }
                    }

                    for (int i = 0; i < llayGroup.getChildCount(); i++) {
                        View child = llayGroup.getChildAt(i);
                        if (child.getHeight() < maxGroupItemViewHeight) {
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                            lp.height = maxGroupItemViewHeight;
                            child.setLayoutParams(lp);
                        }
                    }
                }
            });
        } else {
            setTag(0L);
        }
    }

    @OnClick
    public void toOrderDetail(View view) {
        // Taps before any data is set do nothing. A logged-out user is sent to login instead of
        // the detail screen.
        if (orderTaskInfo == null) return;
        Activity activity = (Activity) view.getContext();
        if (Transporter.isLogin()) {
            // With work mode off, a sleeping transporter tapping a task whose first order has
            // status 1 gets the sleeping dialog instead of the detail.
            if (!WorkModeHelper.isWorkModeEnabled()
                    && Transporter.get().isSleep()
                    && orderTaskInfo.getFirstOrder().getOrder_status() == 1) {
                DadaApplication.getInstance().getDialogUtil().showSleepingDialog(activity);
                return;
            }
            if (orderTaskInfo.isAssignTask()) {
                TaskSystemAssign assignTask = orderTaskInfo.getAssignTask();
                showAssignOrder(assignTask.getTask_Id(), assignTask.orders(), inRefresh ? 2 : 3);
            } else if (orderTaskInfo.isOrder()) {
                // Plain orders open without a task id (-1) and with empty allowance text.
                OrderOperation.getInstance().detail(((Activity) getContext()), orderTaskInfo.getOrder(), -1L, "");
            } else {
                showTaskOrder(orderTaskInfo.getTask(), 1);
            }
        } else {
            LoginNavigator.toLogin(activity);
        }
    }

    public void setInRefresh(boolean inRefresh) {
        this.inRefresh = inRefresh;
    }

    /** Hides the distance labels of the order cards shown, as the older OrderItemView's; the next bind shows them again. */
    public void hideDistanceView() {
        // Covers every cached card, including ones not in the current row, and the setting lasts
        // until a generator bind changes it.
        for (View v : itemViews) {
            v.findViewById(R.id.distance_between_you_tv).setVisibility(View.GONE);
            v.findViewById(R.id.distance_between_supplier_tv).setVisibility(View.GONE);
        }
    }
}
