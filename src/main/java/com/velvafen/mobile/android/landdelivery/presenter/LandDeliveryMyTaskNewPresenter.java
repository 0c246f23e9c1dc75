/*
 * Coordinates a task-list screen. It routes order actions and menu actions from a single lazily
 * created TaskFragment callback to view navigation, barcode scanning, or a buyer-payment request.
 * It refreshes the list in response to EventBus events and to resumes other than the first one and
 * the one right after opening a report. restoreAndRegister must be called first: it registers this
 * object with EventBus and the lifecycle, and it restores currentOrder, which saveState writes
 * back. A main-thread Handler loop refreshes the time display every minute after startRefreshing,
 * and it runs until ON_DESTROY.
 */
package com.velvafen.mobile.android.landdelivery.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Bundle;
import android.os.Handler;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.common.error.ErrorHandler;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.event.AccessNumEvent;
import com.velvafen.mobile.delivery.event.AssignTaskEvent;
import com.velvafen.mobile.android.event.GetOrderFailEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.RefuseTakePhotoEvent;
import com.velvafen.mobile.delivery.event.RejectOrderEvent;
import com.velvafen.mobile.android.event.WrongOrderEvent;
import com.velvafen.mobile.android.fragment.task.TaskFragment;
import com.velvafen.mobile.android.landdelivery.contract.LandDeliveryMyTaskView;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.lidroid.xutils.exception.BaseException;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.KeyValueCache;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LandDeliveryMyTaskNewPresenter extends BasePresenter<LandDeliveryMyTaskView> implements
        LifecycleObserver {

    /**
     * firstResume makes the first ON_RESUME skip the refresh; skipNextResume is set before opening
     * a report, so returning from it does not reload the list.
     */
    private boolean firstResume = true, skipNextResume = false;

    /**
     * Main-thread handler, so refreshRunnable touches the view on the UI thread.
     */
    private Handler handler = ContextHolder.getMainHandler();
    // Refreshes the view and reschedules itself every minute
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            getView().refreshTimeDisplay();
            handler.postDelayed(refreshRunnable, 60000);
        }
    };

    public void startRefreshing(){
        // Removing any pending run first keeps exactly one self-rescheduling chain, even if this
        // is called again.
        handler.removeCallbacks(refreshRunnable);
        handler.post(refreshRunnable);
    }

    /**
     * Expects a non-null bundle, since getSerializable is called on it directly; registering with
     * EventBus here must be matched by unregisterEventBus.
     */
    public void restoreAndRegister(Bundle saveState, LifecycleOwner lifecycleOwner){
        EventBus.getDefault().register(this);
        currentOrder = (Order) saveState.getSerializable("extra_order");
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        DevUtil.d("LandDeliveryMyTaskNewPresenter", "onResume");
        // The first resume returns without refreshing, and it does not consume a pending
        // skipNextResume.
        if (firstResume){
            firstResume = false;
            return;
        }
        if (skipNextResume){
            skipNextResume = false;
            return;
        }
        getView().refreshTaskList();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void handleDestroyCallback(){
        DevUtil.d("LandDeliveryMyTaskNewPresenter", "onDestroy");
        // Stops the one-minute loop so it no longer calls the view after destroy.
        handler.removeCallbacks(refreshRunnable);
    }

    public void saveState(Bundle outState) {
        outState.putSerializable("extra_order", currentOrder);
    }


    /**
     * Created once in getTaskActionCallback and reused on every later call.
     */
    private TaskFragment orderActionCallback;

    public TaskFragment getTaskActionCallback() {
        if (orderActionCallback == null) {
            orderActionCallback = new TaskFragment() {

                @Override
                public void onOrderSelected(Order order) {

                }

                @Override
                public void onOrderMenuAction(final Order order, int title) {
                    // The listed codes either open the report screen, suppressing the refresh on
                    // return, or fetch the buyer payment before showing it; any other code does
                    // nothing.
                    switch (title) {
                        case 5001:
                        case 5012:
                        case 5020:
                        case 5031:
                        case 5041:
                        case 5052:
                            skipNextResume = true;
                            getView().openReport(order);
                            break;
                        case 5040:
                        case 5051:
                            // Stored so the order survives through saveState while the payment
                            // request is in flight.
                            currentOrder = order;
                            DadaApplication.getInstance().getApiV1().getBuyerPayment(currentOrder.getId())
                                    .compose(RxTransformers.applyLoading(getView(), true))
                                    .as(getView().bindLifecycle())
                                    .subscribe(new ResponseSubscriber<ResponseBody>(getView()) {
                                        @Override
                                        public void onSuccess(ResponseBody data) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(data.getContent());
                                                // optDouble yields NaN when the payment key is
                                                // absent, and that value is passed to showPayment
                                                // unchanged.
                                                double totalPrice = jsonObject.optDouble("payment");
                                                getView().showPayment(order, totalPrice);
                                            } catch (JSONException e) {
                                                // A malformed response body is only printed; no
                                                // payment dialog is shown.
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFailure(BaseException exception) {
                                            super.onFailure(exception);
                                            ErrorHandler.handleError(getResponse());
                                        }
                                    });
                            break;
                    }
                }

                @Override
                public void onOrderAction(Order order, int title) {
                    // Unlisted action codes are ignored. Code 3080 fills the scan-item cache
                    // before opening the scanner, so the scanner can read it.
                    switch (title) {
                        case 3001:
                        case 3011:
                        case 3021:
                        case 3032:
                        case 3051:
                        case 3060:
                        case 3071:
                            getView().handleOrderAction(order);
                            break;
                        case 3010:
                            navigateToBarcode(order, 1);
                            break;
                        case 3050:
                            getView().startOrderOperation(order);
                            break;
                        case 3080:
                            cacheJdContinueScanItems(order);
                            navigateToBarcode(order, 3);
                            break;
                        case 3100:
                            getView().openAfterSales(order);
                            break;
                        case 3130:
                            openOrderDetail(order);
                            break;
                    }
                }
            };
        }
        return orderActionCallback;
    }

    /**
     * Set by restoreAndRegister and by the payment menu actions; written out by saveState.
     */
    private Order currentOrder;

    private void openOrderDetail(final Order order) {
        // The after-sales screen opens only after the verify call succeeds; on failure only the
        // default handling runs.
        ApiFactory.ApiContainer.getInstance()
                .getOrderApi()
                .verifyOrder(order.getId())
                .subscribe(getView(), new ApiObserver<String>(getView()) {
                    @Override
                    public void onResult(String data) {
                        getView().openAfterSales(order);
                    }

                    @Override
                    public void onFailed(ApiResponse response) {
                        super.onFailed(response);
                    }
                });
    }

    public void cacheJdContinueScanItems(Order order) {
        KeyValueCache cache = KeyValueCache.getInstance();
        // Items are built only when no non-empty list is already cached under this order's key, so
        // progress already in the cache is not overwritten.
        if (!CollectionUtil.isNotEmpty((List) cache.get("jd_continue_scan" + order.getId()))) {
            List<CargoInfo> goodsList = order.getGoods_list();
            if (CollectionUtil.isNotEmpty(goodsList)) {
                List<JDContinueScanItem> items = new ArrayList<>();
                for (CargoInfo info : goodsList) {
                    // Each cargo entry becomes one item that is marked as needing a scan with
                    // source 0; an order with no goods caches nothing.
                    JDContinueScanItem item = new JDContinueScanItem(info.getCargo_name(), true);
                    item.setNeedScan(true);
                    item.setFrom(0);
                    items.add(item);
                }
                cache.put("jd_continue_scan" + order.getId(), items);
            }
        }
    }

    public void navigateToBarcode(Order order, int intention) {
        navigateToBarcodeWithFlag(order, intention, true);
    }

    /**
     * The order id is added whenever an order is given. The whole order is serialized only for
     * intentions 2, 3, 4 and 6, while the intention and the checkFinish flag are always set;
     * navigateToBarcode always passes true.
     */
    public void navigateToBarcodeWithFlag(Order order, int intention, boolean checkFinish) {
        Bundle barcodeArgs = new Bundle();
        if (order != null) {
            barcodeArgs.putLong("barcodeDeliveryId", order.getId());
            if (intention == 2
                    || intention == 3
                    || intention == 4
                    || intention == 6) {
                barcodeArgs.putSerializable("barcodeOrder", order);
            }
        }
        barcodeArgs.putInt("barcodeIntention", intention);
        barcodeArgs.putBoolean("is_need_finished", checkFinish);
        getView().openBarcodeScan(barcodeArgs);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        // Events with the "for_router" source are ignored; every other order operation reloads the
        // list.
        if ("for_router".equals(event.source)) {
            return;
        }

        getView().refreshTaskList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRejectOrderEvent(RejectOrderEvent event){
        getView().refreshTaskList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRefuseTakePhotoEvent(RefuseTakePhotoEvent event){
        int refuseType = event.getRefuseType();
        // Only refuse types 3, 4 and 5 reload the list.
        if(refuseType == 3
                || refuseType == 4
                || refuseType == 5){
            getView().refreshTaskList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWrongOrderProcess(WrongOrderEvent event){
        getView().refreshTaskList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetOrderFailEvent(GetOrderFailEvent event) {
        // Only type 2 failures are handled here: progress is always dismissed, and only code 319
        // shows the limit dialog.
        if (event.getType() == 2) {
            getView().dismissProgress();
            Order order = event.getOrder();
            switch (event.getErrorCode()) {
                case "319":
                    // A flag of 1 marks the shop as forbidden; the event's int and float values
                    // are passed on as the shop and amount limits.
                    boolean isShopForbidden = event.getFlag() == 1;
                    int shopLimit = event.getIntValue();
                    float amountLimit = event.getFloatValue();
                    getView().showShopLimitDialog(isShopForbidden, shopLimit, amountLimit, order);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrderAccessNum(AccessNumEvent event) {
        // Shown as the remaining-permissions label followed by the count from the event.
        getView().showAccessNum("剩余权限 " + event.getAccessNum());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetAssignTaskEvent(AssignTaskEvent event){
        // Type 1 refreshes assign data and then shows or hides the assign task depending on
        // whether the list has tasks; type 2 reloads only an empty list; other types are ignored.
        switch (event.getType()){
            case 1:
                DadaApplication.getInstance().getAssignUtils().refreshAssignTask();
                if(getView().getTaskCount() != 0){
                    getView().showAssignTask();
                }else{
                    getView().hideAssignTask();
                }
                break;
            case 2:
                if(getView().getTaskCount() == 0){
                    getView().refreshTaskList();
                }
                break;
        }
    }

    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        // Balances the EventBus registration made in restoreAndRegister.
        EventBus.getDefault().unregister(this);
    }
}
