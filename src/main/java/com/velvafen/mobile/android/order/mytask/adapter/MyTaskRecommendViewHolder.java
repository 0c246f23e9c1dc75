/*
 * Fills one row of a recommended-task list from an OrderTaskInfo and handles the row's two
 * buttons. init gets the hosting Activity from the row's context and injects the dialog helper,
 * accept operation and API client. update stores the item and adapter in fields that the click
 * handlers read later, so update must run before any tap. clickTakeOrder opens an accept dialog
 * and sends the confirmed item to one of three accept calls, chosen by the item's kind. action,
 * for orders only, opens a reject dialog, sends a reject request and posts a RejectOrderEvent on
 * EventBus with a success flag whether the request succeeds or fails.
 */
package com.velvafen.mobile.android.order.mytask.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.api.DadaApiV1;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.delivery.event.RejectOrderEvent;
import com.velvafen.mobile.android.order.operation.accept.AcceptOrderOperation;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.utils.AcceptDialogHelper;
import com.velvafen.mobile.android.utils.ColorUtils;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.android.view.RefreshListOrderItemView;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.base.basemvp.MvpView;
import app.util3.SharedPrefs;
import com.pelbeza.commons.tools.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import javax.inject.Inject;

/**
 * 我的任务-推荐tab的ViewHolder类
 */

@ItemLayout(R.layout.view_item_order_refresh_new)
public class MyTaskRecommendViewHolder extends HolderAdapter.ItemViewHolder<OrderTaskInfo> {

    /**
     * Set in init from the row's context; it hosts both dialogs and, when it implements MvpView,
     * also drives the reject request.
     */
    Activity activity;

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
    @BindView(R.id.v_red_packet)
    View vRedPacket;

    /**
     * Injected fields stay null until init calls inject(this), so no click or update may use them
     * before init.
     */
    @Inject
    DialogUtil dialogUtil;
    @Inject
    AcceptOrderOperation acceptOperation;
    @Inject
    DadaApiV1 dadaApiV1;


    /**
     * The cast throws ClassCastException if the row was inflated with a non-Activity context;
     * inject must come after it because the component is reached through the activity's
     * application.
     */
    @Override
    public void init(View convertView) {
        super.init(convertView);
        activity = (Activity) convertView.getContext();
        ((DadaApplication) activity.getApplication()).getAppComponent()
                .activityComponent().inject(this);
    }

    /**
     * Replaced on every update, so for a reused row these always point at the item most recently
     * bound.
     */
    OrderTaskInfo orderTaskInfo;
    HolderAdapter<OrderTaskInfo> adapter;

    /**
     * The binding class calls this for taps on ll_accept; the dialog hands back the item to
     * accept.
     */
    @OnClick
    void clickTakeOrder() {
        dialogUtil.showAcceptDialog(orderTaskInfo, activity, new AcceptDialogHelper.AcceptListener() {
            @Override
            public void onAccept(OrderTaskInfo info) {
                // The branches are checked in order, so an item that is both an assigned task and
                // an assigned order takes the first branch.
                if (info.isAssignTask()) {
                    Order order = info.getFirstOrder();
                    // The distance is looked up by the first order's id, and a missing entry
                    // becomes 0; with a map of {42: 1.5} and order id 42 the distance is 1.5,
                    // while id 43 gives 0.
                    Float distance = info.getDistanceMap().get(order.getId());
                    order.setDistanceBetweenYouAndSupplier(distance == null ? 0 : distance);
                    //接单
                    acceptOperation.acceptOrder(activity, order, info.getTaskId(),
                            order.getTask_order_over_time_allowance(), info, 5);
                } else if (info.isAssignOrder()) {
                    acceptOperation.acceptAssignOrder(activity, info.getOrder());
                } else {
                    // For a plain task, type 1 is accepted through its first order with the task's
                    // id and allowance and no info object; every other type accepts the whole
                    // task.
                    Task task = info.getTask();
                    if (task.getType() == 1) {
                        acceptOperation.acceptOrder(activity, info.getFirstOrder(), task.getTask_id(), task.getTask_order_over_time_allowance(), null, 6);
                    } else {
                        acceptOperation.acceptTask(activity, task);
                    }
                }
            }
        });
    }

    /**
     * The binding class calls this for taps on btn_aother_action; items that are not orders do
     * nothing, and update hides the button for them anyway.
     */
    @OnClick
    void action() {
        if (orderTaskInfo.isOrder()) {
            dialogUtil.showRejectDialog(activity, new MultiDialogView.OnDialogClickListener() {
                @Override
                public void onClick() {
                    // The request needs the activity as an MvpView for compose and as, so it is
                    // skipped when there is no order or the activity is not one.
                    if (orderTaskInfo.getOrder() != null && activity instanceof MvpView) {
                        final MvpView activity1 = (MvpView) activity;
                        // The id is captured before the async call so both events carry the
                        // rejected order's id even if a later update rebinds this row to another
                        // item.
                        final long orderId = orderTaskInfo.getOrder().getId();
                        dadaApiV1.rejectOrder(Transporter.getUserId(), orderTaskInfo.getOrder().getId())
                                .compose(ResponseTransformer.transform(activity1, true))
                                .as(activity1.lifecycleConverter())
                                .a(new ResponseSubscriber(activity1) {
                                    @Override
                                    public void onSuccess(Object data) {
                                        postResult((ResponseBody) data);
                                    }

                                    public void postResult(ResponseBody responseBody) {
                                        EventBus.getDefault().post(buildEvent(orderId, true));
                                    }

                                    @Override
                                    public void onFailure(BaseException e) {
                                        // The base failure handling runs first, then listeners
                                        // receive the same event with success set to false.
                                        super.onFailure(e);
                                        EventBus.getDefault().post(buildEvent(orderId, false));
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * Builds the event that both reject callbacks post, differing only in the success flag.
     */
    private RejectOrderEvent buildEvent(long orderId, boolean success) {
        RejectOrderEvent rejectOrderEvent = new RejectOrderEvent();
        rejectOrderEvent.setOrderId(orderId);
        rejectOrderEvent.setSuccess(success);
        return rejectOrderEvent;
    }

    /**
     * Also reads getFirstOrder repeatedly, so the item must have a first order.
     */
    @Override
    public void update(OrderTaskInfo orderTaskInfo, HolderAdapter<OrderTaskInfo> adapter) {
        this.orderTaskInfo = orderTaskInfo;
        this.adapter = adapter;

        List<Order> orders = orderTaskInfo.getOrderList();
        // Help-buy orders get the warning label and styling; all others get the primary styling,
        // with a label chosen by the stored int luodi_biz_type (default -1).
        if (orderTaskInfo.getFirstOrder().isHelpBuyOrder()) {
            btnAccept.setText(R.string.accept_order_help_buy);
            btnAccept.setTextColor(ColorUtils.getColor(convertView.getContext(), R.color.bt_text_color_warnings));
            llAccept.setBackgroundResource(R.drawable.bg_btn_warnings);
        } else {
            if (SharedPrefs.getInstance().getInt("luodi_biz_type", -1) == 20) {
                btnAccept.setText("接单");
                btnAccept.setTextColor(ColorUtils.getColor(convertView.getContext(), R.color.bt_text_color_primary));
                llAccept.setBackgroundResource(R.drawable.bg_btn_primary);
            } else {
                // With one order the label is "接单"; with three it becomes "接单（共3单）".
                btnAccept.setText(orders.size() == 1 ? "接单" : String.format("接单（共%d单）", orders.size()));
                btnAccept.setTextColor(ColorUtils.getColor(convertView.getContext(), R.color.bt_text_color_primary));
                llAccept.setBackgroundResource(R.drawable.bg_btn_primary);
            }
        }

        // The reject button shows only for orders and only when luodi_biz_type is not 20.
        btnOther.setVisibility(orderTaskInfo.isOrder() && SharedPrefs.getInstance().getInt("luodi_biz_type", -1) != 20 ? View.VISIBLE : View.GONE);

        // Because of the visibility rule above, the "忽略" text is only ever set on a hidden button.
        btnOther.setText(orderTaskInfo.isOrder() ? "拒绝" : "忽略");

        vpOrders.setOrderTaskInfo(orderTaskInfo);

        vpOrders.setInRefresh(false);
        // The footer shows only under the last item; with five items, the one at position 4 shows
        // it and the rest hide it.
        if (adapter.getPosition(orderTaskInfo) == adapter.getItems().size() - 1) {
            emptyFooter.setVisibility(View.VISIBLE);
        } else {
            emptyFooter.setVisibility(View.GONE);
        }

        // The tag follows a priority: rookie, then high value, then dispatch tags for assigned
        // tasks, else hidden; the assigned-task branch also calls addShowLocation(2) on the task
        // each time the row is bound.
        if (orderTaskInfo.getFirstOrder().isRookieOrder()) {
            // 显示新手单标志
            ViewUtils.show(ivFirstTag);
            ivFirstTag.setBackgroundResource(R.drawable.tiro_first);
        } else if (orderTaskInfo.getFirstOrder().isHighValueOrder()) {
            // 显示优质单标志
            ViewUtils.show(ivFirstTag);
            ivFirstTag.setBackgroundResource(R.drawable.credit_first);
        } else {
            //抢单系统标签
            if (orderTaskInfo.isAssignTask()) {
                /*
                 * dispatch_tags: 0 无标签，1 皇冠，2 金牌，其他 默认标签
                 * */
                // 改变showLocation
                orderTaskInfo.getAssignTask().addShowLocation(2);
                // The tag is shown first so that cases 1, 2 and default only need to set the
                // image, and case 0 hides it again.
                ViewUtils.show(ivFirstTag);
                switch (orderTaskInfo.getDispatch_tags()) {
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
        }

        //抢单系统标签
        if (orderTaskInfo.isAssignTask()) {
            // Only assigned red-packet tasks show the marker, and any running animation on it is
            // cleared when the adapter has animations disabled.
            if (orderTaskInfo.getAssignTask().isRedPacketTask()) {
                ViewUtils.show(vRedPacket);
                if (adapter.isAnimationDisabled()) {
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
