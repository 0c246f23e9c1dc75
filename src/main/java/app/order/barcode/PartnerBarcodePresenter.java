/*
 * Looks up a partner task for a scanned code and picks a screen from the order detail type. The
 * supplier id and business type come from shared preferences, and a "jd_type" entry in the intent
 * bundle overrides the stored type. A default type with orders opens confirm or error for the
 * first order, type 2 opens the order set and type 5 confirms the first order. Any other outcome
 * shows the server message and refreshes after 2000 ms. Unlike the main scan presenter, there is
 * no process-type branch and no demotion dialog.
 */
package app.order.barcode;

import android.os.Bundle;
import android.text.TextUtils;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.android.event.FinishBarcodeCaptureEvent;
import com.velvafen.mobile.delivery.order.operation.ActivityManualEnterBarcode;
import com.velvafen.mobile.delivery.pojo.v2.JDOrderSet;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.pojo.v2.TaskByV2;
import com.lidroid.xutils.exception.BaseException;

import java.util.List;

import app.barcode.presenter.BaseBarcodePresenter;
import app.barcode.view.BarcodeScannerView;
import app.mvp.BaseView;
import app.delivery.process.DeliveryProcessManager;
import app.net.api.ApiContainer;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.util3.CollectionUtils;
import app.util3.SharedPrefs;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class PartnerBarcodePresenter extends BaseBarcodePresenter<BarcodeScannerView> {

    public PartnerBarcodePresenter(int intention, Bundle intentBundle) {
        super(intention, intentBundle);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        getView().restoreState(ActivityManualEnterBarcode.newArguments(intention, deliveryId));
    }

    @Override
    public boolean shouldRegisterEvents() {
        return true;
    }

    @Override
    public void handleBarcode(String value) {
        // Falls back to supplier id 0 when none is stored.
        int supplierId = SharedPrefs.getInstance().getInt("luodi_current_supplier_id", 0);
        // A bundle "jd_type" wins even if the stored type differs; without either, -1 is sent.
        int currentBizType = intentBundle.containsKey("jd_type")
                ? intentBundle.getInt("jd_type")
                : SharedPrefs.getInstance().getInt("luodi_biz_type", -1);

        ApiContainer.getInstance().getLandApi().getJdTaskDetail(supplierId, value, currentBizType)
                .compose(RxHelper.retryAndShowDialog(getView(), true))
                .as(getView().bindAutoDisposable())
                .subscribe(createDetailCallback(getView(), value));
    }

    @Override
    public void onPause() {

    }

    /**
     * Builds the subscriber that maps a partner task-detail response to a screen or to a toast
     * plus refresh.
     */
    public final LegacyProgressSubscriber<ResponseBody> createDetailCallback(BaseView baseView, String code) {
        return new LegacyProgressSubscriber<ResponseBody>(baseView) {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                getView().showStatus(R.raw.qrcode_completed);
                getView().showWarning("luodiv1-jd/task/detail/");
                TaskByV2 taskAll=responseBody.getContentAs(TaskByV2.class);
                // A null parsed body skips the switch and goes straight to the toast branch.
                if (taskAll!=null) {
                    List<Order> orders;
                    // A payload with no order detail leaves orders null.
                    orders=taskAll.getOrder_detail()!=null ? taskAll.getOrder_detail().getOrders() : null;
                    int currentOrderDetailType=taskAll.getOrder_detail_type();
                    switch (currentOrderDetailType){
                        // default is listed first but only handles types other than 2 and 5; its
                        // break does not fall into case 2.
                        default:
                            if (!CollectionUtils.isEmpty(orders)) {
                                Order order=orders.get(0);
                                // Copies the task id onto the first order before choosing error or
                                // confirm by calling stage.
                                order.setTaskId(taskAll.getOrder_detail().getTask_id());
                                if (DeliveryProcessManager.getInstance().isCallingStage(order)){
                                    getView().showOrderError(order);
                                }else {
                                    getView().showOrderConfirm(order);
                                }
                                return;
                            }
                            break;
                        case 2:
                            // Type 2 reparses the body as Task to read the order set, passed along
                            // with the scanned code.
                            JDOrderSet tasks=responseBody.getContentAs(Task.class).getOrder_detail();
                            if (tasks!=null) {
                                getView().showOrderSet(tasks, code);
                                return;
                            }
                            break;
                        case 5:
                            // Type 5 confirms the first order without setting its task id.
                            if (!CollectionUtils.isEmpty(orders)) {
                                Order order=orders.get(0);
                                getView().showOrderConfirm(order);
                                return;
                            }
                            break;
                    }

                }
                // Reached for a null body, no orders, a null order set, or any type whose branch
                // did not return.
                getView().showToast(responseBody.getErrorMsg());
                scheduleRefresh(2000L);
            }

            @Override
            public void showErrorToast(BaseException baseException) {
                // An empty error message schedules a refresh after 2000 ms; otherwise the message
                // is shown as a hint for the same time.
                super.showErrorToast(baseException);
                getView().showStatus(R.raw.qrcode_completed);
                if (TextUtils.isEmpty(baseException.getMessage())) {
                    scheduleRefresh(2000L);
                } else {
                    postShowHint(2000L, baseException.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // After base error handling, the scanner screen is closed.
                super.onError(throwable);
                getView().finish();
            }
        };
    }

    /**
     * Main-thread subscriber, enabled by shouldRegisterEvents returning true, that forwards to the
     * base onFinishEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(FinishBarcodeCaptureEvent event) {
        onFinishEvent(event);
    }
}
