/*
 * Receives the server's answer to an offline arrival upload and settles each returned order
 * result. uploadOfflineArriveShop builds it with the presenter, order and event of that arrival,
 * and the two dialog listeners read these public fields back to finish the arrival after a tap.
 * Outcomes end through finishArriveShopWithStatus, directly or after a dialog tap. A network error
 * leaves the stored record in place and posts no event.
 */
package app.order.barcode;

import android.app.Activity;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.log.recycle.LogRecycleManager;
import com.velvafen.log.recycle.Module;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.order.process.IDeliveryProcess;
import com.velvafen.mobile.delivery.pojo.offline.OfflineResultData;
import com.velvafen.mobile.delivery.pojo.offline.OfflineResultEntity;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.pelbeza.commons.view.DDToast;

import java.util.List;

import app.net.subscriber.DadaProgressSubscriber;
import app.battery.collection.OfflineOrderUploader;
import app.common.offline.OfflineControl;
import app.common.permission.OrderDbUtils;
import app.common.permission.OrderDialogs;
import app.delivery.process.DeliveryProcessManager;
import app.mvp.BaseView;
import app.util3.JsonUtil2;
import app.util3.RemoteConfig;

public class OfflineUploadCallback extends DadaProgressSubscriber<OfflineResultEntity> {
    public final ArriveShopPresenterV2 presenter;
    public final IDeliveryProcess process;
    /**
     * Holds the process code passed by uploadOfflineArriveShop and is used when completing the
     * delivery process. It is not one of finishArriveShopWithStatus's arrival types.
     */
    public final int arriveType;
    public final Order order;
    public final OrderOperationEvent event;

    public OfflineUploadCallback(ArriveShopPresenterV2 presenter,
                                 BaseView baseView,
                                 IDeliveryProcess iDeliveryProcess,
                                 int arriveType,
                                 Order order,
                                 OrderOperationEvent orderOperationEvent) {
        super(baseView);
        this.presenter = presenter;
        this.process = iDeliveryProcess;
        this.arriveType = arriveType;
        this.order = order;
        this.event = orderOperationEvent;
    }

    @Override
    public void onDadaSuccess(OfflineResultEntity data) {

        // Any offline count data is stored first, even when no process results follow.
        if (data.getOfflineContent() != null) {
            OfflineControl.setCountResult(data.getOfflineContent());
        }

        try {
            List<OfflineResultData> results = data.getProcessResult();
            if (results == null) {
                return;
            }
            // Each result is handled by status. Status 1 removes the record, completes the process
            // and finishes with type 3. Status 2 removes it, adds the id to the uploader's ignored
            // set and shows the detail dialog. Status 3 does the same removal and ignore, toasts
            // the server message and finishes with type 4. Status 4 keeps the record and shows the
            // redirect dialog. Other statuses do nothing, and every finish uses this callback's
            // own order and event.
            for (int i = 0; i < results.size(); ++i) {
                if (results.get(i).getStatus() == 1) {
                    OrderDbUtils.deleteOfflineOrderById(results.get(i).getOrderId());
                    DeliveryProcessManager.getInstance().completeProcess(process, arriveType, order.getId());
                    presenter.finishArriveShopWithStatus(event,
                            3,
                            order);
                } else if (results.get(i).getStatus() == 2) {
                    OrderDbUtils.deleteOfflineOrderById(results.get(i).getOrderId());
                    OfflineOrderUploader.INSTANCE.getIgnoredOrderIds().add(results.get(i).getOrderId() + "");
                    OrderDialogs.showOfflineUploadDialog((Activity) presenter.getView(), results.get(i).getStatus(), order.getId(), new OfflineDetailDialogListener(this));
                } else if (results.get(i).getStatus() == 3) {
                    OfflineOrderUploader.INSTANCE.getIgnoredOrderIds().add(results.get(i).getOrderId() + "");
                    OrderDbUtils.deleteOfflineOrderById(results.get(i).getOrderId());
                    DDToast.s(results.get(i).getErrorMsg());
                    presenter.finishArriveShopWithStatus(event,
                            4,
                            order);
                } else if (results.get(i).getStatus() == 4) {
                    OrderDialogs.showOfflineUploadDialog(DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity(), results.get(i).getStatus(), order.getId(), new OfflineRedirectDialogListener(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDadaError(Throwable error) {
        LogRecycleManager.Companion.getInstance().logE(Module.MAIN_PROCESS, "ArriveShopPresenterV2 uploadOfflineArriveShop", "onDadaError: " + error.toString());
        dismissDialog();
        DDToast.s("上传失败，请等待网络通畅后再试");
    }

    @Override
    public void onDadaFailure(ApiResponse apiResponse) {
        LogRecycleManager.Companion.getInstance().logE(Module.MAIN_PROCESS, "ArriveShopPresenterV2 uploadOfflineArriveShop", "onDadaFailure: " + JsonUtil2.toJson(apiResponse));
        super.onDadaFailure(apiResponse);
        // Code 3120002 turns off both offline loading switches by writing "0" to them.
        if ("3120002".equals(apiResponse.getErrorCode())) {//离线功能已关闭
            RemoteConfig.setString("a_dadaOfflineLoadingOrder", String.valueOf(0));
            RemoteConfig.setString("a_dadaOfflineLoadingOrderResident", String.valueOf(0));
        }
        // Every server failure ends the arrival with type 4, after the default failure handling
        // above.
        presenter.finishArriveShopWithStatus(event,
                4,
                order);
    }
}
