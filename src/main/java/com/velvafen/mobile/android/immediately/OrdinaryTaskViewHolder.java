/*
 * Renders one order or task row in the home list and handles its accept button. init takes the
 * activity from the row view's context and injects dependencies. update stores the OrderTaskInfo
 * and styles the accept button, tag icon and red packet marker. clickTakeOrder uses the stored
 * item to show the sleep dialog, open the login screen, or show an accept dialog whose callback
 * calls OrderAcceptOperation, so update must run before any click.
 */
package com.velvafen.mobile.android.immediately;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.android.common.utils.CodeInputHelper;
import com.velvafen.mobile.android.common.utils.ColorUtils;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.android.home.activity.ActivityLogin;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.presenter.operation.OrderAcceptOperation;
import com.velvafen.mobile.android.view.RefreshListOrderItemView;
import com.pelbeza.commons.tools.ViewVisibilityUtils;
import com.pelbeza.commons.view.ShadowView;

import java.util.List;

import javax.inject.Inject;

@ItemLayout(layout = R.layout.item_order_refresh_v3)
public class OrdinaryTaskViewHolder extends HolderAdapter.ItemViewHolder<OrderTaskInfo> {
    Activity activity;
    @Inject
    OrderAcceptOperation acceptOrderOperation;
    @Inject
    CodeInputHelper dialogUtil;
    /**
     * The last bound item, replaced on each update as the holder is reused for other rows.
     */
    OrderTaskInfo orderTaskInfo;

    @BindView
    ShadowView svAccept;
    @BindView
    TextView btnAccept;
    @BindView
    RefreshListOrderItemView vpOrders;
    @BindView
    ImageView ivFirstTag;
    @BindView
    View vRedPacket;
    @BindView
    RelativeLayout llAccept;

    @Override
    public void init(View view) {
        super.init(view);
        // The row view must carry an Activity context, or the cast throws ClassCastException.
        activity = (Activity) view.getContext();
        ((DadaApplication) activity.getApplication()).getAppComponent().viewComponent().injectViewHolder(this);
    }

    @OnClick
    void clickTakeOrder() {
        // Sleep state is checked before login, so a sleeping rider sees the sleep dialog even when
        // logged out.
        if (Transporter.isTransporterSleep()) {
          dialogUtil.showSleepDialog(activity);
        } else if (!Transporter.isLogin()) {
            activity.startActivity(new Intent(activity, ActivityLogin.class));
        } else {
            if (orderTaskInfo.isOrder()) {  //单条订单
                dialogUtil.showAcceptOrderDialog(activity, orderTaskInfo,
                        new DialogUtil.OnAcceptListener() {
                            @Override
                            public void onAccept(OrderTaskInfo orderTaskInfo) {
                                acceptOrderOperation.acceptOrder(activity, orderTaskInfo.getOrder());
                            }
                        });
            } else {  //多单
                dialogUtil.showAcceptTaskDialog(orderTaskInfo, activity, new DialogUtil.OnAcceptListener() {
                    @Override
                    public void onAccept(OrderTaskInfo orderTaskInfo) {
                        //优选单
                        if (orderTaskInfo.isAssignTask()) {
                            Order order = orderTaskInfo.getFirstOrder();
                            Float distance = orderTaskInfo.getDistanceMap().get(order.getId());
                            order.setDistanceBetweenYouAndSupplier(distance == null ? 0 : distance);
                            acceptOrderOperation.acceptTaskOrder(activity, order, orderTaskInfo.getTaskId(), order.getTask_order_over_time_allowance(), orderTaskInfo);
                        }  else {
                            Task task = orderTaskInfo.getTask();
                            // Type 1 accepts only the first order under the task id; any other
                            // type accepts the whole task.
                            if (task.getType() == 1) {
                                acceptOrderOperation.acceptTaskOrder(activity, orderTaskInfo.getFirstOrder(), task.getTask_id(), task.getTask_order_over_time_allowance(), null);
                            } else {
                                acceptOrderOperation.acceptTask(activity, task);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void update(OrderTaskInfo orderTaskInfo, HolderAdapter<OrderTaskInfo> adapter) {
        this.orderTaskInfo = orderTaskInfo;
        List<Order> orderList = orderTaskInfo.getOrderList();
        // Help-buy rows use warning colors and a help-buy label; other rows use primary colors.
        if (orderTaskInfo.getFirstOrder().isHelpBuyOrder()) {
            btnAccept.setTextColor(ColorUtils.getColorStateList(convertView.getContext(), R.color.bt_text_color_warnings));
            btnAccept.setText(R.string.accept_order_help_buy);
            // While sleeping, only the background switches to a disabled look; the click handler
            // still runs and shows the sleep dialog.
            if (Transporter.isTransporterSleep()) {
                llAccept.setBackgroundResource(R.drawable.shape_btn_warnings_disable);
            } else {
                llAccept.setBackgroundResource(R.drawable.bg_btn_warnings);
            }
            svAccept.setShadowColors(adapter.getContext().getResources().getColor(R.color.O_5)
                    , adapter.getContext().getResources().getColor(R.color.O_2));
        } else {
            btnAccept.setTextColor(ColorUtils.getColorStateList(convertView.getContext(), R.color.bt_text_color_primary));
            // The label includes the order count when there is more than one order, for example 3
            // orders show the count 3.
            btnAccept.setText(orderList.size() == 1 ? "接单" : String.format("接单（共%d单）", orderList.size()));
            if (Transporter.isTransporterSleep()) {
                llAccept.setBackgroundResource(R.drawable.shape_btn_primary_disable);
            } else {
                llAccept.setBackgroundResource(R.drawable.bg_btn_primary);
            }
            svAccept.setShadowColors(adapter.getContext().getResources().getColor(R.color.B_5)
                    , adapter.getContext().getResources().getColor(R.color.B_2));
        }
        vpOrders.setOrderTaskInfo(orderTaskInfo);
        // Tag priority: rookie, then high value, then assigned task; otherwise the tag is hidden.
        if (orderTaskInfo.getFirstOrder().isRookieOrder()) {
            ViewVisibilityUtils.show(ivFirstTag);
            ivFirstTag.setBackgroundResource(R.drawable.tiro_first);
        } else if (orderTaskInfo.getFirstOrder().isHighValueOrder()) {
            ViewVisibilityUtils.show(ivFirstTag);
            ivFirstTag.setBackgroundResource(R.drawable.credit_first);
        } else if (orderTaskInfo.isAssignTask()) {
            orderTaskInfo.getAssignTask().addShowLocation(1);
            ViewVisibilityUtils.show(ivFirstTag);
            // Dispatch tag 0 hides the icon, 1 and 2 pick their own images, and any other value
            // such as 3 uses the default image.
            switch (orderTaskInfo.getDispatch_tags()) {
              case 0:
                ViewVisibilityUtils.hide(ivFirstTag);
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
            ViewVisibilityUtils.hide(ivFirstTag);
        }
        // The red packet flag comes from the assigned task for assigned rows, and from the plain
        // task otherwise.
        if (orderTaskInfo.isAssignTask()) {
            handleRedPacket(adapter, orderTaskInfo.getAssignTask().isRedPacketTask());
        } else {
            handleRedPacket(adapter, orderTaskInfo.getTask().isRedPacketTask());
        }
    }

    private void handleRedPacket(HolderAdapter<OrderTaskInfo> adapter, boolean isRedPacketTask) {
        if (isRedPacketTask) {
            ViewVisibilityUtils.show(vRedPacket);
            // While the list scrolls, any running animation is cleared; the list helper replays
            // the animation on exposure.
            if (adapter.isScrolling()) {
                vRedPacket.clearAnimation();
            }
        } else {
            ViewVisibilityUtils.hide(vRedPacket);
        }
    }
}
