/*
 * Binds one OrderTaskInfo to a recommended-order list row and handles its two buttons. The row's
 * accept button, first tag image, red-packet badge and footer are all set from what kind of item
 * it is and where it sits in the adapter. init must run first, because it casts the context to an
 * Activity and fills the injected fields. update stores the item and adapter that the click
 * handlers later read. Tapping the accept area opens an accept dialog and sends the item to one of
 * the accept operations by kind. On orders, the other button confirms, calls the reject API and
 * posts a RejectOrderEvent carrying the outcome.
 */
package com.velvafen.mobile.android.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.di.view.ViewModule;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.pelbeza.commons.base.basemvp.MvpView;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.utils.ColorUtils;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.delivery.event.RejectOrderEvent;
import com.velvafen.mobile.android.order.operation.OrderAcceptOperation;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.view.RefreshListOrderItemView;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.KeyValueCache;
import com.pelbeza.commons.tools.ViewVisibilityUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

import javax.inject.Inject;

@ItemLayout(R.layout.view_item_order_refresh_new)
public class MyTaskRecommendViewHolder extends HolderAdapter.ItemViewHolder<OrderTaskInfo> {

    /**
     * Starts as a directly built instance; the inject call in init assigns the component's
     * instance over it.
     */
    @Inject OrderAcceptOperation acceptOperation = new OrderAcceptOperation();
    @Inject IDialogUtil dialogUtil;
    @Inject IDadaApiV1 dadaApiV1;
    @BindView(R.id.btn_accept) TextView btnAccept;
    @BindView(R.id.btn_aother_action) TextView btnOther;
    @BindView(R.id.ll_accept) RelativeLayout llAccept;
    @BindView(R.id.vp_orders) RefreshListOrderItemView vpOrders;
    @BindView(R.id.empty_footer) View emptyFooter;
    @BindView(R.id.iv_first_tag) ImageView ivFirstTag;
    @BindView(R.id.iv_red_packet) View vRedPacket;

    /**
     * The item, activity and adapter are null until init and the first update run, and both click
     * handlers read the item and activity.
     */
    OrderTaskInfo orderTaskInfo;
    Activity activity;
    HolderAdapter<OrderTaskInfo> adapter;

    @Override
    public void init(View convertView) {
        super.init(convertView);
        Context context = convertView.getContext();
        // The row's context must be an Activity, or this cast throws; the injection below reaches
        // the application through it.
        activity = (Activity) context;
        ((DadaApplication) activity.getApplication()).getAppComponent()
                .plus(new ViewModule()).inject(this);
    }

    @OnClick(R.id.ll_accept) void clickTakeOrder() {
        dialogUtil.showAcceptDialog(orderTaskInfo, activity, new DialogUtil
                .OnAcceptListener() {
            @Override
            public void onAccept(OrderTaskInfo orderTaskInfo) {
                // The dialog hands back an item, which shadows the field. Assigned tasks are
                // checked before assigned orders, and anything else is treated as a plain task.
                if (orderTaskInfo.isAssignTask()) {
                    Order acceptOrder = orderTaskInfo.getFirstOrder();
                    // The distance map is keyed by order id; an id with no entry is stored as 0
                    // rather than left null.
                    Float distanceBetweenYouAndSupplier = orderTaskInfo.getDistanceMap()
                            .get(acceptOrder.getId());
                    acceptOrder.setDistanceBetweenYouAndSupplier(
                            distanceBetweenYouAndSupplier == null ? 0
                                    : distanceBetweenYouAndSupplier);
                    acceptOperation.acceptOrder(activity, acceptOrder, orderTaskInfo.getTaskId(),
                            acceptOrder.getTask_order_over_time_allowance(), orderTaskInfo);
                } else if (orderTaskInfo.isAssignOrder()) {
                    acceptOperation.acceptSingleOrder(activity, orderTaskInfo.getOrder());
                } else {
                    Task task = orderTaskInfo.getTask();
                    // A task of type 1 is accepted as its first order with a null item, while
                    // other task types go through acceptTask with the whole task.
                    if (task.getType() == 1) {
                        acceptOperation.acceptOrder(activity, orderTaskInfo.getFirstOrder(), task
                                        .getTask_id(), task.getTask_order_over_time_allowance(),
                                null);
                    } else {
                        acceptOperation.acceptTask(activity, task);
                    }
                }
            }
        });
    }

    @OnClick(R.id.btn_aother_action) void action() {
        // Nothing happens for items that are not orders; update also hides this button for them.
        if (orderTaskInfo.isOrder()) { //普通单
            dialogUtil.showConfirmDialog(activity, new MultiDialogView.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Returns quietly when there is no order or the activity cannot act as an
                    // MvpView, since the scheduler transform and autoDisposable below both need
                    // one.
                    if (orderTaskInfo.getOrder() == null || !(activity instanceof MvpView))
                        return;

                    final MvpView mvpView = (MvpView) activity;
                    // The id is captured before the async call, so both callbacks report the order
                    // that was rejected even if update rebinds this holder meanwhile.
                    final long id = orderTaskInfo.getOrder().getId();
                    dadaApiV1.rejectAssignOrder(Transporter.getUserId(), orderTaskInfo.getOrder().getId())
                            .compose(RxTransformers.applySchedulers(mvpView, true))
                            .as(mvpView.<ResponseBody>autoDisposable())
                            .subscribe(new ResponseSubscriber<ResponseBody>(mvpView) {
                                public void postSuccessEvent(ResponseBody rb) {
                                    EventBus.getDefault().post(buildEvent(id, true));
                                }

                                @Override
                                public void onSuccess(ResponseBody body) {
                                    postSuccessEvent(body);
                                }

                                @Override
                                public void onFailure(BaseException e) {
                                    // The base handler runs first for its standard error handling.
                                    // A failure event for the same id is then posted so listeners
                                    // learn the outcome either way.
                                    super.onFailure(e);
                                    EventBus.getDefault().post(buildEvent(id, false));
                                }
                            });
                }
            });
        }
    }

    private RejectOrderEvent buildEvent(long id, boolean isSuccess) {
        final RejectOrderEvent event = new RejectOrderEvent();
        event.setOrderId(id);
        event.setOk(isSuccess);
        return event;
    }

    @Override
    public void update(OrderTaskInfo orderTaskInfo, final HolderAdapter<OrderTaskInfo> adapter) {
        this.orderTaskInfo = orderTaskInfo;
        this.adapter = adapter;
        List<Order> orders = orderTaskInfo.getOrderList();
        // A help-buy first order takes precedence over the cached business type and gets the
        // warning styling. Cached type 20 gets the plain accept label with no count.
        if (orderTaskInfo.getFirstOrder().isHelpBuyOrder()) {
            btnAccept.setText(R.string.accept_order_help_buy);
            btnAccept.setTextColor(
                    ColorUtils.getColor(convertView.getContext(), R.color.bt_text_color_warnings));
            llAccept.setBackgroundResource(R.drawable.bg_btn_warnings);
        } else if (KeyValueCache.getInstance().getInt("luodi_biz_type", -1) == 20) {
            btnAccept.setText("接单");
            btnAccept.setTextColor(
                    ColorUtils.getColor(convertView.getContext(), R.color.bt_text_color_primary));
            llAccept.setBackgroundResource(R.drawable.bg_btn_primary);
        } else {
            // The count appears only for multiple orders: three orders give the label with 3
            // filled in, and one order gives the bare label.
            btnAccept.setText(
                    orders.size() == 1 ? "接单" : String.format("接单（共%d单）", orders.size()));
            btnAccept.setTextColor(
                    ColorUtils.getColor(convertView.getContext(), R.color.bt_text_color_primary));
            llAccept.setBackgroundResource(R.drawable.bg_btn_primary);
        }
        // Shown only for orders, and only when the cached type is not 20; a missing key reads as
        // -1, so the button stays visible.
        btnOther.setVisibility(
                (this.orderTaskInfo.isOrder()
                        && KeyValueCache.getInstance().getInt("luodi_biz_type", -1) != 20) ? View
                        .VISIBLE : View.GONE);
        btnOther.setText(this.orderTaskInfo.isOrder() ? "拒绝" : "忽略");
        vpOrders.setOrderTaskInfo(orderTaskInfo);
        vpOrders.setInRefresh(false);

        // Only the last item shows the footer. For example, with 5 items the one at position 4
        // gets it.
        if (adapter.getPosition(orderTaskInfo) == adapter.getData().size() - 1) {
            emptyFooter.setVisibility(View.VISIBLE);
        } else {
            emptyFooter.setVisibility(View.GONE);
        }
        // Tag priority is rookie, then high value, then assigned-task dispatch tag; any other item
        // hides the tag.
        if (orderTaskInfo.getFirstOrder().isRookieOrder()) {
            ViewVisibilityUtils.show(ivFirstTag);
            ivFirstTag.setBackgroundResource(R.drawable.tiro_first);
        } else if (orderTaskInfo.getFirstOrder().isHighValueOrder()) {
            ViewVisibilityUtils.show(ivFirstTag);
            ivFirstTag.setBackgroundResource(R.drawable.credit_first);
        } else if (orderTaskInfo.isAssignTask()) {
            // Runs on every bind of an assigned task, including rebinds while scrolling.
            orderTaskInfo.getAssignTask().addShowLocation(2);
            ViewVisibilityUtils.show(ivFirstTag);
            // A dispatch tag of 0 hides the tag, 1 and 2 pick their own drawables, and every other
            // value falls to the default drawable.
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
        // The badge shows only for assigned tasks whose task is a red-packet task. While the
        // adapter is scrolling, its animation is cleared.
        if (orderTaskInfo.isAssignTask()) {
            if (orderTaskInfo.getAssignTask().isRedPacketTask()) {
                ViewVisibilityUtils.show(vRedPacket);
                if (adapter.isScrolling()) {
                    vRedPacket.clearAnimation();

                }
            } else {
                ViewVisibilityUtils.hide(vRedPacket);
            }
        } else {
            ViewVisibilityUtils.hide(vRedPacket);
        }
    }
}
