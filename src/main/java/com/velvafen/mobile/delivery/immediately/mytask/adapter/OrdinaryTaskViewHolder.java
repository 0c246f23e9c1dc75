/*
 * Renders one order or task entry in a task list and starts the accept flow when the accept area
 * is tapped. update styles the accept button for help-buy versus other orders and for sleeping
 * versus active couriers. It also fills the order pager, picks a corner tag and shows or hides the
 * red-packet marker. A tap passes through sleep and login checks, then opens a confirm dialog
 * whose callback hands the order or task to the injected AcceptOrderOperation. init must run
 * first, since it sets the activity and injects the operation and dialog helper, and update must
 * run before a click so orderTaskInfo is set.
 */
package com.velvafen.mobile.delivery.immediately.mytask.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.adapter.TaskListAdapter;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.common.annotation.Keep;
import com.velvafen.mobile.delivery.order.operation.accept.AcceptOrderOperation;
import com.velvafen.mobile.delivery.pojo.GlobalKey;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.user.login.LoginNavigator;
import com.velvafen.mobile.delivery.utils.ColorUtils;
import com.velvafen.mobile.delivery.utils.InputStyleHelper;
import com.velvafen.mobile.delivery.utils.TaskDialogListener;
import com.velvafen.mobile.delivery.view.RefreshListOrderItemView;
import com.pelbeza.commons.tools.ParamBuilder;
import com.pelbeza.commons.tools.ViewUtils;
import com.pelbeza.commons.view.ShadowView;

import java.util.List;

@Keep
public class OrdinaryTaskViewHolder extends TaskListAdapter.ItemViewHolder<OrderTaskInfo> {
    /**
     * Injected in init; it performs the accept call once the user confirms a dialog.
     */
    AcceptOrderOperation acceptOrderOperation;
    Activity activity;
    @BindView
    TextView btnAccept;
    /**
     * Injected in init; it shows the sleep, accept-order and accept-task dialogs.
     */
    InputStyleHelper dialogUtil;
    @BindView
    ImageView ivFirstTag;
    @BindView
    RelativeLayout llAccept;
    /**
     * Holds the entry last passed to update; clickTakeOrder reads it to decide which dialog to
     * open.
     */
    OrderTaskInfo orderTaskInfo;
    @BindView
    ShadowView svAccept;
    @BindView
    View vRedPacket;
    @BindView
    RefreshListOrderItemView vpOrders;

    @Override // com.velvafen.mobile.delivery.common.adapter.TaskListAdapter.ItemViewHolder
    public void init(View convertView) {
        super.init(convertView);
        // The row's context is cast to Activity, so the row must be inflated with an Activity
        // context. The same activity is reused for the dialogs and for login navigation.
        this.activity = (Activity) convertView.getContext();
        ((DadaApplication) this.activity.getApplication()).getAppComponent().viewHolderComponent().inject(this);
    }

    @Override // com.velvafen.mobile.delivery.common.adapter.TaskListAdapter.ItemViewHolder
    public void update(OrderTaskInfo orderTaskInfo, TaskListAdapter<OrderTaskInfo> adapter) {
        this.orderTaskInfo = orderTaskInfo;
        List<Order> orderList = orderTaskInfo.getOrderList();
        // Help-buy orders get the warning colours and their own label, and all other orders get
        // the primary colours. In both branches a sleeping courier sees the disabled background
        // instead of the normal one.
        if (orderTaskInfo.getFirstOrder().isHelpBuyOrder()) {
            this.btnAccept.setTextColor(ColorUtils.getColor(this.convertView.getContext(), R.color.bt_text_color_warnings));
            this.btnAccept.setText(R.string.accept_order_help_buy);
            if (Transporter.isTransporterSleep()) {
                this.llAccept.setBackgroundResource(R.drawable.shape_btn_warnings_disable);
            } else {
                this.llAccept.setBackgroundResource(R.drawable.bg_btn_warnings);
            }
            this.svAccept.setShadowColor(adapter.getContext().getResources().getColor(R.color.O_5), adapter.getContext().getResources().getColor(R.color.O_2));
        } else {
            this.btnAccept.setTextColor(ColorUtils.getColor(this.convertView.getContext(), R.color.bt_text_color_primary));
            // A single order shows the plain label, and more than one uses the counted format, so
            // a task of 3 orders puts 3 into the text.
            this.btnAccept.setText(orderList.size() == 1 ? "接单" : String.format("接单（共%d单）", Integer.valueOf(orderList.size())));
            if (Transporter.isTransporterSleep()) {
                this.llAccept.setBackgroundResource(R.drawable.shape_btn_primary_disable);
            } else {
                this.llAccept.setBackgroundResource(R.drawable.bg_btn_primary);
            }
            this.svAccept.setShadowColor(adapter.getContext().getResources().getColor(R.color.B_5), adapter.getContext().getResources().getColor(R.color.B_2));
        }
        this.vpOrders.setOrderTaskInfo(orderTaskInfo);
        // Tags are chosen in this order: rookie, then high-value, then assigned task. Any other
        // entry hides the tag.
        if (orderTaskInfo.getFirstOrder().isRookieOrder()) {
            ViewUtils.show(this.ivFirstTag);
            this.ivFirstTag.setBackgroundResource(R.drawable.tiro_first);
        } else if (orderTaskInfo.getFirstOrder().isHighValueOrder()) {
            ViewUtils.show(this.ivFirstTag);
            this.ivFirstTag.setBackgroundResource(R.drawable.credit_first);
        } else if (orderTaskInfo.isAssignTask()) {
            // Records a display of this assigned task, passing the argument 1, each time the row
            // is bound.
            orderTaskInfo.getAssignTask().addShowLocation(1);
            ViewUtils.show(this.ivFirstTag);
            // Dispatch tag 0 hides the tag that was just shown, 1 and 2 pick their own images, and
            // any other value falls back to a default image.
            switch (orderTaskInfo.getDispatch_tags()) {
                case 0:
                    ViewUtils.hide(this.ivFirstTag);
                    break;
                case 1:
                    this.ivFirstTag.setBackgroundResource(R.drawable.king_first);
                    break;
                case 2:
                    this.ivFirstTag.setBackgroundResource(R.drawable.gold_first);
                    break;
                default:
                    this.ivFirstTag.setBackgroundResource(R.drawable.just_first);
                    break;
            }
        } else {
            ViewUtils.hide(this.ivFirstTag);
        }
        // The red-packet flag comes from the assigned task when there is one, otherwise from the
        // plain task.
        if (orderTaskInfo.isAssignTask()) {
            handleRedPacket(adapter, orderTaskInfo.getAssignTask().isRedPacketTask());
        } else {
            handleRedPacket(adapter, orderTaskInfo.getTask().isRedPacketTask());
        }
    }

    /**
     * When the flag is set, the marker is shown and any animation on it is cleared if the adapter
     * has animations disabled; otherwise the marker is hidden.
     */
    private void handleRedPacket(TaskListAdapter<OrderTaskInfo> adapter, boolean isRedPacket) {
        if (isRedPacket) {
            ViewUtils.show(this.vRedPacket);
            if (adapter.isAnimationDisabled()) {
                this.vRedPacket.clearAnimation();
                return;
            }
            return;
        }
        ViewUtils.hide(this.vRedPacket);
    }

    /**
     * Checks run in order: a logged-in but sleeping courier gets the sleep dialog, and a
     * logged-out user is sent to login. After that, plain orders and tasks each get their own
     * confirm dialog.
     */
    @OnClick
    void clickTakeOrder() {
        if (Transporter.isLogin() && Transporter.get().isSleep()) {
            this.dialogUtil.showSleepDialog(this.activity);
        } else if (!Transporter.isLogin()) {
            LoginNavigator.toLogin(this.activity);
        } else if (this.orderTaskInfo.isOrder()) {
            this.dialogUtil.showAcceptOrderDialog(this.activity, this.orderTaskInfo, new TaskDialogListener.Callback() { // from class: com.velvafen.mobile.delivery.immediately.mytask.adapter.OrdinaryTaskViewHolder.1
                @Override // com.velvafen.mobile.delivery.utils.TaskDialogListener.Callback
                public void onConfirm(OrderTaskInfo orderTaskInfo) {
                    OrdinaryTaskViewHolder.this.acceptOrderOperation.acceptOrder(OrdinaryTaskViewHolder.this.activity, orderTaskInfo.getOrder());
                }
            });
        } else {
            this.dialogUtil.showAcceptTaskDialog(this.orderTaskInfo, this.activity, new TaskDialogListener.Callback() { // from class: com.velvafen.mobile.delivery.immediately.mytask.adapter.OrdinaryTaskViewHolder.2
                @Override // com.velvafen.mobile.delivery.utils.TaskDialogListener.Callback
                public void onConfirm(OrderTaskInfo orderTaskInfo) {
                    // Sends a real-time log event carrying the device UUID before any accept call
                    // is made.
                    AppLogSender.setRealTimeLog(String.valueOf(1006005), ParamBuilder.of("uuid", GlobalKey.UUID).build());
                    // For an assigned task the first order is accepted. Its distance is first
                    // copied from the entry's distance map, keyed by order id, with a missing
                    // entry treated as 0. The call passes the whole entry and the final argument
                    // 7.
                    if (orderTaskInfo.isAssignTask()) {
                        Order order = orderTaskInfo.getFirstOrder();
                        Float distance = orderTaskInfo.getDistanceMap().get(order.getId());
                        if (distance == null) {
                            distance = Float.valueOf(0.0f);
                        }
                        order.setDistanceBetweenYouAndSupplier(distance.floatValue());
                        OrdinaryTaskViewHolder.this.acceptOrderOperation.acceptTaskOrder(OrdinaryTaskViewHolder.this.activity, order, orderTaskInfo.getTaskId(), order.getTask_order_over_time_allowance(), orderTaskInfo, 7);
                        return;
                    }
                    Task task = orderTaskInfo.getTask();
                    // A task of type 1 accepts its first order with the task id, the task's
                    // allowance, no entry and the final argument 8. Any other type is accepted as
                    // a whole task.
                    if (task.getType() == 1) {
                        OrdinaryTaskViewHolder.this.acceptOrderOperation.acceptTaskOrder(OrdinaryTaskViewHolder.this.activity, orderTaskInfo.getFirstOrder(), task.getTask_id(), task.getTask_order_over_time_allowance(), null, 8);
                    } else {
                        OrdinaryTaskViewHolder.this.acceptOrderOperation.acceptTask(OrdinaryTaskViewHolder.this.activity, task);
                    }
                }
            });
        }
    }
}
