/*
 * Presenter for a land-delivery task screen that turns order actions, bus events and lifecycle
 * callbacks into calls on an OrderDetailView. initWithBundle must run first: it restores the
 * current order, registers this object with EventBus and observes the owner's lifecycle;
 * detachView undoes the bus registration. The listener from getOrderListener routes order status
 * codes either to view methods or to network calls, while most bus subscribers stop the view's
 * polling and onResume turns it back on. The pendingResume and firstResumePending flags are shared
 * between the listener and onResume and decide which resumes restart polling.
 */
package com.velvafen.mobile.land.mytask.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.AssignTaskEvent;
import com.velvafen.mobile.delivery.event.OrderFailEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.event.PhotoEvent;
import com.velvafen.mobile.delivery.event.RejectOrderEvent;
import com.velvafen.mobile.delivery.event.WrongOrderProcessEvent;
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.land.pojo.ComplaintNoticeExpInfo;
import com.velvafen.mobile.land.pojo.NeedCheckFace;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.subscriber.DadaApiSubscriber;
import app.common.permission.WorkModeUtils;
import app.task.view.ExtendedOrderListener;
import land.api.LandApiService;
import k.i.g.i.i.view.OrderDetailView;
import app.base.mvp.BasePresenter;
import app.util3.SharedPrefs;
import app.util3.EventParams;
import app.util3.CollectionUtils;
import app.util3.AppContextHolder;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.api.ApiContainer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LandDeliveryMyTaskNewPresenter extends BasePresenter<OrderDetailView> implements LifecycleObserver {

    /**
     * The order being shown: read from the bundle key "extra_order" in initWithBundle, written
     * back under the same key by saveInstanceState, and replaced by pickup confirmation type 5040.
     */
    public Order order;
    /**
     * Set by pickup confirmation types 5020 and 5041 so that the next onResume clears it instead
     * of restarting polling.
     */
    public boolean pendingResume = false;
    // 首次 onResume 不刷新
    public boolean firstResumePending = true;
    /**
     * Shared with refreshTask, restartRefreshLoop and handleDestroyCallback; removeCallbacks only
     * cancels refreshTask if it was posted on this same handler.
     */
    public Handler handler = AppContextHolder.getHandler();
    // 每分钟执行一次
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            getView().showLoadingDialog();
            handler.postDelayed(refreshTask, 1000 * 60);
        }
    };

    /**
     * Pairs with initWithBundle, which reads the order back from the same "extra_order" key.
     */
    public void saveInstanceState(Bundle outState) {
        outState.putSerializable("extra_order", order);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Call once per attach: EventBus refuses a second registration of the same subscriber, so
     * detachView has to run before this is called again.
     */
    public void initWithBundle(Bundle bundle, final LifecycleOwner owner) {
        EventBus.getDefault().register(this);
        order = (Order) bundle.getSerializable("extra_order");
        owner.getLifecycle().addObserver(this);
    }

    private ExtendedOrderListener orderListener;

    /**
     * Built lazily and cached, so every caller gets the same listener instance; callbacks with
     * empty bodies do nothing.
     */
    public ExtendedOrderListener getOrderListener() {
        if (orderListener == null) {
            orderListener = new ExtendedOrderListener() {

                @Override
                public void onStatusChanged(final Order statusOrder, final int status) {
                    // Codes 3001, 3021, 3060, 3011 and 3051 all end in onOrderTake, 3010 opens the
                    // barcode page in state 1, and 3130 confirms pickup over the network; any
                    // other code is ignored.
                    switch (status) {
                        case 3001:
                        case 3021:
                        case 3060:
                            getView().onOrderTake(statusOrder);
                            break;
                        case 3010:
                            openBarcode(statusOrder, 1);
                            break;
                        case 3011:
                        case 3051:
                            getView().onOrderTake(statusOrder);
                            break;
                        case 3050:
                            getView().showOrderDetail3(statusOrder);
                            break;
                        case 3100:
                            getView().showTip(statusOrder);
                            break;
                        case 3130:
                            pickUpOrder(statusOrder);
                            break;
                    }
                }

                @Override
                public void onPickupConfirmed(Order order, int type) {
                    // Types 5020 and 5041 both show the order and set pendingResume so the
                    // following resume does not restart polling; 5040 replaces the stored order
                    // before showing the notice. Other types do nothing.
                    switch (type) {
                        case 5020:
                            LandDeliveryMyTaskNewPresenter.this.pendingResume = true;
                            getView().showOrder(order);
                            break;
                        case 5040:
                            LandDeliveryMyTaskNewPresenter.this.order = order;
                            getView().showOrderNotice(order);
                            break;
                        case 5041:
                            LandDeliveryMyTaskNewPresenter.this.pendingResume = true;
                            getView().showOrder(order);
                            break;
                    }
                }

                @Override
                public void onCallCustomer(Order callCustomerOrder) {
                    confirmAssign(callCustomerOrder);
                }

                @Override
                public void onNavigate(Order statusOrder) {
                    getView().onNavigate(statusOrder);
                }

                @Override
                public void onTakeOrder(Order statusOrder) {

                }

                @Override
                public void onFinishOrder(Order statusOrder) {

                }

                @Override
                public void onDetailOpen(Order statusOrder) {

                }

                @Override
                public void onOrderDeleted(long orderId) {

                }

                @Override
                public void onCancelOrder(Order order) {

                }

                @Override
                public void onReceiptChanged(Order order, boolean receipted) {

                }
            };
        }
        return orderListener;
    }

    /**
     * Shows the view's tip only after the server confirms pickup; failures go to the subscriber's
     * default failure handling.
     */
    public final void pickUpOrder(final Order order) {
        ApiContainer.getInstance().getOrderApi().confirmPickUp(order.getId())
                .subscribeWithProgress(getView(), new DadaProgressSubscriber<String>(getView()) {
                    @Override
                    public void onDadaSuccess(String data) {
                        getView().showTip(order);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        super.onDadaFailure(response);
                    }
                });
    }

    public void openBarcode(Order order, int state) {
        launchBarcodePage(order, state, true);
    }

    /**
     * With a null order the "barcodeDeliveryId" key is left out, but the intention and finish flag
     * are always put before the bundle reaches the view's restoreState.
     */
    public void launchBarcodePage(Order o, int State, boolean isNeedFinished) {
        Bundle bundle = new Bundle();
        if (o != null) {
            bundle.putLong("barcodeDeliveryId", o.getId());
        }
        bundle.putInt("barcodeIntention", State);
        bundle.putBoolean("is_need_finished", isNeedFinished);
        getView().restoreState(bundle);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        DevUtil.d("LandDeliveryMyTaskNewPresenter", "onResume");
        if (firstResumePending) {
            firstResumePending = false;
            return;
        }
        if (pendingResume) {
            pendingResume = false;
        } else {
            getView().setPolling(true);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void handleDestroyCallback() {
        DevUtil.d("LandDeliveryMyTaskNewPresenter", "onDestroy");
        handler.removeCallbacks(refreshTask);
    }

    /**
     * Removing first keeps a single repost chain; post then runs the task right away and it
     * repeats every minute from there.
     */
    public void restartRefreshLoop() {
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetOrderFailEvent(OrderFailEvent event) {

        if (event.getState() != 2 && event.getState() != 7) {
            return;
        }
        getView().dismissDialog();
        switch (event.getErrorCode()) {
            case "319":
                final float distance = event.getDistance();
                // State 7 passes the whole event to the view. State 2 shows the distance tip, with
                // the finish-code option on only when allow_finish_code equals 1.
                if (event.getState() == 7) {
                    getView().onOrderFail(event);
                } else {
                    boolean isAllowFinishCode = event.getAllow_finish_code() == 1;
                    int allowedAbnormalPosCount = event.getAllow_position_exception_count();
                    Order order = event.getOrder();
                    getView().showDistanceTip(isAllowFinishCode,
                            allowedAbnormalPosCount, distance, order);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        // Putting the literal first keeps a null status from throwing; such an event stops polling
        // like any status other than "for_router".
        if ("for_router".equals(event.status)) {
            return;
        }
        getView().setPolling(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWrongOrderProcess(WrongOrderProcessEvent event) {
        // 停止轮询
        getView().setPolling(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetAssignTaskEvent(AssignTaskEvent event) {
        switch (event.getStatus()) {
            case 1:
                DadaApplication.getInstance().getPageConfig().applyVolume(VolumeSettingType.OTHER);
                if (getView().getStatus() != 0) {
                    getView().hideComplaint();
                } else {
                    getView().showEmptyTip();
                }
                break;
            case 2:
                if (getView().getStatus() == 0) {
                    getView().setPolling(false);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRefuseTakePhotoEvent(PhotoEvent event) {
        // Only photo actions 3, 4 and 5 stop polling; any other action is ignored.
        switch (event.getAction()) {
            case 3:
            case 4:
            case 5:
                getView().setPolling(false);
                break;
            default:
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRejectOrderEvent(RejectOrderEvent event) {
        getView().setPolling(false);
    }

    /**
     * Requests ad position "71" and shows the first returned banner whose position is 71. For
     * example, with banners at positions 70 and 71 the second is shown; an empty list or no match
     * calls showBanner(null). A failed request leaves the view as it was.
     */
    public void loadBanners() {
        ApiContainer.getInstance().getCommonApi().getAdDisplay("71")
                .subscribe(getView(), new DadaApiSubscriber<List<BannerInfo>>() {
                    @Override
                    public void onDadaSuccess(List<BannerInfo> data) {
                        for (BannerInfo banner : data) {
                            if (71 == banner.getPosition()) {
                                getView().showBanner(banner);
                                return;
                            }
                        }
                        getView().showBanner(null);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {

                    }
                });
    }

    /**
     * No request is made unless the user is logged in, instant mode is on and the status is
     * exactly 9.
     */
    public void checkComplaintNotice(int status, int delivery_id) {
        if (!Transporter.isLogin()) return;
        if (!WorkModeUtils.isInstantMode()) return;
        if (status != 9) return;
        ApiContainer.getInstance().getService(LandApiService.class).getExpNotice(2, delivery_id)
                .subscribe(getView(), new DadaApiSubscriber<ComplaintNoticeExpInfo>() {
                    @Override
                    public void onDadaSuccess(ComplaintNoticeExpInfo data) {
                        // A missing body, an empty message, a failure response and an error all
                        // hide the notice, so it shows only with a non-empty message.
                        if (data == null || TextUtils.isEmpty(data.getMsg())) {
                            getView().showComplaintNotice(false, null);
                        } else {
                            getView().showComplaintNotice(true, data);
                        }
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        getView().showComplaintNotice(false, null);
                    }

                    @Override
                    public void onDadaError(Throwable t) {
                        getView().showComplaintNotice(false, null);
                    }
                });
    }

    /**
     * The view's checkOrderThen decides whether the callback runs; reportOrder is reached only
     * through that callback.
     */
    public final void confirmAssign(final Order order) {
        getView().checkOrderThen(order, new Runnable() {
            @Override
            public void run() {
                reportOrder(order);
            }
        });
    }

    /**
     * Sends the order id under "orderId" to recycleSelfOrder and navigates to the order only after
     * the call succeeds; a null order sends nothing.
     */
    public final void reportOrder(final Order order) {
        if (order == null)
            return;
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", order.getId());
        ApiContainer.getInstance().getService(LandApiService.class).recycleSelfOrder(map)
                .subscribeWithProgress(getView(), new DadaProgressSubscriber<String>(getView()) {

                    @Override
                    public void onDadaSuccess(String data) {
                        getView().onNavigate(order);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        super.onDadaFailure(response);
                    }

                });
    }

    public void checkFaceRecognition(final int triggerEvent) {
        // A stored supplier id that is absent is sent as -1.
        int supplierId = SharedPrefs.getInstance().getInt("luodi_current_supplier_id", -1);
        ApiContainer.getInstance().getService(LandApiService.class)
                .checkFace(EventParams.create().put("triggerEvent", triggerEvent).put("supplierId", supplierId).getParams())
                .subscribe(getView(), new DadaApiSubscriber<NeedCheckFace>() {
                    @Override
                    public void onDadaSuccess(NeedCheckFace data) {
                        // Non-empty nav items with a record id above 0 open the face check.
                        // Non-empty items with an id of 0 or less do nothing, and a null body or
                        // empty items show a short toast. Failures and errors are ignored.
                        if (data != null && CollectionUtils.isNotEmpty(data.getNavItems())) {
                            if (data.getFaceRecognitionRecordId() > 0) {
                                getView().showFaceCheck(data, triggerEvent);
                            }
                        } else {
                            DDToast.showShort("接口数据异常");
                        }
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                    }

                    @Override
                    public void onDadaError(Throwable t) {
                    }
                });
    }
}
