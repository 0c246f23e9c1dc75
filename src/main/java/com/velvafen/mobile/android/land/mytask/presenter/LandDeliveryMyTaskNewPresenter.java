/*
 * Drives a task-list screen through its view: it refreshes a countdown once a minute, reloads the
 * order list on resume and on bus events, turns per-order operation and process codes into view
 * actions, and loads a banner and a complaint notice. bindLifecycle must run first: it reads the
 * saved order and hooks onResume and handleDestroyCallback to the owner's lifecycle. The
 * skipNextResume flag is shared: onProcess sets it and onResume clears it. currentOrder moves
 * between onProcess, onSaveState and bindLifecycle through the Bundle key "extra_order". Network
 * calls report back only through getView() callbacks.
 */
package com.velvafen.mobile.android.land.mytask.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.error.ErrorHandler;
import com.velvafen.mobile.android.common.rxserver.ApiSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.delivery.event.AssignTaskEvent;
import com.velvafen.mobile.android.event.GetOrderFailEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.RefuseTakePhotoEvent;
import com.velvafen.mobile.delivery.event.RejectOrderEvent;
import com.velvafen.mobile.android.event.WrongOrderProcessEvent;
import com.velvafen.mobile.android.immediately.mytask.contract.OrderOperationListener;
import com.velvafen.mobile.android.land.mytask.contract.LandDeliveryMyTaskView;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.land.pojo.ComplaintNoticeExpInfo;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.WorkModeHelper;
import com.lidroid.xutils.exception.BaseException;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.HandlerUtils;
import app.util3.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LandDeliveryMyTaskNewPresenter extends BasePresenter<LandDeliveryMyTaskView> implements LifecycleObserver {
    /**
     * Written by bindLifecycle from the saved Bundle and by onProcess for codes 5040 and 5051;
     * onSaveState writes it back under the same key.
     */
    private Order currentOrder;
    /**
     * One-shot flag: set just before the view starts an order process, so the resume that follows
     * does not reload the list.
     */
    private boolean skipNextResume = false;
    /**
     * True until the first ON_RESUME has passed, so the list is not reloaded when the screen first
     * appears.
     */
    private boolean firstResume = true;
    /**
     * Built lazily on the first getOperationListener call; later calls return the same instance.
     */
    private OrderOperationListener operationListener;

    private Handler handler = HandlerUtils.getHandler();

    /**
     * Removing any pending refreshTask before posting keeps a single self-rescheduling chain, even
     * when startPolling is called more than once; the first refresh runs at once.
     */
    public void startPolling() {
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    /**
     * Each run refreshes the countdown and re-posts itself 60 * 1000 = 60000 ms later, so it
     * repeats every minute until handleDestroyCallback removes it.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            getView().refreshCountdown();
            handler.postDelayed(refreshTask, 60 * 1000);
        }
    };

    /**
     * savedInstanceState is read without a null check, so callers must pass a Bundle; if it has no
     * "extra_order" entry, currentOrder becomes null. Adding the observer is what makes the
     * ON_RESUME and ON_DESTROY methods below fire.
     */
    public void bindLifecycle(Bundle savedInstanceState, LifecycleOwner lifecycleOwner) {
        EventBus.a().a(this);
        currentOrder =
                (Order) savedInstanceState.getSerializable("extra_order");
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        DevUtil.d("LandDeliveryMyTaskNewPresenter", "onResume");
        // The first resume only clears the flag; this is the screen's initial display.
        if (firstResume) {
            firstResume = false;
            // 首次 onResume 不刷新列表
            return;
        }
        // Consumes the flag set in onProcess, so exactly one resume is skipped and later ones
        // reload the list.
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        getView().refreshOrders();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void handleDestroyCallback() {
        DevUtil.d("LandDeliveryMyTaskNewPresenter", "onDestroy");
        // Without this, the pending refreshTask would keep calling the view every minute after the
        // screen is destroyed.
        handler.removeCallbacks(refreshTask);
    }

    public void onSaveState(Bundle outState) {
        // Saved under the key that bindLifecycle reads when the screen is recreated.
        outState.putSerializable("extra_order", currentOrder);
    }

    public OrderOperationListener getOperationListener() {
        if (operationListener == null) {
            operationListener = new OrderOperationListener() {
                @Override
                public void onOperation(final Order order, int errorCode) {
                    // Each listed code routes to one view or barcode action; any code not listed
                    // is ignored.
                    switch (errorCode) {
                        case 3001:
                        case 3011:
                        case 3021:
                        case 3032:
                        case 3051:
                        case 3060:
                        case 3071:
                            getView().handleOrderAction(order);
                            return;
                        case 3010:
                            // Intention 1 is not in openBarcode's list, so the barcode screen gets
                            // only the order id.
                            openBarcode(order, 1);
                            return;
                        case 3050:
                            getView().showOrderTip(order);
                            return;
                        case 3080:
                            // The scan list is cached before the barcode screen opens. Intention 3
                            // also passes the whole order in the Bundle.
                            LandDeliveryMyTaskNewPresenter.this.cacheJdContinueScanItems(order);
                            openBarcode(order, 3);
                            return;
                        case 3100:
                            getView().openOrderDetail(order);
                            return;
                        case 3130:
                            LandDeliveryMyTaskNewPresenter.this.verifyOrderStatus(order);
                            return;
                    }
                }

                @Override
                public void onAssignCalled(long orderId) {
                }

                @Override
                public void onCallFinished(Order order, boolean isCallOver) {
                }

                @Override
                public void onOrderUpdated(Order order) {

                }

                @Override
                public void onProcess(final Order order, int errorCode) {
                    switch (errorCode) {
                        case 5020:
                        case 5031:
                        case 5041:
                        case 5052:
                            // Set before starting the process, so onResume sees it when the user
                            // comes back.
                            skipNextResume = true;
                            getView().startOrderProcess(order);
                            break;
                        case 5040:
                        case 5051:
                            // Stored so the order survives a state save while the payment request
                            // is still running.
                            currentOrder = order;
                            DadaApplication.getInstance().getApiV1().getOrderPayment(order.getId())
                                    .compose(ResponseTransformer.create(getView(), true))
                                    .as(getView().bindAutoDispose())
                                    .subscribe(new ResponseSubscriber(getView()) {

                                        @Override
                                        public void onSuccess(Object response) {
                                            handleBody((ResponseBody) response);
                                        }

                                        public void handleBody(ResponseBody body) {

                                            try {
                                                // optDouble gives NaN when "payment" is missing or
                                                // not numeric. Malformed content is caught and
                                                // printed, and then no payment is shown.
                                                JSONObject jsonObject = new JSONObject(body.getContent());
                                                double deliverFee = jsonObject.optDouble("payment");
                                                LandDeliveryMyTaskNewPresenter.this.getView().showPayment(order, deliverFee);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void onFailure(BaseException e) {
                                            // After the base failure handling, the response is
                                            // passed on to ErrorHandler.
                                            super.onFailure(e);
                                            ErrorHandler.handle(getResponse());
                                        }
                                    });
                            break;
                    }
                }
            };
        }

        return operationListener;
    }

    /**
     * The order detail opens only when verification succeeds; on failure only RxCallback's own
     * handling runs.
     */
    private void verifyOrderStatus(final Order order) {
        ApiFactory.getInstance()
                .getAppApi()
                .verifyOrder(order.getId())
                .enqueue(getView(), new RxCallback(getView()) {
                    @Override
                    public void onSuccess(Object response) {
                        handleResult((String) response);
                    }

                    public void handleResult(String body) {
                        LandDeliveryMyTaskNewPresenter.this.getView().openOrderDetail(order);
                    }

                    @Override
                    public void onFailure(ApiResponse apiResponse) {
                        super.onFailure(apiResponse);
                    }
                });
    }

    /**
     * Keyed per order, e.g. order id 42 uses "jd_continue_scan42". A non-empty list already stored
     * there is left as is, so a repeat call does not reset it. Otherwise each cargo becomes an
     * item marked for scanning with from 0. A null or empty goods list stores nothing.
     */
    public void cacheJdContinueScanItems(final Order order) {
        SharedPrefs prefs = SharedPrefs.getInstance();
        if (CollectionUtils.isNotEmpty((List) prefs.getObject("jd_continue_scan" + order.getId()))) {
            return;
        }
        List<CargoInfo> cargoInfoList = order.getGoods_list();
        if (CollectionUtils.isNotEmpty(cargoInfoList)) {
            List<JDContinueScanItem> cargos = new ArrayList<>();
            for (CargoInfo cargoInfo : cargoInfoList) {
                JDContinueScanItem item = new JDContinueScanItem(cargoInfo.getCargo_name(), true);
                item.setNeedScan(true);
                item.setFrom(0);
                cargos.add(item);
            }
            prefs.putObject("jd_continue_scan" + order.getId(), cargos);
        }
    }

    /**
     * 打开扫码条码
     *
     * @param order       订单
     * @param intentionCode 意图
     */
    public void openBarcode(Order order, int intentionCode) {
        // Delegates with isNeedFinished = true.
        this.openBarcode(order, intentionCode, true);
    }

    /**
     * 打开扫码条码
     *
     * @param order       订单
     * @param intentionCode 意图
     */
    public void openBarcode(Order order, int intentionCode, boolean isNeedFinished) {
        // With a null order, the Bundle carries only the intention and the flag, with no delivery
        // id.
        Bundle data = new Bundle();
        if (order != null) {
            data.putLong("barcodeDeliveryId", order.getId());
            // The full serialized order is added only for intentions 2, 3, 4 and 6; other
            // intentions get just the id.
            if (2 == intentionCode || 3 == intentionCode || 4 == intentionCode || 6 == intentionCode) {
                data.putSerializable("barcodeOrder", order);
            }
        }
        data.putInt("barcodeIntention", intentionCode);
        data.putBoolean("is_need_finished", isNeedFinished);
        getView().startBarcode(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        // Events whose from is "for_router" are ignored; all others reload the list.
        if ("for_router".equals(event.from)) {
            return;
        }
        getView().refreshOrders();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRejectOrderEvent(RejectOrderEvent event) {
        getView().refreshOrders();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRefuseTakePhotoEvent(RefuseTakePhotoEvent event) {
        int intent = event.getIntention();
        // Only intentions 3, 4 and 5 reload the list; other intentions are ignored.
        if (intent == 3
                || intent == 4
                || intent == 5)
            getView().refreshOrders();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWrongOrderProcess(WrongOrderProcessEvent event) {
        getView().refreshOrders();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetOrderFailEvent(GetOrderFailEvent event) {
        int action = event.getType();
        // Only type 2 is handled. For that type the loading indicator is dismissed before the
        // error code is checked, so it is hidden even when the code is not "319".
        if (action != 2)
            return;

        getView().dismissLoading();

        Order troubleOrder = event.getOrder();
        switch (event.getErrorCode()) {
            case "319":
                // A flag of 1 means retry; any other value means false.
                boolean isRetry = event.getFlag() == 1;
                int andOrderCounter = event.getIntValue();
                float routeReward = event.getFloatValue();
                getView().showGetOrderFail(isRetry, andOrderCounter,
                        routeReward, troubleOrder);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetAssignTaskEvent(AssignTaskEvent event) {
        // Status 1 runs the assign check and then chooses a dialog by work mode (0 gives the
        // off-duty one). Status 2 reloads only when the work mode is 0. Other statuses do nothing.
        switch (event.getStatus()) {
            case 1:
                DadaApplication.getInstance().getAssignUtils().checkAssign();
                if (getView().getWorkMode() != 0) {
                    getView().showAssignTask();
                } else {
                    getView().showAssignOffDuty();
                }
                break;
            case 2:
                if (getView().getWorkMode() == 0) {
                    getView().refreshOrders();
                }
                break;
        }
    }

    @Override
    public void detach() {
        // Runs the base detach first, then passes this presenter to EventBus.a().c.
        super.detach();
        EventBus.a().c(this);
    }

    /**
     * Asks for position "71" and shows the first banner whose position is 71. If none matches,
     * null is shown. A failure leaves the view untouched.
     */
    public void loadBanners() {
        ApiFactory.getInstance()
                .getBannerApi()
                .getBanners("71")
                .subscribe(getView(), new ApiSubscriber<List<BannerInfo>>() {
                    @Override
                    public void onSuccess(List<BannerInfo> body) {
                        for (BannerInfo bannerInfo : body) {
                            if (71 == bannerInfo.getPosition()) {
                                LandDeliveryMyTaskNewPresenter.this.getView().showBanner(bannerInfo);
                                return;
                            }
                        }
                        LandDeliveryMyTaskNewPresenter.this.getView().showBanner((BannerInfo) null);
                    }

                    @Override
                    public void onFailure(ApiResponse response) {
                    }
                });
    }

    /**
     * 投诉通知
     *
     * @param workMode 工作状态
     */
    public void loadComplaintNotice(int workMode) {
        // Three guards must all pass: a logged-in user, WorkModeHelper enabled, and workMode
        // exactly 9. If any fails, the view is not updated and keeps its previous notice state.
        if(!Transporter.isLogin())
            return;

        if (!WorkModeHelper.isEnabled())
            return;

        if (workMode != 9)
            return;
        ApiFactory.getInstance().getAppApi()
                .getComplaintNotice(2)
                .subscribe(getView(), new ApiSubscriber<ComplaintNoticeExpInfo>() {
                    @Override
                    public void onSuccess(ComplaintNoticeExpInfo result) {
                        // A null result or an empty message hides the notice; otherwise the result
                        // is shown.
                        if (result == null
                                || TextUtils.isEmpty(result.getMsg())) {
                            LandDeliveryMyTaskNewPresenter.this.getView().showComplaintNotice(false, null);
                        } else {
                            LandDeliveryMyTaskNewPresenter.this.getView().showComplaintNotice(true, result);
                        }

                    }

                    @Override
                    public void onFailure(ApiResponse response) {
                        // Failure hides the notice, as onError does, so no stale notice stays
                        // visible.
                        LandDeliveryMyTaskNewPresenter.this.getView().showComplaintNotice(false, null);
                    }

                    @Override
                    protected void onError(Throwable e) {
                        LandDeliveryMyTaskNewPresenter.this.getView().showComplaintNotice(false, null);

                    }
                });
    }
}
