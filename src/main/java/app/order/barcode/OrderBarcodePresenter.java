/*
 * Turns a scanned barcode into an order to confirm. checkBarcode first calls checkJdOrderBind with
 * the courier, the delivery id and the code. On success it calls the two-argument checkJdOrderBind
 * with the courier and the code, and the reply's order detail type picks the screen: an order set,
 * an order confirm, or an order error when the order is in its calling stage. Errors with a
 * message show a hint, errors without one schedule a refresh after 2000 ms, and thrown errors
 * finish the view. The presenter registers for bus events so a FinishBarcodeCaptureEvent can end
 * the capture.
 */
package app.order.barcode;

import android.os.Bundle;
import android.text.TextUtils;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.android.event.FinishBarcodeCaptureEvent;
import com.velvafen.mobile.delivery.order.operation.ActivityManualEnterBarcode;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.JDOrderSet;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.pojo.v2.TaskByV2;
import com.lidroid.xutils.exception.BaseException;

import java.util.List;

import app.mvp.BaseView;
import app.util3.CollectionUtils;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.barcode.presenter.BaseBarcodePresenter;
import app.barcode.view.BarcodeScannerView;
import app.net.api.ApiContainer;
import app.delivery.process.DeliveryProcessManager;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class OrderBarcodePresenter extends BaseBarcodePresenter<BarcodeScannerView> {
    public OrderBarcodePresenter(int intention, Bundle intentBundle) {
        super(intention, intentBundle);
    }

    public void restoreState() {
        getView().restoreState(ActivityManualEnterBarcode.newArguments(intention, deliveryId));
    }

    @Override
    public boolean shouldRegisterEvents() {
        // Unlike the manual-entry and scan-event presenters, this one returns true; the
        // FinishBarcodeCaptureEvent handler below depends on that registration.
        return true;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void handleBarcode(String barcode) {
        checkBarcode(barcode);
    }

    public void checkBarcode(String barcode) {
        int transporterId = Transporter.getUserId();
        // A user id of 0 is treated as lost login info: the user is asked to log in again and no
        // request is sent.
        if (transporterId == 0) {
            getView().showToast("信息丢失，请重新登录！");
            return;
        }

        // The bind observer chains the second check on success, so both requests run in order for
        // one scan.
        requestBind(getView(), transporterId, deliveryId,
                barcode, createBindObserver(getView(), barcode));

    }

    /**
     * Observer for the first bind request, tied to lifecycle for its progress handling.
     */
    public final LegacyProgressSubscriber<ResponseBody> createBindObserver(BaseView lifecycle, String barcode) {
        return new LegacyProgressSubscriber<ResponseBody>(lifecycle) {
            @Override
            public void showErrorToast(BaseException e) {
                super.showErrorToast(e);
                //返回对应提示
                if (TextUtils.isEmpty(e.getMessage())) {
                    scheduleRefresh(2 * 1000);
                } else {
                    postShowHint(2 * 1000, e.getMessage());
                }

            }

            @Override
            public void onSuccess(ResponseBody rspStr) {
                // Success only starts the second request; the first reply's body is not read.
                requestBindCheck(
                        getView(),
                        Transporter.getUserId(),
                        barcode,
                        createBindCheckObserver(getView(), barcode)
                );
            }

            @Override
            public void onError(Throwable throwable) {
                // Thrown errors finish the screen after the default handling.
                super.onError(throwable);
                getView().finish();
            }
        };
    }

    /**
     * Sends nothing when lifecycle is null. Otherwise the stream is bound to lifecycle's
     * auto-dispose, so it ends with the view.
     */
    public void requestBind(BaseView lifecycle, int userId, long orderIds, String cargoCode,
                            LegacyProgressSubscriber<ResponseBody> subscriber) {
        if (lifecycle == null) {
            return;
        }
        ApiContainer
                .getInstance()
                .getOrderApi()
                .checkJdOrderBind(userId, orderIds, cargoCode)
                .compose(RxHelper.retryAndShowDialog(lifecycle, true))
                .as(lifecycle.bindAutoDisposable())
                .subscribe(subscriber);
    }

    /**
     * Second check, keyed on the courier and the barcode only, with the same null guard and
     * binding as requestBind.
     */
    public void requestBindCheck(BaseView lifecycle, int userId, String barcodes,
                                 LegacyProgressSubscriber<ResponseBody> subscriber) {
        if (lifecycle == null) {
            return;
        }
        ApiContainer
                .getInstance()
                .getOrderApi()
                .checkJdOrderBind(userId, barcodes)
                .compose(RxHelper.retryAndShowDialog(lifecycle, true))
                .as(lifecycle.bindAutoDisposable())
                .subscribe(subscriber);
    }

    public final LegacyProgressSubscriber<ResponseBody> createBindCheckObserver(BaseView lifecycle, String barcode) {
        return new LegacyProgressSubscriber<ResponseBody>(lifecycle) {
            @Override
            public void showErrorToast(BaseException e) {
                super.showErrorToast(e);
                // The completed status is shown even on error, before the hint or refresh is
                // scheduled.
                getView()
                        .showStatus(R.raw.qrcode_completed);
                if (TextUtils.isEmpty(e.getMessage())) {
                    scheduleRefresh(2 * 1000);
                } else {
                    postShowHint(2 * 1000, e.getMessage());
                }

            }

            @Override
            public void onSuccess(ResponseBody rspStr) {
                getView()
                        .showStatus(R.raw.qrcode_completed);
                // Shows a warning tagged with the check endpoint's path.
                getView()
                        .showWarning("delivery-apiv1-jd/check_order_bind/");

                // The body is parsed as TaskByV2 to read the detail type; type 2 parses it again
                // as Task to get a JDOrderSet.
                TaskByV2 taskInfo = rspStr.getContentAs(TaskByV2.class);
                if (taskInfo != null) {
                    List<Order> orders = taskInfo.getOrder_detail().getOrders();
                    // Each branch that finds something to show returns. A branch that finds
                    // nothing breaks to the fallback below: for example, type 5 with an empty
                    // order list ends with the server message and a refresh after 2000 ms.
                    switch (taskInfo.getOrder_detail_type()) {
                        case 2:
                            Task task = rspStr.getContentAs(Task.class);
                            JDOrderSet jdOrderSet = task.getOrder_detail();
                            if (jdOrderSet != null) {
                                getView().showOrderSet(jdOrderSet, barcode);
                                return;
                            }
                            break;
                        case 5:
                            if (!CollectionUtils.isEmpty(orders)) {
                                Order order = orders.get(0);
                                getView().showOrderConfirm(order);
                                return;
                            }
                            break;
                        default:
                            if (!CollectionUtils.isEmpty(orders)) {
                                Order order = orders.get(0);
                                // The task id from the detail is copied onto the first order
                                // before it is shown.
                                order.setTaskId(taskInfo.getOrder_detail().getTask_id());
                                // An order still in its calling stage is shown as an error instead
                                // of a confirm.
                                if (DeliveryProcessManager.getInstance().isCallingStage(order)) {
                                    getView().showOrderError(order);
                                } else {
                                    getView().showOrderConfirm(order);
                                }
                                return;
                            }
                            break;
                    }
                }

                // Reached when the body parses to no TaskByV2 or a branch found nothing to show.
                getView().showToast(rspStr.getErrorMsg());
                scheduleRefresh(2 * 1000);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                getView().finish();
            }
        };
    }

    /**
     * Forwards the finish event to onFinishEvent on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(FinishBarcodeCaptureEvent event) {
        onFinishEvent(event);
    }
}
