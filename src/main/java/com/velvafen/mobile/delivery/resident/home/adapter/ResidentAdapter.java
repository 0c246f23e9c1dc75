/*
 * Binds each row of the resident home list, where a row is either a task (a group of orders not
 * yet accepted) or a single order already in progress, and both kinds share the item_resident
 * layout. convert sends each row to bindItem, which picks the task or order path. The order path
 * chains the button labels, the transfer panel, the time limit, the distances, the tags and the
 * remark. All countdown views share the process-wide CountDownManager, and live transfer windows
 * share one lazily created TransferCountDownTimer that refresh stops once the list is empty.
 */
package com.velvafen.mobile.delivery.resident.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.im.view.IMIconButton;
import com.velvafen.mobile.delivery.order.operation.action.OrderOperator;
import com.velvafen.mobile.delivery.order.process.OrderProcessManager;
import com.velvafen.mobile.delivery.order.process.OrderProcessRefreshable;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.resident.home.FragmentResident;
import com.velvafen.mobile.delivery.user.login.LoginNavigator;
import com.velvafen.mobile.delivery.utils.CountDownManager;
import com.velvafen.mobile.delivery.utils.ResourceUtils;
import com.velvafen.mobile.delivery.utils.TaskAcceptHelper;
import com.velvafen.mobile.delivery.utils.TaskUtils;
import com.velvafen.mobile.delivery.utils.TimeFormatUtils;
import com.velvafen.mobile.delivery.utils.TransferCountDownTimer;
import com.velvafen.mobile.delivery.view.CountDownTimeTextView;
import com.velvafen.mobile.delivery.view.ResidentRefreshListOrderItemView;
import com.velvafen.mobile.delivery.view.TransferOrderTimeTextView;
import com.velvafen.mobile.delivery.view.factory.ItemLayoutFactory;
import app.util3.CollectionUtils;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DateUtils;
import com.pelbeza.commons.tools.FormatUtils;
import com.pelbeza.commons.tools.ScreenUtils;
import com.pelbeza.commons.tools.ViewUtils;
import com.pelbeza.commons.view.ShadowView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Task rows and order rows use the same layout, so each bind path shows its own section and hides
 * the other one; otherwise a recycled view would keep the previous row's section visible.
 */
public class ResidentAdapter extends BaseQuickAdapter<OrderTaskInfo, ResidentAdapter.ResidentViewHolder> {
    /**
     * Holds the CountDownManager.getInstance() singleton; time-limit views register with it
     * through startCountDown and are removed again whenever their order stops needing a live
     * countdown.
     */
    private CountDownManager countDownManager;
    /**
     * This field and acceptHelper are filled by inject(this) in the constructor, so they stay null
     * until construction finishes.
     */
    @Inject
    OrderOperator orderOperator;

    @Inject
    TaskAcceptHelper acceptHelper;

    /**
     * Created on the first order that has a live transfer window and then shared by every transfer
     * countdown view; releaseTransferTimer stops it and sets it back to null.
     */
    private TransferCountDownTimer transferTimer;

    /**
     * Lets startTicker start the shared CountDownManager only once from this adapter, even when
     * the manager does not yet report that it is ticking.
     */
    private boolean tickerRunning;

    FragmentResident.OrderActionListener listener;
    /**
     * Used to open the login screen, to hand to the accept helper, and to read colours for the
     * task accept button.
     */
    Activity activity;

    /**
     * BaseQuickAdapter calls this for each row it binds; it delegates to the overridable bindItem.
     */
    @Override
    protected void convert(ResidentViewHolder helper, OrderTaskInfo item) {
        bindItem(helper, item);
    }

    /**
     * Every row inflates R.layout.item_resident. The activity's Application must be a
     * DadaApplication or the cast throws ClassCastException. Injection runs here so that
     * acceptOrder can reach acceptHelper.
     */
    public ResidentAdapter(Activity activity, List<OrderTaskInfo> data, FragmentResident.OrderActionListener listener) {
        super(R.layout.item_resident, data);
        this.countDownManager = CountDownManager.getInstance();
        this.listener = listener;

        this.activity = activity;
        ((DadaApplication) activity.getApplication()).getComponentManager().getUserComponent().inject(this);
    }

    /**
     * Task rows read from the task's order list and first order, while order rows receive only the
     * single Order from getOrder().
     */
    protected void bindItem(
            ResidentViewHolder holder,
            OrderTaskInfo orderTaskInfo
    ) {
        if (orderTaskInfo.isTask()) {
            bindTaskItem(holder, orderTaskInfo);
        } else {
            bindOrderItem(holder, orderTaskInfo.getOrder());
        }
    }

    /**
     * Shows only the refresh section. The accept button style and the first-tag badge are both
     * chosen from the task's first order.
     */
    private void bindTaskItem(ResidentViewHolder holder, OrderTaskInfo orderTaskInfo) {
        holder.getView(R.id.iv_in_shop_home_task_im).setVisibility(View.GONE);
        holder.getView(R.id.ll_resident_pick_dispatch).setVisibility(View.GONE);
        holder.getView(R.id.ll_resident_refresh).setVisibility(View.VISIBLE);

        TextView btnAccept = holder.getView(R.id.btn_accept);
        RelativeLayout llAccept = holder.getView(R.id.ll_accept);
        ShadowView svAccept = holder.getView(R.id.sv_accept);
        ResidentRefreshListOrderItemView residentOrderList = holder.getView(R.id.vp_orders);
        ImageView ivFirstTag = holder.getView(R.id.iv_first_tag);

        List<Order> orders = orderTaskInfo.getOrderList();

        // A help-buy first order gets warning colours and a fixed label. Otherwise the label
        // carries the order count: one order gives the plain label, and three orders add the
        // "（共3单）" suffix.
        if (orderTaskInfo.getFirstOrder().isHelpBuyOrder()) {
            btnAccept.setTextColor(ResourceUtils.getColorStateList(activity, R.color.bt_text_color_warnings));
            btnAccept.setText(R.string.accept_order_help_buy);
            llAccept.setBackgroundResource(R.drawable.bg_btn_warnings);
            svAccept.setShadowColor(activity.getResources().getColor(R.color.O_5), activity.getResources().getColor(R.color.O_2));
        } else {
            btnAccept.setTextColor(ResourceUtils.getColorStateList(activity, R.color.bt_text_color_primary));
            btnAccept.setText(orders.size() == 1 ? "接单" : String.format("接单（共%d单）", orders.size()));
            llAccept.setBackgroundResource(R.drawable.bg_btn_primary);
            svAccept.setShadowColor(activity.getResources().getColor(R.color.B_5), activity.getResources().getColor(R.color.B_2));
        }

        residentOrderList.setOrderTaskInfo(orderTaskInfo);

        // Only the first matching branch applies, so a rookie order that is also an assign task
        // shows the rookie badge and never calls addShowLocation.
        if (orderTaskInfo.getFirstOrder().isRookieOrder()) {
            ViewUtils.visible(ivFirstTag);
            ivFirstTag.setBackgroundResource(R.drawable.tiro_first);
        } else if (orderTaskInfo.getFirstOrder().isHighValueOrder()) {
            ViewUtils.visible(ivFirstTag);
            ivFirstTag.setBackgroundResource(R.drawable.credit_first);
        } else if (orderTaskInfo.isAssignTask()) {
            // This runs on every bind of such a row, so scrolling a row out of view and back calls
            // addShowLocation again.
            orderTaskInfo.getAssignTask().addShowLocation(1);

            ViewUtils.visible(ivFirstTag);
            // A dispatch_tags value of 0 hides the badge, 1 and 2 each pick their own drawable,
            // and any other value falls back to a third drawable.
            switch (orderTaskInfo.getDispatch_tags()) {
                case 0:
                    ViewUtils.gone(ivFirstTag);
                    break;
                case 1:
                    ivFirstTag.setBackgroundResource(R.drawable.king_first);
                    break;
                case 2:
                    ivFirstTag.setBackgroundResource(R.drawable.gold_first);
                    break;
                default:
                    ivFirstTag.setBackgroundResource(R.drawable.just_first);
                    break;
            }
        } else {
            ViewUtils.gone(ivFirstTag);
        }

        // The listener is set again on each bind, so a recycled view always accepts the task it
        // currently shows.
        llAccept.setOnClickListener(v -> acceptOrder(orderTaskInfo));
    }

    /**
     * When no one is logged in this only opens the login screen and nothing is accepted; otherwise
     * acceptHelper does the work with a callback that ignores the returned reason.
     */
    final void acceptOrder(OrderTaskInfo orderTaskInfo) {
        if (!Transporter.isLogin()) {
            LoginNavigator.toLogin(activity);
        } else {
            acceptHelper.acceptTask(orderTaskInfo, activity, reason -> {
            });
        }
    }

    /**
     * Builds an in-progress order row. Later steps overwrite the right-hand button label set by
     * earlier ones, so the order of the calls below decides which label is shown.
     */
    private void bindOrderItem(final ResidentViewHolder holder, final Order refreshOrder) {
        IMIconButton imIconButton = holder.getView(R.id.iv_in_shop_home_task_im);
        imIconButton.bind(refreshOrder, refreshOrder.getImInfo());

        // The pick/dispatch section is shown and the refresh section hidden, which undoes whatever
        // a task row left on this recycled view.
        holder.getView(R.id.ll_resident_pick_dispatch).setVisibility(View.VISIBLE);
        holder.getView(R.id.ll_resident_refresh).setVisibility(View.GONE);

        // The right-hand button is re-enabled first, because return-shop status 2 disables it and
        // the view may be recycled from such an order.
        holder.getView(R.id.tv_resident_operate_right).setEnabled(true);
        // Taps on the attract row and on both operate buttons reach the adapter's item-child click
        // listener rather than being handled here.
        holder.addOnClickListener(R.id.ll_resident_attract).addOnClickListener(R.id.tv_resident_operate_left).addOnClickListener(R.id.tv_resident_operate_right);

        // Earnings are hidden and the label shown instead when the display type is 1 or the
        // earnings are not positive; for example, earnings of 0 show the label with empty earning
        // text.
        if (refreshOrder.getAmount_display_type() == 1 || refreshOrder.getEarnings() <= 0) {
            holder.setVisible(R.id.tv_resident_label, true).setGone(R.id.tv_earning, false).setText(R.id.tv_earning, "");
        } else {
            holder.setGone(R.id.tv_resident_label, false).setVisible(R.id.tv_earning, true).setText(R.id.tv_earning, "¥" + FormatUtils.formatMoney(refreshOrder.getEarnings()));
        }

        // The listener returns false, so it never consumes the touch and the scroll view's own
        // handling still runs.
        holder.getView(R.id.hs_resident_tags).setOnTouchListener((v, event) -> false);

        // A cancel_process value of 1 replaces the whole operate row with a disabled notice; any
        // other value brings the operate row back and hides the notice.
        if (refreshOrder.getCancel_process() == 1) {
            holder.setGone(R.id.ll_resident_operate, false).setVisible(R.id.tv_resident_warning, true).setText(R.id.tv_resident_warning, "取消申请已提交，待商家确认").getView(R.id.tv_resident_warning).setEnabled(false);
        } else {
            holder.setVisible(R.id.ll_resident_operate, true).setGone(R.id.tv_resident_warning, false);
        }

        AttractNewUserInfo attractNewUserInfo = refreshOrder.getAttract_new_user_info();
        if (attractNewUserInfo == null) {
            holder.setGone(R.id.ll_resident_attract, false);
        } else {
            holder.setVisible(R.id.ll_resident_attract, true).setText(R.id.tv_resident_attract, attractNewUserInfo.getText());
        }

        // The holder goes in as an OrderProcessRefreshable so the process manager can drive its
        // refreshUi button labels; the returned number is stored on the order.
        refreshOrder.orderProcessNum = OrderProcessManager.getInstance().refreshProcess(holder, refreshOrder.getId(), refreshOrder.getOrder_process_info());

        // These overrides run after the process refresh and win over it, with later ones winning
        // over earlier ones. For example, status 9 together with abnormal_delivery 2 ends with the
        // abnormal-delivery label.
        if (refreshOrder.getOrder_status() == 9 || refreshOrder.getOrder_status() == 40) {
            holder.setText(R.id.tv_resident_operate_right, R.string.confirm_mark_deliver);
        }

        if (refreshOrder.getAbnormal_delivery() == 2) {
            holder.setText(R.id.tv_resident_operate_right, "异常妥投送达");
        }

        // Each of the three return-shop statuses hides the left button. Status 2 also disables the
        // right button until the next bind re-enables it.
        if (refreshOrder.getReturn_arrive_shop_status() == 1) {
            holder.setGone(R.id.tv_resident_operate_left, false);
            holder.setText(R.id.tv_resident_operate_right, R.string.arrive_scan_to_shop);
        } else if (refreshOrder.getReturn_arrive_shop_status() == 2) {
            holder.setGone(R.id.tv_resident_operate_left, false);
            holder.setText(R.id.tv_resident_operate_right, R.string.wait_for_shop_confirm);
            holder.getView(R.id.tv_resident_operate_right).setEnabled(false);
        } else if (refreshOrder.getReturn_arrive_shop_status() == 3) {
            holder.setGone(R.id.tv_resident_operate_left, false);
            holder.setText(R.id.tv_resident_operate_right, R.string.return_arrive_shop);
        }

        // Runs after the return-shop labels, so a live transfer window replaces them with the
        // cancel-transfer label.
        bindTransferOrder(holder, refreshOrder);
        bindTimeLimit(holder.getView(R.id.tv_resident_time_limit), holder.getView(R.id.tv_resident_dynamic_time_limit), holder.getView(R.id.tv_resident_item_expected_delivery_time), refreshOrder);

        // The tag container is emptied on every bind, so a recycled row never piles up the labels
        // of earlier orders.
        LinearLayout llTags = holder.getView(R.id.ll_resident_tags);
        llTags.removeAllViews();

        String shopName = refreshOrder.getSupplier_name();
        holder.setText(R.id.tv_resident_supplier_name, shopName);
        String shopAddress = refreshOrder.getSupplier_address();
        holder.setText(R.id.tv_resident_supplier_address, shopAddress);

        TextView tvDistance = holder.getView(R.id.tv_resident_distance);
        TextView tvAddress = holder.getView(R.id.tv_resident_address);
        TextView tvInfo = holder.getView(R.id.tv_resident_remark);

        String address = refreshOrder.getReceiver_address();
        if (TextUtils.isEmpty(address)) {
            tvAddress.setText("");
        } else {
            tvAddress.setText(refreshOrder.getReceiver_address());
        }
        tvAddress.setMaxLines(2);

        TextView tvDistanceU = holder.getView(R.id.tv_resident_distance_between_u);

        // The tag records which order this view shows. A distance that arrives after the view was
        // rebound, for example from order 5 to order 7, fails the tag check in
        // updateSupplierDistance and is dropped.
        tvDistanceU.setTag(refreshOrder.getId() + "distanceBetweenYou");
        if (refreshOrder.supplierDistanceBetweenYou() > 0) {
            tvDistanceU.setText(FormatUtils.formatDistance(refreshOrder.supplierDistanceBetweenYou()));
        } else {
            tvDistanceU.setText(ContextHolder.getContext().getString(R.string.route_distance_calculating));
            // Until the distance is known the "calculating" text stays, and the callback fills it
            // in later.
            refreshOrder.supplierDistanceBetweenYou(distance -> updateSupplierDistance(tvDistanceU, refreshOrder, distance));
        }

        tvDistance.setVisibility(View.VISIBLE);

        // The receiver distance view is tagged with the raw order id, which updateReceiverDistance
        // compares against in the same way.
        tvDistance.setTag(refreshOrder.getId());
        float distanceBetween = refreshOrder.distanceBetween();

        if (distanceBetween > 0) {
            tvDistance.setText(FormatUtils.formatDistance(distanceBetween));
        } else {
            tvDistance.setText(ContextHolder.getContext().getString(R.string.route_distance_calculating));
            refreshOrder.distanceBetween(distance -> updateReceiverDistance(tvDistance, refreshOrder, distance));
        }

        List<TextView> tags = new ArrayList();
        // The container is hidden only when there are no display tags and all three origin-mark
        // fields are empty.
        if (CollectionUtils.isEmpty(refreshOrder.getDisplay_tags()) && TextUtils.isEmpty(refreshOrder.getOrigin_mark()) && TextUtils.isEmpty(refreshOrder.getOrigin_mark_icon()) && TextUtils.isEmpty(refreshOrder.getOrigin_mark_no())) {
            llTags.setVisibility(View.GONE);
        } else {
            llTags.setVisibility(View.VISIBLE);

            // createOriginMarkView may return null, and in that case no origin-mark view is added.
            View originMarkLabel = ItemLayoutFactory.createOriginMarkView(tvDistance.getContext(), refreshOrder.getOrder_status(), refreshOrder.getOrigin_mark(), refreshOrder.getOrigin_mark_icon(), refreshOrder.getOrigin_mark_no());

            int hasOriginMark = originMarkLabel != null ? 1 : 0;
            if (originMarkLabel != null) {
                llTags.addView(originMarkLabel);
            }

            // The platform icon appears only when there is no origin-mark view. It is inserted at
            // index 0, so it comes before any display tags.
            if (hasOriginMark == 0 && refreshOrder.getSource_from().equals("jdDj")) {
                ImageView imageView = (ImageView) View.inflate(ContextHolder.getContext(), R.layout.view_tag_imageview, null);
                imageView.setImageResource(R.drawable.platform_jd);
                // The icon is 24dp square, converted to pixels for the current screen.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dip2px(ContextHolder.getContext(), 24), ScreenUtils.dip2px(ContextHolder.getContext(), 24));
                imageView.setLayoutParams(params);
                llTags.addView(imageView, 0);
            }

            // Reached also when only origin mark fields are set; a null getDisplay_tags() counts
            // as zero tags.
            int position = refreshOrder.getDisplay_tags() == null ? 0 : refreshOrder.getDisplay_tags().size();
            for (int i = 0; i < position; i++) {
                Tag tag = refreshOrder.getDisplay_tags().get(i);
                // Tags 166, 49 and 999 are not shown as labels
                if (tag != null && tag.getId() != 166 && tag.getId() != 49 && tag.getId() != 999) {
                    TextView tagView;

                    if (i > tags.size() - 1) {
                        tagView = (TextView) View.inflate(ContextHolder.getContext(), R.layout.view_tag_v3, null);
                        tagView.setHeight(ScreenUtils.dip2px(ContextHolder.getContext(), 24));
                        tags.add(tagView);
                    } else {
                        tagView = tags.get(i);
                    }

                    // Tag id 259 is drawn with a blue outline and id 0 with a red outline; every
                    // other shown tag is grey.
                    if (tag.getId() == 259) {
                        tagView.setBackgroundResource(R.drawable.bg_round_blue_line_white);
                        tagView.setTextColor(ContextHolder.getContext().getResources().getColor(R.color.CP0));
                    } else if (tag.getId() == 0) {
                        tagView.setBackgroundResource(R.drawable.bg_round_red_line_white);
                        tagView.setTextColor(ContextHolder.getContext().getResources().getColor(R.color.CS0));
                    } else {
                        tagView.setBackgroundResource(R.drawable.bg_round_gray_line_white);
                        tagView.setTextColor(ContextHolder.getContext().getResources().getColor(R.color.brand_text_gray));
                    }

                    tagView.setText(tag.getName());


                    // A tag view is added only if it has no parent yet, so the same view is never
                    // added twice.
                    if (tagView != null && tagView.getParent() == null) {
                        llTags.addView(tagView);
                    }
                }
            }
        }

        // The remark is shown on a dashed grey background only when order_info is non-empty;
        // otherwise the view is hidden.
        if (!TextUtils.isEmpty(refreshOrder.getOrder_info())) {
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setText(refreshOrder.getOrder_info());
            tvInfo.setBackgroundResource(R.drawable.bg_gray_with_corner_dash);
        } else {
            tvInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the supplier distance has been worked out. It stores the distance on the order
     * even when the value is not positive, then shows "..." for values of 0 or below and the
     * formatted distance otherwise.
     */
    private static void updateSupplierDistance(TextView tvDistanceU, Order order, float distance) {
        String tag = (String) tvDistanceU.getTag();
        if ((order.getId() + "distanceBetweenYou").equals(tag)) {
            order.setDistanceBetweenYouAndSupplier(distance);

            if (distance <= 0) {
                tvDistanceU.setText("...");
            } else {
                tvDistanceU.setText(FormatUtils.formatDistance(distance));
            }
        }
    }

    /**
     * Works like updateSupplierDistance but checks the Long order-id tag and stores the value as
     * the receiver distance.
     */
    private static void updateReceiverDistance(TextView tvDistance, Order order, float distance) {
        if ((Long) tvDistance.getTag() == order.getId()) {
            order.setReceiver_distance(distance);

            if (distance <= 0) {
                tvDistance.setText("...");
            } else {
                order.setReceiver_distance(distance);
                tvDistance.setText(FormatUtils.formatDistance(distance));
            }
        }
    }


    /**
     * Resets the dynamic-limit view to hidden and the main view to visible on every bind. The
     * offline-training case returns early, so it also skips the expected-time logic below.
     */
    private void bindTimeLimit(CountDownTimeTextView tvTimeLimit, TextView tvDynamicTimeLimit, TextView tvExpectedTime, Order refreshOrder) {
        tvDynamicTimeLimit.setVisibility(View.GONE);
        tvTimeLimit.setVisibility(View.VISIBLE);
        if (refreshOrder.isNeedOfflineTraining()) {
            tvTimeLimit.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.O_1));
            tvTimeLimit.setText("需实地培训");
            ViewUtils.gone(tvExpectedTime);
            return;
        }

        // Statuses 9 and 40 show the status string in one colour, and 10 and 41 in another; every
        // other status goes to bindTimeLimitText.
        switch (refreshOrder.getOrder_status()) {
            case 9:
            case 40:
                tvTimeLimit.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.O_1));
                tvTimeLimit.setText(refreshOrder.getOrder_status_string());
                break;
            case 10:
            case 41:
                tvTimeLimit.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.H_3));
                tvTimeLimit.setText(refreshOrder.getOrder_status_string());
                break;
            default:
                bindTimeLimitText(tvTimeLimit, refreshOrder.getOrder_status(), refreshOrder.getOrder_time_limit_string(),
                        refreshOrder.getOrder_time_limit_protect_info(), refreshOrder.getNeed_arrive_shop(),
                        refreshOrder.getIs_arrive_shop(), refreshOrder);
                break;
        }

        // The expected delivery time shows only for status 2 or 3 while TaskUtils does not hide
        // it. It is (accept_time + demand seconds) × 1000 ms; for example, 1000 and 600 give
        // Date(1,600,000).
        if (!TaskUtils.hideExpectedDeliveryTime() && (2 == refreshOrder.getOrder_status() || 3 == refreshOrder.getOrder_status())) {
            ViewUtils.visible(tvExpectedTime);
            tvExpectedTime.setText(ContextHolder.getContext().getString(R.string.order_expected_delivery_time) + DateUtils.TIME_FORMAT.format(new Date((refreshOrder.getAccept_time() + refreshOrder.getDemand_deliver_time_second()) * 1000L)));
        } else {
            ViewUtils.gone(tvExpectedTime);
        }
    }

    /**
     * Protect info wins over the plain limit text. In that case the view leaves the
     * CountDownManager so that no running countdown can overwrite the protection text.
     */
    private void bindTimeLimitText(CountDownTimeTextView tvTimeLimit, int orderStatus, String timeLimit, OrderTimeLimitProtectInfo protectInfo, int needArriveShop, int isArriveShop, Order refreshOrder) {
        if (protectInfo != null) {
            if (protectInfo.getStatus() == 1) {
                tvTimeLimit.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.brand_success));
                // The waiting report time is in seconds; for example, 300 becomes 300,000 ms and
                // then 5 minutes in the formatted text.
                int waitingReportTime = protectInfo.getOrder_waiting_report_time();
                if (waitingReportTime > 0) {
                    long minutes = DateUtils.millisToMinutes(waitingReportTime * 1000);
                    tvTimeLimit.setText(String.format(Locale.US, ContextHolder.getContext().getString(R.string.time_limit_minute_protecting), minutes));
                } else {
                    tvTimeLimit.setText(R.string.time_limit_protecting);
                }
            } else {
                tvTimeLimit.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.O_1));
                // The threshold is in seconds; for example, 600 shows as 10 minutes, and a value
                // of 0 or below uses the text without minutes.
                int threshold = protectInfo.getThreshold();
                if (threshold <= 0) {
                    tvTimeLimit.setText(R.string.time_limit_protect);
                } else {
                    long minute = DateUtils.secondsToMinutes(threshold);
                    tvTimeLimit.setText(String.format(Locale.US, ContextHolder.getContext().getResources().getString(R.string.wait_time_limit_protect), minute));
                }
            }
            tvTimeLimit.setVisibility(View.VISIBLE);
            if (countDownManager != null) {
                countDownManager.removeView(tvTimeLimit);
            }
        } else if (TextUtils.isEmpty(timeLimit) || (orderStatus == 2 && needArriveShop == 1 && isArriveShop == 1)) {
            tvTimeLimit.setVisibility(View.GONE);
        } else {
            // Limit text containing "超时" takes the danger colour. Otherwise, statuses other than
            // 2, 100 and 3 get one colour and those three get another.
            if (timeLimit.contains("超时")) {
                tvTimeLimit.setTextColor(ContextHolder.getContext().getResources().getColor(R.color.brand_danger));
            } else if (orderStatus != 2 && orderStatus != 100 && orderStatus != 3) {
                tvTimeLimit.setTextColor(ContextHolder.getContext().getResources().getColor(R.color.H_3));
            } else {
                tvTimeLimit.setTextColor(ContextHolder.getContext().getResources().getColor(R.color.O_1));
            }
            tvTimeLimit.setVisibility(View.VISIBLE);
            // A live countdown is used only when either TaskUtils switch is on and the deadline is
            // still ahead. For example, a deadline 90,000 ms away counts down, while a past
            // deadline shows the static text and unregisters the view.
            if (TaskUtils.showDynamicTimeLimit() || TaskUtils.showTimeLimitCountdown()) {
                long remainMillis = refreshOrder.getOrder_time_limit_second_mill() - System.currentTimeMillis();
                if (remainMillis > 0) {
                    showCountdown(refreshOrder, tvTimeLimit, remainMillis);
                } else {
                    tvTimeLimit.setText(timeLimit);
                    if (countDownManager != null) {
                        countDownManager.removeView(tvTimeLimit);
                    }
                }
            } else {
                tvTimeLimit.setText(timeLimit);
            }
        }
    }

    /**
     * Writes the first text at once, then hands the view to the shared manager for later ticks.
     * Hours are taken mod 24 and minutes mod 60, and seconds appear only within the countdown
     * threshold. For example, 125,000 ms with a threshold of 180 s gives 0 hours, 2 minutes and 5
     * seconds.
     */
    private void showCountdown(Order refreshOrder, CountDownTimeTextView tvTimeLimit, long remainMillis) {
        startTicker();
        StringBuffer stringBuffer = new StringBuffer();
        long hours = TimeUnit.MILLISECONDS.toHours(remainMillis) % 24;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(remainMillis) % 60;
        if (hours > 0) {
            stringBuffer.append(hours);
            stringBuffer.append("小时");
        }
        if (minutes > 0) {
            stringBuffer.append(minutes);
            stringBuffer.append("分钟");
        }
        if (remainMillis <= refreshOrder.getCountdown_threshold() * 1000) {
            stringBuffer.append(TimeUnit.MILLISECONDS.toSeconds(remainMillis) % 60);
            stringBuffer.append("秒");
        }
        String timeLimitSuffix = refreshOrder.getOrder_time_limit_suffix();
        if (!TextUtils.isEmpty(timeLimitSuffix)) {
            stringBuffer.append(timeLimitSuffix);
        }
        tvTimeLimit.setText(stringBuffer + "");
        // The completion callback takes the view off the manager so it stops receiving ticks.
        tvTimeLimit.startCountDown(refreshOrder, countDownManager, order -> resetCountdown(tvTimeLimit, order));
    }

    private void resetCountdown(CountDownTimeTextView tvTimeLimit, Order order) {
        countDownManager.removeView(tvTimeLimit);
    }

    /**
     * Only the first call starts the manager; later calls return early once it is ticking or this
     * adapter has already started it.
     */
    private void startTicker() {
        if (countDownManager.isTicking() || tickerRunning) return;
        countDownManager.start();
        tickerRunning = true;
    }

    /**
     * The transfer panel is shown only while at least one whole second of the transfer window is
     * left and the transfer status is 1. For example, 900 ms gives 900/1000 = 0, so the expired
     * branch runs.
     */
    private void bindTransferOrder(final ResidentViewHolder holder, final Order refreshOrder) {
        final LinearLayout llTransferOrder = holder.getView(R.id.ll_transfer_order);
        final TransferOrderTimeTextView tvTransferOrderTime = holder.getView(R.id.tv_transfer_order_time);

        long remainMillis = refreshOrder.getOrderRemainTransferTimes() - System.currentTimeMillis();
        if (remainMillis / 1000 > 0 && refreshOrder.getOrderTransferStatus() == 1) {
            if (refreshOrder.getOrderTransferStatus() == 1) {
                // The shared timer has to exist before startCountDown registers this view with it.
                initTransferTimer();
                holder.setGone(R.id.tv_resident_operate_left, false);
                holder.setText(R.id.tv_resident_operate_right, R.string.cancel_transfer_order);
                llTransferOrder.setVisibility(View.VISIBLE);
                tvTransferOrderTime.setText(TimeFormatUtils.formatRemainTime(remainMillis));
                // When the countdown ends, finishTransfer closes the transfer for the order the
                // view was bound to.
                tvTransferOrderTime.startCountDown(refreshOrder, transferTimer, order -> finishTransfer(holder, llTransferOrder, order));
            }
        } else {
            // An expired window still at status 1 is moved to status 2 and the process labels are
            // refreshed, which drops the cancel-transfer state. The view is then taken off the
            // transfer timer.
            if (refreshOrder.getOrderTransferStatus() == 1) {
                refreshOrder.setOrderTransferStatus(2);
                OrderProcessManager.getInstance().refreshProcess(holder, refreshOrder.getId(), refreshOrder.getOrder_process_info());
            }
            llTransferOrder.setVisibility(View.GONE);
            if (transferTimer != null) {
                transferTimer.removeView(tvTransferOrderTime);
            }
        }
    }

    /**
     * Acts only while the status is still 1, so a second call for the same order neither refreshes
     * nor posts again. It posts a success OrderOperationEvent on the default EventBus so
     * subscribers elsewhere can react.
     */
    private static void finishTransfer(ResidentViewHolder holder, LinearLayout llTransferOrder, Order refreshOrder) {
        if (refreshOrder.getOrderTransferStatus() == 1) {
            refreshOrder.setOrderTransferStatus(2);

            OrderProcessManager.getInstance().refreshProcess(holder, refreshOrder.getId(), refreshOrder.getOrder_process_info());

            llTransferOrder.setVisibility(View.GONE);

            EventBus.getDefault().post(new OrderOperationEvent(refreshOrder.getId(), OrderOperationEvent.getSuccessStatus()));
        }
    }

    /**
     * Created at most once until released; the timer is started straight away so the views
     * registered with it get ticks.
     */
    private void initTransferTimer() {
        if (transferTimer == null) {
            transferTimer = new TransferCountDownTimer();
            transferTimer.start();
        }
    }

    /**
     * Stops the timer and sets the field back to null, so the next live transfer creates a fresh
     * one.
     */
    private void releaseTransferTimer() {
        if (transferTimer != null) {
            transferTimer.stop();
            transferTimer = null;
        }
    }

    /**
     * Stops the transfer timer only when the data is empty, then rebinds every row; the timer is
     * created again when a later bind finds a live transfer.
     */
    public void refresh() {
        if (CollectionUtils.isEmpty(getData())) {
            releaseTransferTimer();
        }
        super.notifyDataSetChanged();
    }

    /**
     * Public and static with a View constructor so BaseQuickAdapter can create it for each item
     * view.
     */
    public static class ResidentViewHolder extends BaseViewHolder implements OrderProcessRefreshable {
        public ResidentViewHolder(View view) {
            super(view);
        }

        // Sets the operate buttons for the given order process code
        @Override
        public void refreshUi(int orderProcess) {
            // The left button starts hidden, and only the cases that need it show it again. A code
            // not listed leaves it hidden and the right label unchanged; for example, 2001 shows
            // the supplier-contact button on the left and the pick-up-point action on the right.
            setGone(R.id.tv_resident_operate_left, false);
            switch (orderProcess) {
                case 2000:
                    setText(R.id.tv_resident_operate_right, R.string.contact_supplier);
                    break;
                case 2001:
                case 2010:
                    setVisible(R.id.tv_resident_operate_left, true);
                    setText(R.id.tv_resident_operate_left, R.string.contact_supplier);
                    setText(R.id.tv_resident_operate_right, R.string.arrive_pick_up_point);
                    break;
                case 2030:
                    setText(R.id.tv_resident_operate_right, R.string.arrive_scan_to_shop);
                    break;
                case 3000:
                    setText(R.id.tv_resident_operate_right, R.string.fetch_by_take_receipt);
                    break;
                case 3001:
                case 3051:
                case 3060:
                    setText(R.id.tv_resident_operate_right, R.string.make_fetch);
                    break;
                case 3010:
                case 3160:
                    setText(R.id.tv_resident_operate_right, R.string.fetch_by_scan);
                    break;
                case 3050:
                    setText(R.id.tv_resident_operate_right, R.string.fetch_by_take_goods);
                    break;
                case 5000:
                case 5011:
                case 11000:
                case 11011:
                    setVisible(R.id.tv_resident_operate_left, true);
                    setText(R.id.tv_resident_operate_left, R.string.contact_receiver);
                    setText(R.id.tv_resident_operate_right, R.string.input_receiving_code);
                    break;
                case 5001:
                case 5012:
                case 5020:
                case 5031:
                case 11001:
                case 11012:
                case 11020:
                case 11031:
                    setVisible(R.id.tv_resident_operate_left, true);
                    setText(R.id.tv_resident_operate_left, R.string.contact_receiver);
                    setText(R.id.tv_resident_operate_right, R.string.order_finish);
                    break;
                case 5010:
                case 5030:
                case 11010:
                case 11030:
                    setText(R.id.tv_resident_operate_right, R.string.contact_receiver);
                    break;
                case 5070:
                    setText(R.id.tv_resident_operate_right, R.string.hand_over_goods);
                    break;
                case 6050:
                    setText(R.id.tv_resident_operate_right, R.string.component_scan_arrive_shop);
                    break;
                case 6060:
                    setText(R.id.tv_resident_operate_right, R.string.component_arrive_shop);
                    break;
                default:
                    break;
            }
        }
    }
}
