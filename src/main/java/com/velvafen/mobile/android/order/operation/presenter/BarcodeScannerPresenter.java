package com.velvafen.mobile.android.order.operation.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.order.operation.ActivityManualEnterBarcode;
import com.velvafen.mobile.android.order.operation.contract.BarcodeScannerView;
import com.velvafen.mobile.android.orderprocess.OrderProcessManager;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.JDOrderSet;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.pojo.v2.TaskByV2;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.lidroid.xutils.exception.BaseException;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Decides what a scanned code does for the intention the scanner was opened with (extras
 * "barcodeIntention", "barcodeDeliveryId", "barcodeOrder", "barcodeJdDeliveryNo"), the way
 * activity/jdorder/JDHandler does for the older capture screen: 1 checks the code is bound to the
 * order, 2 checks it and opens the face order confirmation, 4 collects express parcel codes, 5 checks
 * a moon replenishment position, 6 checks a carload number; any other intention looks the code
 * up and opens the task it names (4 and 6 are inferred from the screen's continue-scan and carload
 * views, not read from a caller). A refused code re-arms the scanner after two seconds.
 */
public class BarcodeScannerPresenter {
    private final BarcodeScannerView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<JDContinueScanItem> continueItems = new ArrayList<>();
    private int intention;
    private long deliveryId;
    private Order order;
    private String jdDeliveryNo;

    public BarcodeScannerPresenter(BarcodeScannerView view) {
        this.view = view;
    }

    public void init(Bundle extras) {
        intention = extras.getInt("barcodeIntention", 0);
        deliveryId = extras.getLong("barcodeDeliveryId", 0);
        order = (Order) extras.getSerializable("barcodeOrder");
        jdDeliveryNo = extras.getString("barcodeJdDeliveryNo");
        if (order == null) {
            order = new Order();
            order.setId(deliveryId);
        }
    }

    /** The carload luggage list is offered while carload numbers are scanned. */
    public boolean needShowRightTitle() {
        return intention == 6;
    }

    public void onRightTitleClick() {
        view.goCarloadLuggage(order, 1);
    }

    /** Collecting scans beep through playSound themselves. */
    public boolean isBeepDisabled() {
        return intention == 4 || intention == 6;
    }

    public void onResume() {
        if (intention == 4 && !continueItems.isEmpty()) {
            view.showContinueScanCount(continueItems.size());
        }
    }

    public void onScannerCreated() {
        if (intention == 4) {
            view.showContinueScan();
            view.hideContinueScanCount();
        }
    }

    public void onScannerReady() {
        if (intention == 5 && !TextUtils.isEmpty(jdDeliveryNo)) {
            view.setPackageListText(jdDeliveryNo);
        }
    }

    public void goJdPackages() {
        view.goJdCollectParcel(new ArrayList<>(continueItems), order, 1);
    }

    public void goToInput() {
        view.goManualEnterBarcodeForResult(ActivityManualEnterBarcode.createArguments(intention, deliveryId));
    }

    public void handleScanResult(final String code) {
        if (TextUtils.isEmpty(code)) {
            restartLater();
            return;
        }
        switch (intention) {
            case 1:
            case 2:
                checkBind(code);
                break;
            case 4:
                addContinueItem(code);
                break;
            case 5:
                subscribe(DadaApplication.getInstance().getApiV1().checkReplenishmentPosition(deliveryId, code),
                        new RxCallback<ResponseBody>(view) {
                            @Override
                            public void onSuccess(ResponseBody body) {
                                view.onScanBusinessOk(String.valueOf(intention));
                                view.goMoonReplenishment(order);
                            }

                            @Override
                            public void onFailure(BaseException e) {
                                super.onFailure(e);
                                restartLater();
                            }
                        });
                break;
            case 6:
                subscribe(DadaApplication.getInstance().getApiV1().checkCarloadNumberValid(deliveryId, code, 1),
                        new RxCallback<ResponseBody>(view) {
                            @Override
                            public void onSuccess(ResponseBody body) {
                                Integer count = body.getContentChildAs("count", Integer.class);
                                view.playSound(R.raw.land_scan_success);
                                view.onScanBusinessOk(String.valueOf(intention));
                                if (count != null) {
                                    view.showContinueScanCount(count);
                                }
                                restartLater();
                            }

                            @Override
                            public void onFailure(BaseException e) {
                                super.onFailure(e);
                                view.playSound(R.raw.land_scan_fail);
                                restartLater();
                            }
                        });
                break;
            default:
                lookUp(code);
                break;
        }
    }

    private void addContinueItem(String code) {
        for (JDContinueScanItem item : continueItems) {
            if (code.equals(item.getBarcode())) {
                view.playSound(R.raw.land_scan_fail);
                view.showToast("该包裹已扫描");
                restartLater();
                return;
            }
        }
        continueItems.add(new JDContinueScanItem(code, true));
        view.playSound(R.raw.land_scan_success);
        view.showContinueScanCount(continueItems.size());
        restartLater();
    }

    private void checkBind(final String code) {
        int transporterId = Transporter.getUserId();
        if (transporterId == 0) {
            view.showToast("信息丢失，请重新登录！");
            return;
        }
        DadaApplication.getInstance().getApiV1().v1_0().checkBindOrder(transporterId, deliveryId, code,
                new ResponseCallback() {
                    @Override
                    public void onOk(ResponseBody body) {
                        if (intention == 2) {
                            view.goConfirmFaceOrder(order, code, true);
                        } else {
                            lookUp(code);
                        }
                    }

                    @Override
                    public void onFailed(ResponseBody body) {
                        if (intention == 2) {
                            view.goConfirmFaceOrder(order, code, false);
                        } else {
                            view.showToast(body.getErrorMsg());
                            restartLater();
                        }
                    }
                });
    }

    /** Looks the code up as a task and opens what the answer's order_detail_type names. */
    private void lookUp(final String code) {
        DadaApplication.getInstance().getApiV2().getJDOrder(Transporter.getUserId(), code, new ResponseCallback() {
            @Override
            public void onOk(ResponseBody body) {
                view.playSound(R.raw.qrcode_completed);
                TaskByV2 taskByV2 = body.getContentAs(TaskByV2.class);
                if (taskByV2 != null && taskByV2.getOrder_detail() != null) {
                    view.onScanBusinessOk(String.valueOf(taskByV2.getOrder_detail_type()));
                    List<Order> orders = taskByV2.getOrder_detail().getOrders();
                    boolean hasOrder = orders != null && !orders.isEmpty();
                    switch (taskByV2.getOrder_detail_type()) {
                        case 2:
                            JDOrderSet orderSet = body.getContentAs(Task.class).getOrder_detail();
                            if (orderSet != null) {
                                view.goJdCollectOrders(orderSet, code);
                                return;
                            }
                            break;
                        case 4:
                            view.goSevenFresh(taskByV2.getOrder_detail());
                            return;
                        case 5:
                            if (hasOrder) {
                                view.goOrderDetail(orders.get(0));
                                return;
                            }
                            break;
                        case 7:
                            view.goKaAcceptFetch(taskByV2.getOrder_detail());
                            return;
                        case 8:
                            if (hasOrder) {
                                view.navigateToOrders(new ArrayList<>(orders));
                                return;
                            }
                            break;
                        default:
                            if (hasOrder) {
                                Order found = orders.get(0);
                                found.setTaskId(taskByV2.getOrder_detail().getTask_id());
                                if (OrderProcessManager.getInstance().ifJumpToCargoList(found)) {
                                    view.goCargoList(found);
                                } else {
                                    view.goOrderDetail(found);
                                }
                                return;
                            }
                            break;
                    }
                }
                view.showToast(body.getErrorMsg());
                restartLater();
            }

            @Override
            public void onFailed(ResponseBody body) {
                super.onFailed(body);
                view.playSound(R.raw.qrcode_completed);
                restartLater();
            }
        });
    }

    private void subscribe(io.reactivex.Flowable<ResponseBody> request, RxCallback<ResponseBody> callback) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }

    private void restartLater() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.onCloseClicked2();
            }
        }, 2000);
    }
}
