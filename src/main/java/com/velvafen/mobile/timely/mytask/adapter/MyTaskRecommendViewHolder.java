/*
 * Binds one recommended task (OrderTaskInfo) into a list row and handles accepting or rejecting
 * it. init caches the activity and the API and dialog helpers once per holder. update runs for
 * each bound item and sets the slide button's label, style and badge images, the reject button,
 * the order list view and the trailing footer. Accepting goes through clickTakeOrder, reached by a
 * tap or a finished slide: it logs an event, then lets dialogUtil confirm before handing off to
 * OrderAcceptor according to the task kind. update must run before either click handler, since
 * both read the orderTaskInfo and adapter fields it sets.
 */
package com.velvafen.mobile.timely.mytask.adapter;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.RejectOrderEvent;
import com.velvafen.mobile.delivery.home.generalsetting.slide.SlideSwitchType;
import com.velvafen.mobile.delivery.order.ExponentialOrderTagView;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.delivery.view.RefreshListOrderItemView;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.velvafen.mobile.ui.view.button.PrimarySlideButton;
import com.lidroid.xutils.exception.BaseException;

import java.util.List;

import app.page.adapter.ModelAdapter;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.delivery.api.TaskOperationApi;
import app.marker.TrackedAction;
import app.common.permission.OrderDialogs;
import app.common.permission.OrderDialogHandler;
import k.i.g.f.m.r0.vibration.VibrationHelper;
import app.order.accept.OrderAcceptor;
import app.mvp.BaseView;
import app.util3.SharedPrefs;
import app.util3.EventParams;
import app.ui.slide.SlideListener;
import jma.touch.JmaTouchReporter;

import org.greenrobot.eventbus.EventBus;

@TrackedAction
public class MyTaskRecommendViewHolder extends ModelAdapter.ViewHolder<OrderTaskInfo> {
    @BindView(R.id.ll_content)
    public LinearLayout llContent;
    @BindView(R.id.psbtn_recommend_accept)
    public PrimarySlideButton psbtnAccept;
    @BindView(R.id.vp_orders)
    public RefreshListOrderItemView vpOrders;
    @BindView(R.id.btn_aother_action)
    public CommonButtonLinearLayout btnOther;
    @BindView(R.id.empty_footer)
    public View emptyFooter;
    @BindView(R.id.recommend_list_exponential_score_reward)
    public ExponentialOrderTagView exponentialScoreRewardTipView;
    /**
     * Taken from the row view's context in init, so the row must be inflated with an Activity
     * context or the cast there throws.
     */
    public Activity activity;
    public OrderAcceptor acceptOperation;
    public OrderDialogHandler dialogUtil;
    /**
     * The item passed to the latest update call; both click handlers act on it.
     */
    public OrderTaskInfo orderTaskInfo;
    public TaskOperationApi dadaApiV1;


    /**
     * Used to find this item's position, both for the footer and for the accept log.
     */
    public ModelAdapter<OrderTaskInfo> adapter;

    @Override
    public void init(View view) {
        super.init(view);
        activity = (Activity) view.getContext();
        dadaApiV1 = DadaApplication.getInstance().getSessionManager();
        dialogUtil = DadaApplication.getInstance().getAppConfig();
        acceptOperation = new OrderAcceptor();
    }

    @Override
    public void update(final OrderTaskInfo orderTaskInfo, final ModelAdapter<OrderTaskInfo> adapter) {
        this.orderTaskInfo = orderTaskInfo;
        this.adapter = adapter;
        // Passing nulls rather than skipping the call keeps this row from showing tips left by an
        // earlier update on the same holder.
        if (orderTaskInfo.getAssignTask() != null && orderTaskInfo.getAssignTask().getDisplayTips() != null) {
            TaskSystemAssign.DisplayTips displayTips = orderTaskInfo.getAssignTask().getDisplayTips();
            exponentialScoreRewardTipView.setTitleAndMessage(displayTips.getTitle(), displayTips.getDesc());
        } else {
            exponentialScoreRewardTipView.setTitleAndMessage(null, null);
        }

        // The slide listener is attached only when the slide setting is on; finishing the slide
        // calls the same clickTakeOrder that a tap triggers.
        boolean isEnabled = VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ACCEPT.name());
        psbtnAccept.setSlideEnable(isEnabled);
        if (isEnabled) {
            psbtnAccept.setOnSlideCompleteListener(new SlideListener() {
                @Override
                public void onSlideStart() {
                    VibrationHelper.INSTANCE.vibrateIfEnabled();
                }

                @Override
                public void onSlideEnd() {
                    clickTakeOrder();
                }

                @Override
                public void onSlideEvent(MotionEvent event) {
                    // Each touch during the slide is forwarded to the reporter together with the
                    // activity.
                    JmaTouchReporter.reportAcceptTouch(activity, event);
                }
            });

        }

        // The label is chosen in priority order: help-buy orders first, then stored biz type 20,
        // then the order count. If the key is absent, the default -1 falls through to the count
        // branch; for example, three orders give the counted label with 3.
        List<Order> orders = orderTaskInfo.getOrderList();
        if (orderTaskInfo.getFirstOrder().isHelpBuyOrder()) {
            psbtnAccept.setText(R.string.accept_order_help_buy);
            psbtnAccept.setButtonStyle(1);
        } else {
            int bizType = SharedPrefs.getInstance().getInt("luodi_biz_type", -1);
            if (bizType == 20) {
                psbtnAccept.setText("接单");
                psbtnAccept.setButtonStyle(1);
            } else {
                psbtnAccept.setText(orders.size() == 1 ? "接单" : String.format("接单（共%d单）", orders.size()));
                psbtnAccept.setButtonStyle(1);
            }
        }

        //转单
        if (orderTaskInfo.getFirstOrder().getTransferToHallOrderInfo() != null && orderTaskInfo.getFirstOrder().getTransferToHallOrderInfo().getTransferOrderType().intValue() == 2) {
            // This overrides any label set above when the first order's transfer type is 2, and
            // switches to style 5; for example, two orders give the counted transfer label with 2.
            psbtnAccept.setText(orders.size() == 1 ? "接受转单" : String.format("接受转单（共%d单）", orders.size()));
            psbtnAccept.setButtonStyle(5);
        }

        // The button is visible only for orders, and only when the stored biz type is not 20.
        btnOther.setVisibility(this.orderTaskInfo.isOrder() && SharedPrefs.getInstance().getInt("luodi_biz_type", -1) != 20 ? View.VISIBLE : View.GONE);
        btnOther.setText(this.orderTaskInfo.isOrder() ? "拒绝" : "忽略");

        vpOrders.setItemViewType(RefreshListOrderItemView.OrderItemType.ORDER_ITEM_TYPE_RECOMMEND);
        vpOrders.setInRefresh(false);
        vpOrders.setOrderTaskInfo(orderTaskInfo);

        // The footer shows only on the last item; for example, with 5 items it shows at position
        // 4.
        if (adapter.getPosition(orderTaskInfo) == adapter.getItems().size() - 1) {
            emptyFooter.setVisibility(View.VISIBLE);
        } else {
            emptyFooter.setVisibility(View.GONE);
        }

        // Badge precedence: rookie, then high value, then the assign task's dispatch tags. Passing
        // -1 clears the image left from a previous bind.
        if (orderTaskInfo.getFirstOrder().isRookieOrder()) {
            psbtnAccept.setButtonRightImage(R.drawable.tiro_first);
        } else if (orderTaskInfo.getFirstOrder().isHighValueOrder()) {
            psbtnAccept.setButtonRightImage(R.drawable.credit_first);
        } else {
            if (orderTaskInfo.isAssignTask()) {
                TaskSystemAssign aTask = orderTaskInfo.getAssignTask();
                // Show location 2 is recorded only in this branch, so rookie or high-value assign
                // tasks never reach it. It is recorded again on every update of the item.
                aTask.addShowLocation(2);
                if (orderTaskInfo.getDispatch_tags() != 0) {
                    // Tags 1, 2 and 4 each get their own drawable, any other non-zero tag gets
                    // just_first, and 0 clears the image.
                    switch (orderTaskInfo.getDispatch_tags()) {
                        case 1:
                            psbtnAccept.setButtonRightImage(R.drawable.king_first);
                            break;
                        case 2:
                            psbtnAccept.setButtonRightImage(R.drawable.gold_first);
                            break;
                        case 4:
                            psbtnAccept.setButtonRightImage(R.drawable.recommend_first);
                            break;
                        default:
                            psbtnAccept.setButtonRightImage(R.drawable.just_first);
                            break;

                    }
                } else {
                    psbtnAccept.setButtonRightImage(-1);
                }

            } else {
                psbtnAccept.setButtonRightImage(-1);
            }
        }

        // The red-packet icon needs both an assign task and its red-packet flag; otherwise it is
        // cleared with -1.
        if (orderTaskInfo.isAssignTask() && orderTaskInfo.getAssignTask().getIsRedPacketTask()) {
            psbtnAccept.setTextRightImage(R.drawable.icon_red_packet);
        } else {
            psbtnAccept.setTextRightImage(-1);
        }
    }

    @OnClick(R.id.btn_aother_action)
    public void action() {
        // Nothing happens for non-orders, which matches the button being hidden for them in
        // update.
        if (orderTaskInfo.isOrder()) {
            dialogUtil.showRejectAssignDialog(activity, new MultiDialogView.DismissListener() {
                @Override
                public void onDismiss() {
                    // The status call needs a BaseView for its retry dialog, progress handling and
                    // auto-dispose. The order id is captured first so the posted event keeps this
                    // order's id even if the holder is rebound before the response.
                    if (orderTaskInfo.getOrder() != null && activity instanceof BaseView) {
                        BaseView baseView = (BaseView) activity;
                        final long orderId = orderTaskInfo.getOrder().getId();
                        dadaApiV1.fetchAcceptStatus(
                                Transporter.getUserId(),
                                orderTaskInfo.getOrder().getId())
                                .compose(RxHelper.retryAndShowDialog(baseView,true))
                                .as(baseView.bindAutoDisposable())
                                .subscribe(new LegacyProgressSubscriber<ResponseBody>(baseView) {
                                    // A failure shows the base toast and then posts the event with
                                    // false; a success posts it with true.
                                    @Override
                                    public void showErrorToast(BaseException e) {
                                        super.showErrorToast(e);
                                        EventBus.getDefault().post(buildEvent(orderId, false));
                                    }

                                    @Override
                                    public void onSuccess(ResponseBody body) {
                                        EventBus.getDefault().post(buildEvent(orderId, true));
                                    }
                                });
                    }
                }
            });
        }
    }

    @OnClick(R.id.psbtn_recommend_accept)
    public void clickTakeOrder() {
        // triggerType reflects the slide setting at click time (1 if on, 0 if off), not whether
        // this particular accept came from a slide or a tap.
        AppLogSender.setRealTimeLog("1006126", EventParams.of("task_id", orderTaskInfo.getTaskId())
                .put("position", adapter.getPosition(orderTaskInfo))
                .put("triggerType",
                        VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ACCEPT.name()) ? 1 : 0
                ).getParams());


        // The listener's parameter shadows the field, so every branch below works on the
        // OrderTaskInfo that dialogUtil passes back.
        dialogUtil.acceptOrder(orderTaskInfo, activity, new OrderDialogs.OrderAcceptListener() {
            @Override
            public void accept(OrderTaskInfo orderTaskInfo) {
                llContent.setTag(orderTaskInfo.getTaskId());
                if (orderTaskInfo.isAssignTask()) {
                    Order firstOrder = orderTaskInfo.getFirstOrder();
                    // The distance is looked up by the first order's id; a missing entry becomes
                    // 0.
                    Float distance = orderTaskInfo.getDistanceMap().get(firstOrder.getId());
                    firstOrder.setDistanceBetweenYouAndSupplier(distance == null ? 0 : distance.floatValue());
                    // originFrom is set before each acceptor call: assign tasks and plain tasks
                    // use 5, assign orders use 11. The trailing 5 or 6 passed to acceptTask
                    // further separates assign tasks from type-1 tasks.
                    acceptOperation.originFrom = 5;
                    acceptOperation.acceptTask(activity, firstOrder, orderTaskInfo.getTaskId(),
                            firstOrder.getTask_order_over_time_allowance(), orderTaskInfo, 5);
                } else if (orderTaskInfo.isAssignOrder()) {
                    acceptOperation.originFrom = 11;
                    acceptOperation.grabTask(activity, orderTaskInfo.getOrder());
                } else {
                    Task task = orderTaskInfo.getTask();
                    acceptOperation.originFrom = 5;

                    // Type-1 tasks go through acceptTask with no OrderTaskInfo; every other type
                    // falls to acceptTaskDefault.
                    if (task.getType() == 1) {
                        acceptOperation.acceptTask(activity, orderTaskInfo.getFirstOrder(),
                                task.getTask_id(), task.getTask_order_over_time_allowance(),
                                null, 6);
                    } else {

                        acceptOperation.acceptTaskDefault(activity, task);

                    }
                }
            }
        });
    }

    /**
     * The flag is stored through setOk; action passes true on success and false on failure.
     */
    private RejectOrderEvent buildEvent(long orderId, boolean isCancel) {
        RejectOrderEvent orderEvent = new RejectOrderEvent();
        orderEvent.setOrderId(orderId);
        orderEvent.setOk(isCancel);
        return orderEvent;
    }

}
