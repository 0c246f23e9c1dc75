/*
 * Renders one OrderTaskInfo row in the task list and sends its accept button to the matching
 * accept call. init casts the row view's context to an Activity and injects dialogUtil and
 * acceptOrderOperation, so it has to run before any click. update stores the item in
 * orderTaskInfo, which the click handler reads later, and styles the button, corner tag and
 * red-packet view. A click first checks sleep and login state, then opens either the order dialog
 * or the task dialog. The dialog hands the item back to listener or listener2, which call
 * AcceptOrderOperation.
 */
package com.velvafen.mobile.android.immediately.mytask.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.order.operation.action.AcceptOrderOperation;
import com.velvafen.mobile.android.pojo.GlobalKey;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.user.login.LoginNavigator;
import com.velvafen.mobile.android.utils.ColorUtils;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.android.utils.DialogUtils;
import com.velvafen.mobile.android.view.RefreshListOrderItemView;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.ViewUtils;
import com.pelbeza.commons.view.ShadowView;

import java.util.List;

import javax.inject.Inject;

/**
 * The layout named here must contain every view id bound below, because the binding class looks
 * each one up as required.
 */
@ItemLayout(layoutId = R.layout.item_order_refresh_v3)
public class OrdinaryTaskViewHolder extends HolderAdapter.ItemViewHolder<OrderTaskInfo> {

    @BindView(R.id.vp_orders)
    RefreshListOrderItemView vpOrders;
    @BindView(R.id.btn_accept)
    TextView btnAccept;
    @BindView(R.id.ll_accept)
    RelativeLayout llAccept;
    @BindView(R.id.sv_accept)
    ShadowView svAccept;
    @BindView(R.id.iv_first_tag)
    ImageView ivFirstTag;
    @BindView(R.id.vRedPacket)
    View vRedPacket;
    @Inject
    DialogUtil dialogUtil;
    @Inject
    AcceptOrderOperation acceptOrderOperation;
    /**
     * Set in init from the row view's context, so that context must be an Activity or the cast
     * throws.
     */
    Activity activity;
    /**
     * Holds the item last passed to update, and clickTakeOrder reads it, so a click before the
     * first update would find it null.
     */
    OrderTaskInfo orderTaskInfo;

    public OrdinaryTaskViewHolder() {
    }

    @Override
    public void init(View view) {
        super.init(view);
        activity = (Activity) view.getContext();
        ((DadaApplication) activity.getApplication())
                .getAppComponent().viewHolderComponent().inject(this);
    }

    @OnClick(R.id.ll_accept)
    void clickTakeOrder() {
        // Sleep is checked before login, so a sleeping user sees the sleep dialog even when logged
        // out.
        if (Transporter.isTransporterSleep()) {
            dialogUtil.showSleepDialog(activity);
        } else if (!Transporter.isLogin()) {
            LoginNavigator.toLogin(activity);
        } else {
            // isOrder items open the order dialog with listener, and every other item opens the
            // task dialog with listener2.
            if (orderTaskInfo.isOrder()) {
                dialogUtil.showAcceptOrderDialog(activity, orderTaskInfo,
                        listener);
            } else {
                dialogUtil.showAcceptTaskDialog(orderTaskInfo, activity, listener2);
            }
        }
    }

    /**
     * Accept callback for plain orders, which passes only the wrapped Order to acceptOrder.
     */
    DialogUtils.AcceptListener listener = new DialogUtils.AcceptListener() {
        @Override
        public void onAccept(OrderTaskInfo orderTaskInfo) {
            acceptOrderOperation.acceptOrder(activity, orderTaskInfo.getOrder());
        }
    };

    /**
     * Accept callback for task items: it logs an event carrying the UUID, then branches on assign
     * task versus task type.
     */
    DialogUtils.AcceptListener listener2 = new DialogUtils.AcceptListener() {
        @Override
        public void onAccept(OrderTaskInfo orderTaskInfo) {

            AppLogger.log(String.valueOf(1006005), MapBuilder.of("uuid", GlobalKey.UUID).build());

            if (orderTaskInfo.isAssignTask()) {
                Order order = orderTaskInfo.getFirstOrder();
                // The distance map is keyed by order id, and a missing entry becomes 0f so the
                // setter never receives null. For example, an order id with no map entry is
                // accepted with distance 0.
                Float distance = orderTaskInfo.getDistanceMap().get(order.getId());
                order.setDistanceBetweenYouAndSupplier(distance == null ? 0f : distance);

                // Assign tasks pass the item itself as the extra argument, while the type-1 task
                // branch below passes null in that place.
                acceptOrderOperation.acceptTaskOrder(activity,
                        order, orderTaskInfo.getTaskId(),
                        order.getTask_order_over_time_allowance(),
                        orderTaskInfo, 7);

            } else {
                Task task = orderTaskInfo.getTask();
                // Only type 1 goes through acceptTaskOrder with the first order, and every other
                // type is accepted as a whole task.
                if (task.getType() == 1) {
                    acceptOrderOperation.acceptTaskOrder(activity,
                            orderTaskInfo.getFirstOrder(), task.getTask_id(),
                            task.getTask_order_over_time_allowance(),
                            null, 8);
                } else {
                    acceptOrderOperation.acceptTask(activity, task);
                }

            }


        }
    };

    @Override
    public void update(OrderTaskInfo orderTaskInfo, HolderAdapter<OrderTaskInfo> adapter) {

        // Stored first so a later click acts on the item this row last showed.
        this.orderTaskInfo = orderTaskInfo;

        List<Order> orderList = orderTaskInfo.getOrderList();


        // Help-buy orders get the warning text color, label, background and shadow, and all others
        // get the primary styling. In both branches a sleeping state switches to the disabled
        // background, matching the sleep dialog the click then shows.
        if (orderTaskInfo.getFirstOrder().isHelpBuyOrder()) {
            btnAccept.setTextColor(ColorUtils.getColor(convertView.getContext(), R.color.bt_text_color_warnings));
            btnAccept.setText(R.string.accept_order_help_buy);
            if (Transporter.isTransporterSleep()) {
                llAccept.setBackgroundResource(R.drawable.shape_btn_warnings_disable);
            } else {
                llAccept.setBackgroundResource(R.drawable.bg_btn_warnings);
            }
            svAccept.setShadowColor(adapter.getContext().getResources().getColor(R.color.O_5),
                    adapter.getContext().getResources().getColor(R.color.O_2));
        } else {
            btnAccept.setTextColor(ColorUtils.getColor(convertView.getContext(), R.color.bt_text_color_primary));
            // With one order the label is plain; with 3 orders the format string is filled with 3.
            btnAccept.setText(orderList.size() == 1 ? "接单" : String.format("接单（共%d单）", orderList.size()));
            if (Transporter.isTransporterSleep()) {
                llAccept.setBackgroundResource(R.drawable.shape_btn_primary_disable);
            } else {
                llAccept.setBackgroundResource(R.drawable.bg_btn_primary);
            }
            svAccept.setShadowColor(adapter.getContext().getResources().getColor(R.color.B_5),
                    adapter.getContext().getResources().getColor(R.color.B_2));
        }


        // vpOrders receives the whole item and draws its order details itself.
        vpOrders.setOrderTaskInfo(orderTaskInfo);


        //处理各种角标
        if (orderTaskInfo.getFirstOrder().isRookieOrder()) {
            // The first order's rookie flag wins over its high-value flag, which wins over the
            // assign-task dispatch tag, and any other item hides the tag.
            ViewUtils.visible(ivFirstTag);
            ivFirstTag.setBackgroundResource(R.drawable.tiro_first);
        } else if (orderTaskInfo.getFirstOrder().isHighValueOrder()) {
            ViewUtils.visible(ivFirstTag);
            ivFirstTag.setBackgroundResource(R.drawable.credit_first);
        } else if (orderTaskInfo.isAssignTask()) {
            // Each update of an assign-task row calls addShowLocation(1), so binding the same item
            // again calls it again.
            orderTaskInfo.getAssignTask().addShowLocation(1);
            ViewUtils.visible(ivFirstTag);
            // Dispatch tag 0 hides the image just after it was made visible. Tags 1 and 2 pick
            // their own images, and any other value falls back to a default image.
            switch (orderTaskInfo.getDispatch_tags()) {
                case 1:
                    ivFirstTag.setBackgroundResource(R.drawable.king_first);
                    break;
                case 2:
                    ivFirstTag.setBackgroundResource(R.drawable.gold_first);
                    break;
                case 0:
                    ViewUtils.gone(ivFirstTag);
                    break;
                default:
                    ivFirstTag.setBackgroundResource(R.drawable.just_first);
                    break;
            }
        } else {
            ViewUtils.gone(ivFirstTag);
        }

        // The red-packet flag comes from the assign task for assign items and from the task
        // otherwise.
        if (orderTaskInfo.isAssignTask()) {
            handleRedPacket(adapter, orderTaskInfo.getAssignTask().isRedPacketTask());
        } else {
            handleRedPacket(adapter, orderTaskInfo.getTask().isRedPacketTask());
        }

    }

    /**
     * Shows the red-packet view when the flag is set and hides it otherwise. While the adapter
     * reports scrolling, any running animation on the view is cleared.
     */
    private void handleRedPacket(HolderAdapter<OrderTaskInfo> adapter,
                                 boolean isRedPacketTask) {
        if (isRedPacketTask) {
            ViewUtils.visible(vRedPacket);
            if (adapter.isScrolling()) {
                vRedPacket.clearAnimation();
            }
        } else {
            ViewUtils.gone(vRedPacket);
        }
    }
}
