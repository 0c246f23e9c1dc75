/*
 * Supports the order-alert cards around rejecting dispatched orders: it keeps the pager index
 * right after a card is removed, sends real-time logs, and picks the alert sound, volume type and
 * card fragment. The two dialog methods build confirmation prompts whose click handler calls a
 * static relay, which in turn runs one of the two network reject calls. When a reject succeeds or
 * the server reports a failure, the presenter's view is cast to CardExpandListener and gets
 * onCardExpanded. The flag is false for the in-shop path and true for the unique-order path. Every
 * view access goes through getView(), and a null view skips that notification.
 */
package app.order.alert3;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;
import com.velvafen.mobile.delivery.order.card.fragment.FragmentOrderAlert;
import com.velvafen.mobile.delivery.order.exception.ActivityFeedbackProblem;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.DotInfo;
import com.velvafen.mobile.delivery.pojo.FeedbackFirstCategory;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.view.DDToast;

import java.util.ArrayList;
import java.util.List;

import app.order.alert.pager.CardExpandListener;
import app.order.alert.tab.OrderCardPagerAdapter;
import app.order.alert2.OrderAlertNewFragment;
import app.mqtt.push.SettingsClient;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.DadaProgressSubscriber;
import app.dot.report.DotReporter;
import app.dialog.callback2.BaseDialogHelper;
import app.util3.AppStateUtil;
import app.util3.CollectionUtils;
import app.util3.DistanceFormatter;
import app.util3.EventParams;
import app.util3.RemoteConfig;
import app.mvp.BaseView;
import app.base.mvp.BasePresenter;
import app.net.api.ApiContainer;

public class OrderRejectPresenter extends BasePresenter<CardExpandListener> {

    /**
     * Returns the page to show after the card at removedIndex is gone.
     */
    public int adjustIndexAfterRemoval(int currentPage, int removedIndex, int dataSize) {
        // Worked cases: page 2, removed 3 → 2; page 2, removed 2, size 5 → 2 (the next card slides
        // in); page 2, removed 2, size 3 → 1 (it was the last index); page 2, removed 1 → 1.
        if (removedIndex > currentPage || (removedIndex == currentPage && currentPage < dataSize - 1)) {
            return currentPage;
        }
        return currentPage - 1;
    }

    public void reportRealTimeLog(String eventId, long orderId, List<OrderCardPagerAdapter.CardItem> data, String remark) {
        int userId = Transporter.getUserId();
        // A user id of 0 means no logged-in transporter, so nothing is logged.
        if (userId == 0) {
            return;
        }
        // Event "10134" logs the ids of every card in data; any other event logs only the order.
        // eventId must be non-null because equals is called on it.
        AppLogSender.setRealTimeLog(eventId,  eventId.equals("10134") ? SettingsClient.buildCardsLog(orderId, userId, getUniqueCardIds(data), 0, remark) : SettingsClient.buildOrderLog(orderId, userId, 0, remark));
    }


    /**
     * Ids are collected in list order and repeats are not removed. An empty list gives an empty
     * array, and a null data list throws.
     */
    public final Long[] getUniqueCardIds(List<OrderCardPagerAdapter.CardItem> data) {
        List<Long> cardIds = new ArrayList<>();
        for (OrderCardPagerAdapter.CardItem item : data) {
            cardIds.add(item.getAssign().getUniqueCardId());
        }
        return cardIds.toArray(new Long[0]);
    }


    /**
     * 返回派单提示音文件名
     */
    public String getVoiceFileName(TaskSystemAssign assign) {
        // The remote flag defaults to 1. Any other value turns off the unique-order sound, so such
        // orders fall through to the new-guy check.
        int uniqueOrderVoiceType = RemoteConfig.getInt("uniqueOrderVoiceType", 1);
        // Example: a unique order with the flag at 2 that is also a new guy's first order gets
        // new_guy_first.mp3.
        if ((assign.isUniqueOrder() && uniqueOrderVoiceType == 1)) {
            return "unique_order.mp3";
        } else {
            if (assign.isNewGuysFirstOrder()) {
                return "new_guy_first.mp3";
            }
            return "task_come_dada.aac";
        }
    }

    /**
     * 返回提示音对应的音量设置类型
     */
    public VolumeSettingType getVolumeSettingType(TaskSystemAssign assign) {
        // These branches mirror getVoiceFileName, so each sound stays paired with its volume type.
        int uniqueOrderVoiceType = RemoteConfig.getInt("uniqueOrderVoiceType", 1);
        if ((assign.isUniqueOrder()) && uniqueOrderVoiceType == 1) {
            return VolumeSettingType.UNIQUE;
        } else {
            if (assign.isNewGuysFirstOrder()) {
            return VolumeSettingType.WAIT_ACCEPT ;
            }
            return VolumeSettingType.ASSIGN;
        }
    }

    public OrderCardPagerAdapter.CardItem createOrderAlertCard(
            Context context,
            TaskSystemAssign assign,
            int fragmentItem,
            int size,
            DotBundle dotBundle) {
        // The grayscale switch picks the fragment class that the card item will host. The other
        // arguments are passed through unchanged.
        if (GrayscaleUtil.isOrderDetailListV2Gray(true)) {
            return OrderCardPagerAdapter.createCardItem(assign,
                    OrderAlertNewFragment.class.getName(), context, fragmentItem, size, dotBundle);
        }
        return OrderCardPagerAdapter.createCardItem(assign,
                FragmentOrderAlert.class.getName(), context, fragmentItem, size, dotBundle);
    }


    /**
     * Fire-and-forget: all three callbacks are empty, so the caller never learns whether the post
     * succeeded.
     */
    public void submitOrderId(Long orderId) {
        ApiContainer.getInstance().orderApi().postOrderId(EventParams.of("orderId", orderId)
                .getParams()).subscribe(new DadaApiSubscriber<String>() {
            @Override
            public void onDadaSuccess(String data) {
            }

            @Override
            public void onDadaError(Throwable e) {
            }

            @Override
            public void onDadaFailure(ApiResponse data) {
            }
        });
    }

    public void showFeedbackProblem(long orderId) {
        // The progress subscriber is tied to the current view while the categories load.
        ApiContainer.getInstance().taskApi().getFeedbackBaseInfo().subscribe(new DadaProgressSubscriber<List<FeedbackFirstCategory>>(getView()) {
            @Override
            public void onDadaSuccess(List<FeedbackFirstCategory> data) {
                // With no categories there is nothing to show, so the feedback screen is not
                // opened.
                if (CollectionUtils.isEmpty(data)) return;
                // The screen opens on whatever activity is currently on top, not on one tied to
                // this presenter.
                Activity activity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
                ActivityFeedbackProblem.Companion.start(activity, orderId, data);
            }
        });
    }


    /**
     * 拒绝到店订单（附带当前位置）
     */
    public final void rejectOrderWithLocation(long orderId, long transporterId, DotBundle dotBundle) {
        // The location is read from PhoneInfo when the request is built, not when the user
        // confirmed the dialog.
        ApiContainer.getInstance().orderApi().rejectOrder(EventParams.of("transporterId", transporterId)
                .put("orderId", orderId)
                .put("lat", PhoneInfo.lat)
                .put("lng", PhoneInfo.lng)
                .getParams()).showProgress(true).bindView(getView()).subscribe(new DadaProgressSubscriber<String>(getView()) {
            @Override
            public void onDadaSuccess(String data) {
                // Success reports dot 503; server failure reports 504 with the response; a thrown
                // error reports 505 with the message.
                DDToast.show("订单已拒绝");
                DotReporter.reportDot(new DotInfo(503, dotBundle));
                // The null check and the cast use different accessors, but both return getView(),
                // so they see the same view.
                if (getRejectLifecycle(OrderRejectPresenter.this) != null) {
                    ((CardExpandListener) getRejectSuccessLifecycle(OrderRejectPresenter.this)).onCardExpanded(orderId, false);
                }
            }

            @Override
            public void onDadaError(Throwable e) {
                // The base handling runs first; the dot is then sent only while the app reports
                // itself available.
                super.onDadaError(e);
                if (AppStateUtil.isAvailable(DadaApplication.getInstance())) {
                    DotReporter.reportDot(new DotInfo(505, dotBundle).addExtra("data",e.getMessage()));
                }
            }

            @Override
            public void onDadaFailure(ApiResponse data) {
                super.onDadaFailure(data);
                DotReporter.reportDot(new DotInfo(504, dotBundle).addExtra("data",data));
                // A server failure also notifies the listener, with the same arguments as success.
                // The thrown-error path does not.
                if (getRejectFailureLifecycle(OrderRejectPresenter.this) != null) {
                    ((CardExpandListener) getRejectErrorLifecycle(OrderRejectPresenter.this)).onCardExpanded(orderId, false);
                }
            }
        });
    }

    /**
     * 拒绝唯一订单
     */
    public final void rejectAssignedOrder(long orderId, long transporterId, DotBundle dotBundle) {
        // Same flow as rejectOrderWithLocation, but it sends no location and always passes true to
        // onCardExpanded.
        ApiContainer.getInstance().taskApi().rejectVipAssignOrder(orderId, transporterId).showProgress(true).bindView(getView()).subscribe(new DadaProgressSubscriber<String>(getView()) {
            @Override
            public void onDadaSuccess(String data) {
                DDToast.show("订单已拒绝");
                DotReporter.reportDot(new DotInfo(503, dotBundle));
                if (getAssignLifecycle(OrderRejectPresenter.this) != null) {
                    ((CardExpandListener) getAssignSuccessLifecycle(OrderRejectPresenter.this)).onCardExpanded(orderId, true);
                }
            }

            @Override
            public void onDadaError(Throwable e) {
                super.onDadaError(e);
                if (AppStateUtil.isAvailable(DadaApplication.getInstance())) {
                    DotReporter.reportDot(new DotInfo(505, dotBundle).addExtra("data",e.getMessage()));
                }
            }

            @Override
            public void onDadaFailure(ApiResponse data) {
                super.onDadaFailure(data);
                DotReporter.reportDot(new DotInfo(504, dotBundle).addExtra("data",data));
                if (getAssignFailureLifecycle(OrderRejectPresenter.this) != null) {
                    ((CardExpandListener) getAssignErrorLifecycle(OrderRejectPresenter.this)).onCardExpanded(orderId, true);
                }
            }
        });
    }


    /**
     * context must be an Activity, because the click helper casts it.
     */
    public void showRefuseInShopDialog(
            Context context,
            long orderId,
            int refuseCount,
            boolean needDeduct,
            double money,
            DotBundle dotBundle) {
        MultiDialogView.Style style = MultiDialogView.Style.Alert;
        int type;
        StringBuilder builder = new StringBuilder();
        // Any free rejects left give dialog type 1 and show the remaining count, e.g. 2 →
        // "今日免责拒绝还剩2次，请谨慎操作". Otherwise type 5 is used.
        if (refuseCount > 0) {
            type = 1;
            builder.append("今日免责拒绝还剩")
                    .append(refuseCount)
                    .append("次，请谨慎操作");
        } else {
            type = 5;
            // needDeduct chooses between a message that states the amount via formatNumber and one
            // that only warns the reject is recorded.
            if (needDeduct) {
                builder.append("本次拒绝将扣除")
                        .append(DistanceFormatter.formatNumber(money))
                        .append("元，请谨慎操作。");
            } else {
                builder.append("本次拒绝将被记录，请谨慎操作。");
            }
        }
        new MultiDialogView.Builder(context, style, type, "refuseInShopOrderDialog")
                .setMessage(builder.toString())
                .setCancelText(context.getString(R.string.refuse))
                .setDestructiveButtons(context.getString(R.string.go_on_accept_order))
                .setItemClickListener(new BaseDialogHelper((Activity) context) {
                    @Override
                    public void onDialogItemClick(Object tag, int which) {
                        // The first click of any button sets the flag. Later clicks are ignored,
                        // so a reject request is sent at most once per dialog.
                        if (!isClick()) {
                            setClick(true);
                            // Only which == -1 starts the reject; any other button just dismisses
                            // without a request.
                            if (which == -1) {
                                callRejectOrderWithLocation(OrderRejectPresenter.this,  orderId,
                                        com.velvafen.mobile.delivery.pojo.netty.Transporter.getUserId(), dotBundle);
                            }
                        }
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 显示唯一订单的提示框
     */
    public void showRefuseUniqueOrderDialog(Context context, long orderId, Order orginOrder, DotBundle dotBundle) {
        String rejectText = orginOrder.getReject_display_text();
        // Server-supplied button labels are used when present; empty or null values fall back to
        // "拒绝" and "取消".
        if (TextUtils.isEmpty(rejectText)) {
            rejectText = "拒绝";
        }
        String cancelText = orginOrder.getCancel_display_text();
        if (TextUtils.isEmpty(cancelText)) {
            cancelText = "取消";
        }
        new MultiDialogView.Builder(context, MultiDialogView.Style.Alert, 5, "refuseUniqueOrderDialog")
                .setMessage(orginOrder.getDisplay_text())
                .setMessageHtml(true)
                .setCancelText(rejectText)
                .setDestructiveButtons(cancelText)
                .setItemClickListener(new BaseDialogHelper((Activity) context) {
                    @Override
                    public void onDialogItemClick(Object tag, int which) {
                        if (!isClick()) {
                            setClick(true);
                            // Same single-click guard as the in-shop dialog; here -1 sends the
                            // unique-order reject.
                            if (which == -1) {
                                callRejectAssignedOrder(OrderRejectPresenter.this, orderId,
                                        Transporter.getUserId(), dotBundle);
                            }
                        }
                    }
                })
                .setCancelable(false)
                .create()
                .show();

    }

    /**
     * All eight lifecycle accessors below just return presenter.getView(); the reject callbacks
     * use them for the null check and the cast.
     */
    public static BaseView getRejectLifecycle(OrderRejectPresenter presenter) {
        return presenter.getView();
    }

    public static BaseView getRejectSuccessLifecycle(OrderRejectPresenter presenter) {
        return presenter.getView();
    }

    public static BaseView getRejectFailureLifecycle(OrderRejectPresenter presenter) {
        return presenter.getView();
    }

    public static BaseView getRejectErrorLifecycle(OrderRejectPresenter presenter) {
        return presenter.getView();
    }

    /**
     * Relay used by the in-shop dialog's click handler; userId goes out as the transporterId
     * parameter.
     */
    public static void callRejectOrderWithLocation(OrderRejectPresenter orderRejectPresenter, long orderId, long userId, DotBundle dotBundle) {
        orderRejectPresenter.rejectOrderWithLocation( orderId, userId, dotBundle);
    }

    public static BaseView getAssignLifecycle(OrderRejectPresenter presenter) {
        return presenter.getView();
    }

    public static BaseView getAssignSuccessLifecycle(OrderRejectPresenter presenter) {
        return presenter.getView();
    }

    public static BaseView getAssignFailureLifecycle(OrderRejectPresenter presenter) {
        return presenter.getView();
    }

    public static BaseView getAssignErrorLifecycle(OrderRejectPresenter presenter) {
        return presenter.getView();
    }

    /**
     * Relay used by the unique-order dialog's click handler to reach rejectAssignedOrder.
     */
    public static void callRejectAssignedOrder(OrderRejectPresenter orderRejectPresenter, long orderId, long userId, DotBundle dotBundle) {
        orderRejectPresenter.rejectAssignedOrder( orderId, userId, dotBundle);
    }



}
