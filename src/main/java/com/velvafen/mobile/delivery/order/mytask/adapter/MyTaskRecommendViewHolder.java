/*
 * Binds one OrderTaskInfo row of a task list and handles its two buttons. init takes the hosting
 * Activity from the row view and injects the holder; dadaApiV1, dialogUtil and acceptOperation are
 * never assigned in this class, so they depend on that injection. update stores the current item
 * and adapter, then sets the accept button's label and style, the reject/ignore button, the tag
 * image, the footer and the red-packet marker. Both click handlers read the item that update
 * stored, so update must run before any click. Accepting goes through a confirm dialog and then an
 * AcceptOperation call chosen by item kind; rejecting calls the server and posts a
 * RejectOrderEvent whether it succeeds or fails.
 */
package com.velvafen.mobile.delivery.order.mytask.adapter;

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
import com.velvafen.mobile.delivery.common.annotation.ViewHolderBinding;
import com.velvafen.mobile.delivery.common.rxserver.RxLoadingTransformer;
import com.velvafen.mobile.delivery.common.rxserver.RxServerSubscriber;
import com.velvafen.mobile.delivery.server.ActivityPresenter;
import com.velvafen.mobile.delivery.event.RejectOrderEvent;
import com.velvafen.mobile.delivery.order.operation.accept.AcceptOperation;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.ResponseBody;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.utils.ColorUtils;
import com.velvafen.mobile.delivery.utils.InputStyleHelper;
import com.velvafen.mobile.delivery.utils.TaskDialogHelper;
import com.velvafen.mobile.delivery.view.RefreshListOrderItemView;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.base.mvp.PresenterView;
import com.pelbeza.commons.tools.KeyValueCache;
import app.util3.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

@ViewHolderBinding
public class MyTaskRecommendViewHolder extends TaskListAdapter.ItemHolder<OrderTaskInfo> {
    @BindView(R.id.btn_accept)
    TextView btnAccept;
    @BindView(R.id.ll_accept)
    RelativeLayout llAccept;
    @BindView(R.id.vp_orders)
    RefreshListOrderItemView vpOrders;
    @BindView(R.id.btn_aother_action)
    TextView btnOther;
    @BindView(R.id.empty_footer)
    View emptyFooter;
    @BindView(R.id.iv_first_tag)
    ImageView ivFirstTag;
    @BindView(R.id.iv_red_packet)
    View vRedPacket;
    ActivityPresenter dadaApiV1;
    InputStyleHelper dialogUtil;
    Activity activity;
    TaskListAdapter<OrderTaskInfo> adapter;
    AcceptOperation acceptOperation;
    /**
     * Item last bound by update. The holder is reused, so this changes as rows scroll.
     */
    OrderTaskInfo orderTaskInfo;

    @Override
    public void init(View view) {
        super.init(view);
        // The cast requires the row's context to be an Activity itself; any other context type
        // throws ClassCastException here.
        activity = (Activity) view.getContext();
        ((DadaApplication) activity.getApplication()).getAppComponent().getActivityComponent().inject(this);
    }

    @OnClick
    void clickTakeOrder() {
        // The callback runs only after the rider confirms in the dialog. Its parameter hides the
        // field of the same name.
        dialogUtil.showAcceptDialog(orderTaskInfo, activity, new TaskDialogHelper.AcceptCallback() {
            @Override
            public void onAccept(OrderTaskInfo orderTaskInfo) {

                // There are three cases: an assigned task, an assigned order, or a plain task. The
                // assigned-task call passes 5 and the type-1 task call below passes 6.
                if (orderTaskInfo.isAssignTask()) {
                    Order order = orderTaskInfo.getFirstOrder();
                    Float distance = orderTaskInfo.getDistanceMap().get(order.getId());
                    // The distance is looked up by the first order's id. A missing entry becomes
                    // 0, which also avoids unboxing a null Float.
                    order.setDistanceBetweenYouAndSupplier(distance == null ? 0 : distance);
                    acceptOperation.acceptAssignTask(activity, order,
                            orderTaskInfo.getTaskId(), order.getTask_order_over_time_allowance(), orderTaskInfo, 5);
                } else if (orderTaskInfo.isAssignOrder()) {
                    acceptOperation.acceptAssignOrder(activity, orderTaskInfo.getOrder());
                } else {
                    Task task = orderTaskInfo.getTask();
                    // Type-1 tasks go through the assign-task path with no OrderTaskInfo. Every
                    // other type goes through acceptTask.
                    if (task.getType() == 1) {
                        acceptOperation.acceptAssignTask(activity, orderTaskInfo.getFirstOrder(),
                                task.getTask_id(), task.getTask_order_over_time_allowance(), null, 6);
                    } else {
                        acceptOperation.acceptTask(activity, task);
                    }
                }
            }
        });
    }

    @OnClick
    void action() {

        // Only orders react. For tasks the button is hidden by update, and a click does nothing.
        if (orderTaskInfo.isOrder()) {

            dialogUtil.showOtherDialog(activity, new MultiDialogView.ActionListener() {
                @Override
                public void onClick() {
                    // A PresenterView is needed for the loading indicator and the lifecycle scope.
                    // Without one, the reject is skipped silently.
                    if (orderTaskInfo.getOrder() != null && activity instanceof PresenterView) {
                        final PresenterView presenterView = (PresenterView) activity;
                        // The id is captured before the async call so the event carries the right
                        // order even if the holder is rebound to another item first.
                        final long orderId = orderTaskInfo.getOrder().getId();

                        dadaApiV1.rejectOrder(Transporter.getUserId(), orderTaskInfo.getOrder().getId())
                                .compose(RxLoadingTransformer.<ResponseBody>loading(presenterView, true))
                                .as(presenterView.getScopeProvider())
                                .subscribe(new RxServerSubscriber<ResponseBody>(presenterView) {
                                    @Override
                                    public void onSuccess(ResponseBody other) {
                                        EventBus.getDefault().post(buildEvent(orderId, true));
                                    }

                                    @Override
                                    public void onFailure(BaseException bme) {
                                        // The base failure handling runs first. Then listeners
                                        // still get an event, with ok set to false.
                                        super.onFailure(bme);
                                        EventBus.getDefault().post(buildEvent(orderId, false));
                                    }
                                });
                    }
                }
            });
        }
    }

    private RejectOrderEvent buildEvent(long orderId, boolean success) {
        RejectOrderEvent rejectOrderEvent = new RejectOrderEvent();
        rejectOrderEvent.setOrderId(orderId);
        rejectOrderEvent.setOk(success);
        return rejectOrderEvent;
    }

    @Override
    public void update(OrderTaskInfo orderTaskInfo, TaskListAdapter<OrderTaskInfo> adapter) {
        this.orderTaskInfo = orderTaskInfo;
        this.adapter = adapter;

        // The order count drives the accept label in the last branch below.
        List<Order> orders = orderTaskInfo.getOrderList();

        // Label priority is help-buy first, then a cached biz type of 20 (plain label regardless
        // of count), then a count label. For example, 3 orders give "接单（共3单）" and 1 order gives
        // "接单".
        if (orderTaskInfo.getFirstOrder().isHelpBuyOrder()) {
            btnAccept.setText(R.string.accept_order_help_buy);
            btnAccept.setTextColor(ColorUtils.getColor(convertView.getContext(), R.color.bt_text_color_warnings));
            llAccept.setBackgroundResource(R.drawable.bg_btn_warnings);
        } else if (KeyValueCache.getInstance().getInt("luodi_biz_type", -1) == 20) {
            btnAccept.setText("接单");
            btnAccept.setTextColor(ColorUtils.getColor(convertView.getContext(), R.color.selector_btn_white_txt));
            llAccept.setBackgroundResource(R.drawable.selector_btn_primary_blue);
        } else {
            btnAccept.setText(orders.size() == 1 ? "接单" : String.format("接单（共%d单）", orders.size()));
            btnAccept.setTextColor(ColorUtils.getColor(convertView.getContext(), R.color.selector_btn_white_txt));
            llAccept.setBackgroundResource(R.drawable.selector_btn_primary_blue);
        }

        // The button is visible only for orders when the cached biz type is not 20. The label is
        // still set when the button is hidden.
        btnOther.setVisibility(this.orderTaskInfo.isOrder() && KeyValueCache.getInstance().getInt("luodi_biz_type", -1) != 20 ? View.VISIBLE : View.GONE);
        btnOther.setText(this.orderTaskInfo.isOrder() ? "拒绝" : "忽略");
        vpOrders.setOrderTaskInfo(orderTaskInfo);
        vpOrders.setInRefresh(false);


        // Only the list's last row shows the footer. With 4 items, position 3 shows it. Both
        // branches set visibility because reused holders keep old state.
        if (adapter.getPosition(orderTaskInfo) == adapter.getDataList().size() - 1) {
            emptyFooter.setVisibility(View.VISIBLE);
        } else {
            emptyFooter.setVisibility(View.GONE);
        }

        // Tag priority is rookie, then high-value, then assigned-task dispatch tags; otherwise the
        // tag is hidden.
        if (orderTaskInfo.getFirstOrder().isRookieOrder()) {
            ViewUtils.show(ivFirstTag);
            ivFirstTag.setBackgroundResource(R.drawable.tiro_first);
        } else if (orderTaskInfo.getFirstOrder().isHighValueOrder()) {
            ViewUtils.show(ivFirstTag);
            ivFirstTag.setBackgroundResource(R.drawable.credit_first);
        } else if (orderTaskInfo.isAssignTask()) {
            // This records show location 2 on the assign task every time the row is bound.
            orderTaskInfo.getAssignTask().addShowLocation(2);
            ViewUtils.show(ivFirstTag);
            switch (orderTaskInfo.getDispatch_tags()) {
                // Tag 0 hides the image again after the show above. Values other than 1 or 2 fall
                // to the default image.
                case 0:
                    ViewUtils.hide(ivFirstTag);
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
            ViewUtils.hide(ivFirstTag);
        }

        // The marker appears only for assigned red-packet tasks. Its animation is cleared while
        // the adapter is refreshing.
        if (orderTaskInfo.isAssignTask()) {
            if (orderTaskInfo.getAssignTask().isRedPacketTask()) {
                ViewUtils.show(vRedPacket);
                if (adapter.isRefreshing()) {
                    vRedPacket.clearAnimation();
                }
            } else {
                ViewUtils.hide(vRedPacket);
            }
        } else {
            ViewUtils.hide(vRedPacket);
        }
    }
}
