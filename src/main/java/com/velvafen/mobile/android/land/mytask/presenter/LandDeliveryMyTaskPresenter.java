/*
 * Presenter for a task-list screen of orders. It turns each order item's primary or secondary
 * button code into a view action, a barcode-scanner launch, a payment request or the
 * delivery-photo flow, and it refreshes the list when EventBus events arrive. The fields order and
 * photoTaker are shared across the photo and payment flows and are saved and restored with the
 * screen state. The flags firstResume and skipRefresh decide whether onResume reloads orders.
 * initTitleView must run before any OrderAccessNumEvent is delivered, because that handler writes
 * to the view it creates.
 */
package com.velvafen.mobile.android.land.mytask.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.handler.ApiErrorHandler;
import com.velvafen.mobile.android.common.photo.LocalPhotoStore;
import com.velvafen.mobile.android.common.rxserver.ResponseCallback;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.delivery.event.AssignTaskEvent;
import com.velvafen.mobile.android.event.GetOrderFailEvent;
import com.velvafen.mobile.android.event.OrderAccessNumEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.RefuseTakePhotoEvent;
import com.velvafen.mobile.delivery.event.RejectOrderEvent;
import com.velvafen.mobile.android.event.WrongOrderProcessEvent;
import com.velvafen.mobile.android.immediately.mytask.contract.MyTaskView;
import com.velvafen.mobile.android.immediately.mytask.contract.OrderOperationCallback;
import com.velvafen.mobile.android.order.mytask.presenter.BaseMyTaskPresenter;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;
import com.velvafen.mobile.android.pojo.LocalPhoto;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.lidroid.xutils.exception.BaseException;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.HandlerUtils;
import app.util3.SharedPrefs;
import com.pelbeza.commons.tools.ToastUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LandDeliveryMyTaskPresenter extends BaseMyTaskPresenter {

    /**
     * Assigned only in initTitleView; refreshOrderAccessNum dereferences it without a check.
     */
    private TextView orderAccessView;
    /**
     * Set by the arrival-confirmation secondary actions so that the next onResume skips one
     * reload; onResume clears it after that single skip.
     */
    private boolean skipRefresh = false;
    /**
     * True until the first onResume, which returns without reloading; the view is presumably
     * loading its first data then.
     */
    private boolean firstResume = true;
    /**
     * Photo state read by handlePhotoResult and written by loadLocalPhoto, setPhotoAndOrder and
     * restoreState; saveState writes it only when it is non-null.
     */
    private PhotoTaker photoTaker;
    /**
     * Order that the current photo or payment flow belongs to; set by setPhotoAndOrder, by the
     * payment secondary codes and by restoreState.
     */
    private Order order;

    public LandDeliveryMyTaskPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // The keys match saveState. If photoTaker was null when saving, nothing was stored under
        // its key, so it restores as null and handlePhotoResult then returns early.
        order = (Order) savedInstanceState.getSerializable("extra_order");
        photoTaker = (PhotoTaker) savedInstanceState.getSerializable("extra_photo_taker");
    }

    @Override
    public OrderOperationCallback getOperationCallback() {
        // Builds a new callback object on every call; nothing is cached.
        return createOrderCallback();
    }

    @Override
    public void onStateChanged(int orderAccessValue) {

        // Only a value of zero changes the title; any other value leaves the alpha as it was.
        if (orderAccessValue == 0) {
            getView().setTitleAlpha(0f);
        }
    }

    @Override
    public void initTitleView(Context context) {

        // Inflates the right-hand title layout and keeps its access-count TextView so
        // refreshOrderAccessNum can update it later; a tap opens the order-access view.
        View rightView = getView().addRightTitleView(R.layout.mytask_right_title, null);
        orderAccessView = rightView.findViewById(R.id.tv_order_access);
        orderAccessView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyTaskView) getView()).openOrderAccess();
            }
        });
    }

    @Override
    public void refreshRichScanState() {
        // Rich scan is shown only for a logged-in transporter whose flag equals 1. The &&
        // short-circuits, so Transporter.get() is reached only after login is confirmed.
        if (Transporter.isLogin() && Transporter.get().getIs_show_rich_scan() == 1) {
            getView().showRichScan(true);
        } else {
            getView().showRichScan(false);
        }
    }

    @Override
    public void resetScanState() {
        getView().setScanning(false);
    }

    @Override
    public void jumpToBarcode(Order order, boolean isNeedFinished) {
        // Uses intention 9, which is not in startBarcode's set that attaches the serialized order,
        // so the bundle carries only the delivery id.
        startBarcode(order, 9, isNeedFinished);
    }

    @Override
    public void release() {

    }

    @Override
    public void onResume() {

        DevUtil.d("LandDeliveryMyTaskPresenter", "onResume");

        // Trace: the first resume only clears firstResume. If confirmArrived was opened, so
        // skipRefresh is true, the next resume clears the flag without reloading. Every other
        // resume calls refreshOrders.
        if (firstResume) {
            firstResume = false;
            return;
        }

        if (skipRefresh) {
            skipRefresh = false;
        } else {
            getView().refreshOrders();
        }
    }

    @Override
    public void saveState(Bundle outState) {
        // The order is written even when it is null, and restoreState reads it back
        // unconditionally.
        outState.putSerializable("extra_order", order);
        if (photoTaker != null) {
            outState.putSerializable("extra_photo_taker", photoTaker);
        }
    }

    @Override
    public void handlePhotoResult(int requestCode, int resultCode, final Intent intent) {
        // Three guards: the result must be OK, a photoTaker must exist, and the request code must
        // equal that photoTaker's album or camera code; any other result is ignored here.
        if (resultCode != Activity.RESULT_OK) return;
        if (photoTaker == null) return;
        if (requestCode != photoTaker.getAlbumRequestCode()
                && requestCode != photoTaker.getCameraRequestCode()) return;

        // Compression runs inside a Flowable that emits one success body. That way it passes
        // through the same transformer and lifecycle binding as the network calls before the view
        // shows the photo.
        Flowable.create(new FlowableOnSubscribe<ResponseBody>() {
            @Override
            public void subscribe(FlowableEmitter<ResponseBody> emitter) throws Exception {
                photoTaker.compressPhoto(HandlerUtils.getContext(), intent);
                emitter.onNext(ResponseBody.success());
            }
        }, BackpressureStrategy.BUFFER)
                .compose(ResponseTransformer.create(getView(), true))
                .as(((MyTaskView) getView()).bindLifecycle())
                .subscribe(new ResponseSubscriber(getView()) {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((ResponseBody) result);
                    }

                    public void handleResponse(ResponseBody responseBody) {
                        ((MyTaskView) getView()).showDeliveryPhoto(order, photoTaker);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure is reported only as a toast of the exception
                        // message; the photo is not shown.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    public OrderOperationCallback createOrderCallback() {
        return new OrderOperationCallback() {

            @Override
            public void onOrderTimeout(long deliveryId) {
            }

            @Override
            public void onItemClick(Order order) {
                ((MyTaskView) getView()).showOrderDetail(order);
            }

            @Override
            public void onOrderChecked(Order order, boolean isClick) {

            }

            @Override
            public void onPrimaryAction(Order order, int statusAction) {

                // statusAction is the button status code of the order item
                switch (statusAction) {

                    // All seven codes lead to the status view. Codes not listed in this switch
                    // fall through to default and do nothing.
                    case 3001:
                    case 3011:
                    case 3021:
                    case 3032:
                    case 3051:
                    case 3060:
                    case 3071:
                        ((MyTaskView) getView()).showOrderStatus(order);
                        break;

                    case 3000:
                        // Checks for a stored photo first, so a photo taken earlier is shown again
                        // instead of asking for a new one.
                        loadLocalPhoto(order);
                        break;

                    case 3010:
                        startBarcode(order, 1);
                        break;

                    case 3030:
                        startBarcode(order, 2);
                        break;

                    case 3050:
                        ((MyTaskView) getView()).confirmUpstairs(order);
                        break;

                    case 3070:
                        ((MyTaskView) getView()).showOrderMap(order, 1);
                        break;

                    case 3080:
                        // The cache is filled before the scanner opens. Because an existing
                        // non-empty cached list is left untouched, tapping again keeps the earlier
                        // scan items.
                        cacheJdContinueScanItems(order);
                        startBarcode(order, 3);
                        break;

                    case 3090:
                        ((MyTaskView) getView()).updateReceiverAddress(order);
                        break;

                    case 3100:
                        ((MyTaskView) getView()).showOrderChangeDetail(order);
                        break;

                    case 3110:
                        ((MyTaskView) getView()).updatePackageCount(order);
                        break;

                    case 3120:
                        startBarcode(order, 6);
                        break;

                    case 3130:
                        loadOrderDetail(order);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onSecondaryAction(Order order, int statusAction) {

                switch (statusAction) {

                    case 5001:
                    case 5012:
                    case 5020:
                    case 5031:
                    case 5041:
                    case 5052:
                        // Set before confirmArrived so that the onResume after that screen closes
                        // does not reload the list.
                        skipRefresh = true;
                        ((MyTaskView) getView()).confirmArrived(order);
                        break;

                    case 5000:
                    case 5011:
                        ((MyTaskView) getView()).showUserAddress(order);
                        break;

                    case 5060:
                        ((MyTaskView) getView()).callUser(order);
                        break;

                    case 5040:
                    case 5051:
                        // Stores the order in the field so saveState keeps it while the request
                        // runs. The response handler uses the parameter, which shadows the field
                        // inside this callback.
                        LandDeliveryMyTaskPresenter.this.order = order;
                        DadaApplication.getInstance()
                                .getApiV1()
                                .getPayment(order.getId())
                                .compose(ResponseTransformer.create(getView(), true))
                                .as(((MyTaskView) getView()).bindLifecycle())
                                .subscribe(new ResponseSubscriber(getView()) {
                                    @Override
                                    public void onSuccess(Object result) {
                                        handleResponse((ResponseBody) result);
                                    }

                                    public void handleResponse(ResponseBody jsonResponse) {
                                        try {
                                            // Reads "payment" from the response content. optDouble
                                            // gives NaN when the key is missing or not numeric,
                                            // and that NaN is passed to showCollectMoney
                                            // unchanged; malformed JSON is only printed, and
                                            // nothing is shown.
                                            JSONObject object = new JSONObject(jsonResponse.getContent());
                                            double payment = object.optDouble("payment");
                                            ((MyTaskView) getView()).showCollectMoney(order, payment);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(BaseException e) {
                                        // After the default failure handling, the subscriber's
                                        // response is also handed to ApiErrorHandler.
                                        super.onFailure(e);
                                        ApiErrorHandler.handle(getResponse());
                                    }
                                });
                        break;

                    case 6010:
                        ((MyTaskView) getView()).showPickupCode(order);
                        break;

                    case 6020:
                        ((MyTaskView) getView()).recallOrder(order);
                        break;

                    case 8000:
                        ((MyTaskView) getView()).contactBuyer(order);
                        break;

                    case 7000:
                        startBarcode(order, 4);
                        break;

                    case 6000:
                        ((MyTaskView) getView()).showOrderMap(order, 2);
                        break;

                    default:
                        break;
                }
            }

        };
    }

    /**
     * Looks up a stored photo by order id and, when its path is non-empty, copies the path onto
     * the order. The handler then either asks for a new photo or shows the existing one. A path
     * the order already carried stays in place when no stored photo is found.
     */
    private void loadLocalPhoto(final Order order) {
        Flowable.create(new FlowableOnSubscribe<ResponseBody>() {
            @Override
            public void subscribe(FlowableEmitter<ResponseBody> emitter) throws Exception {
                LocalPhoto photo = LocalPhotoStore.get(order.getId());
                if (photo != null && !TextUtils.isEmpty(photo.getFilePath())) {
                    order.setPhotoFilePath(photo.getFilePath());
                }
                emitter.onNext(ResponseBody.success());
            }
        }, BackpressureStrategy.BUFFER)
                .compose(ResponseTransformer.create(getView(), false))
                .as(((MyTaskView) getView()).bindLifecycle())
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((ResponseBody) result);
                    }

                    public void handleResponse(ResponseBody responseBody) {
                        if (TextUtils.isEmpty(order.getPhotoFilePath())) {
                            ((MyTaskView) getView()).takeDeliveryPhoto(order);
                        } else {
                            // A fresh PhotoTaker is built around the stored path so that
                            // showDeliveryPhoto and saveState see the same object.
                            photoTaker = new PhotoTaker(0);
                            photoTaker.setFilePath(order.getPhotoFilePath());
                            ((MyTaskView) getView()).showDeliveryPhoto(order, photoTaker);
                        }
                    }

                    // An error leaves the view as it was; neither the photo prompt nor the photo
                    // appears.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    @Override
    public void setPhotoAndOrder(PhotoTaker photoTaker, Order order) {
        // Sets the shared state that a later handlePhotoResult and saveState depend on; it should
        // be called before the camera or album is opened.
        this.photoTaker = photoTaker;
        this.order = order;
    }

    private void loadOrderDetail(final Order order) {
        ApiFactory.getInstance().getOrderApi()
                .getOrderDetail(order.getId())
                .execute(getView(), new RxCallback(getView()) {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((String) result);
                    }

                    // The fetched detail string is not parsed; success only shows the change
                    // detail of the order passed in, the same view code 3100 opens directly.
                    public void handleResult(String jsonString) {
                        ((MyTaskView) getView()).showOrderChangeDetail(order);
                    }

                    @Override
                    public void onFailure(ApiResponse apiResponse) {
                        super.onFailure(apiResponse);
                    }
                });
    }


    public void cacheJdContinueScanItems(Order order) {
        SharedPrefs sp = SharedPrefs.getInstance();
        // The key is the fixed prefix followed by the order id, e.g. id 42 gives
        // "jd_continue_scan42". The cast to the item list is unchecked.
        List<JDContinueScanItem> itemList = (List<JDContinueScanItem>) sp.getObject("jd_continue_scan" + order.getId());

        // A non-empty cached list is kept as it is, so scan progress stored under this key is not
        // overwritten.
        if (CollectionUtils.isNotEmpty(itemList)) {
            return;
        }

        List<CargoInfo> cargo_list = order.getGoods_list();
        if (CollectionUtils.isNotEmpty(cargo_list)) {
            List<JDContinueScanItem> scanItems = new ArrayList<>();

            // One item per cargo entry, named after the cargo, marked as needing a scan, with from
            // set to 0. An empty goods list writes nothing.
            for (CargoInfo cargo : cargo_list) {
                JDContinueScanItem item = new JDContinueScanItem(cargo.getCargo_name(), true);
                item.setNeedScan(true);
                item.setFrom(0);
                scanItems.add(item);
            }

            sp.putObject("jd_continue_scan" + order.getId(), scanItems);
        }
    }

    public void startBarcode(Order order, int intention) {
        // Defaults isNeedFinished to true for all calls from the button switches.
        startBarcode(order, intention, true);
    }

    public void startBarcode(Order order, int intention, boolean isNeedFinished) {
        Bundle configBundle = new Bundle();
        // Intention and is_need_finished are always present; the delivery id is added only for a
        // non-null order, and the serialized order only for intentions 2, 3, 4 and 6. E.g. code
        // 3010 gives intention 1: id, 1 and true, with no order object.
        if (order != null) {
            configBundle.putLong("barcodeDeliveryId", order.getId());
            if (intention == 2
                    || intention == 3
                    || intention == 4
                    || intention == 6) {
                configBundle.putSerializable("barcodeOrder", order);
            }
        }
        configBundle.putInt("barcodeIntention", intention);
        configBundle.putBoolean("is_need_finished", isNeedFinished);
        getView().openBarcode(configBundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        String source = event.source;
        // Events whose source is "for_router" are ignored; any other source, including null,
        // triggers a reload.
        if ("for_router".equals(source)) {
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
        int refuseType = event.getRefuseType();
        // Only refuse types 3, 4 and 5 reload the list; other types leave it as it is.
        if (refuseType == 3 || refuseType == 4 || refuseType == 5) {
            getView().refreshOrders();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWrongOrderProcess(WrongOrderProcessEvent event) {
        getView().refreshOrders();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetOrderFailEvent(GetOrderFailEvent event) {
        // Only type-2 events are handled. onGetOrderFailed runs for every error code, but only
        // "319" also opens the cancel dialog, with isFromWarning true exactly when the flag is 1.
        if (event.getType() != 2) return;
        getView().onGetOrderFailed();
        Order order = event.getOrder();
        switch (event.getErrorCode()) {
            case "319":
                boolean isFromWarning = event.getFlag() == 1;
                int phoneTime = event.getIntValue();
                float residueRating = event.getFloatValue();
                getView().showCancelOrderDialog(isFromWarning, phoneTime, residueRating, order);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrderAccessNum(OrderAccessNumEvent event) {
        // Shows a fixed label followed by the event's count; an NPE occurs if initTitleView has
        // not run.
        orderAccessView.setText("剩 " + event.getCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetAssignTaskEvent(AssignTaskEvent event) {
        // State 1 resets the assign utilities, then switches to the first tab if another tab is
        // selected, or shows the assigned task if the first tab is already selected. State 2
        // reloads only when the first tab is selected. Other states are ignored.
        switch (event.getState()) {
            case 1:
                DadaApplication.getInstance().getAssignUtils().reset();
                if (getView().getCurrentTabIndex() != 0) {
                    getView().switchToFirstTab();
                } else {
                    onAssignTaskAccepted();
                }
                break;
            case 2:
                onAssignTaskRejected();
        }
    }

    private void onAssignTaskRejected() {
        // Reloads only on the first tab; on other tabs the rejection changes nothing here.
        if (getView().getCurrentTabIndex() == 0) {
            getView().refreshOrders();
        }
    }

    private void onAssignTaskAccepted() {
        // Reached only from state 1 while the first tab is current.
        getView().showAssignTask();
    }

}
