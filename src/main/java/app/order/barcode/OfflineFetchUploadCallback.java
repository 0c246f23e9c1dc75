package app.order.barcode;

import android.app.Activity;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.android.event.FinishBarcodeCaptureEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.pojo.offline.OfflineResultData;
import com.velvafen.mobile.delivery.pojo.offline.OfflineResultEntity;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.pelbeza.commons.view.DDToast;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.battery.collection.OfflineOrderUploader;
import app.common.offline.OfflineControl;
import app.common.permission.OrderDbUtils;
import app.common.permission.OrderDialogs;
import app.mvp.BaseView;
import app.net.subscriber.DadaProgressSubscriber;
import app.util3.RemoteConfig;

/**
 * Handles the server's answer to an offline pickup upload (the pickup counterpart of
 * OfflineUploadCallback, which handles offline arrivals). Status 1 means success, 2 a conflict
 * needing a dialog, 3 a rejection with a message, and 4 an error dialog.
 */
public class OfflineFetchUploadCallback extends DadaProgressSubscriber<OfflineResultEntity> {
    public final OrderFetchPresenter presenter;
    public final OrderOperationEvent event;
    public final Order order;

    public OfflineFetchUploadCallback(OrderFetchPresenter presenter, BaseView view, OrderOperationEvent orderOperationEvent, Order order) {
        super(view);
        this.presenter = presenter;
        this.event = orderOperationEvent;
        this.order = order;
    }

    @Override
    public void onDadaSuccess(OfflineResultEntity offlineResultEntity) {
        // Offline settings from the server are saved even when there are no results.
        if (offlineResultEntity.getOfflineContent() != null) {
            OfflineControl.setCountResult(offlineResultEntity.getOfflineContent());
        }
        try {
            List<OfflineResultData> processResult = offlineResultEntity.getProcessResult();
            // If the result list is null, this returns early and FinishBarcodeCaptureEvent is not
            // posted.
            if (processResult == null) {
                return;
            }
            for (int i2 = 0; i2 < processResult.size(); i2++) {
                if (processResult.get(i2).getStatus() == 1) {
                    OrderDbUtils.deleteOfflineOrderById(processResult.get(i2).getOrderId());
                    DDToast.showText("取货成功");
                    if (OrderFetchPresenter.contextOf(this.presenter) != null) {
                        this.presenter.finishFetch((Activity) OrderFetchPresenter.contextOf(this.presenter), this.event, 3, this.order);
                    }
                } else if (processResult.get(i2).getStatus() == 2) {
                    OrderDbUtils.deleteOfflineOrderById(processResult.get(i2).getOrderId());
                    // Conflict and rejected ids are added to SpeechManager's order id set.
                    OfflineOrderUploader.INSTANCE.getIgnoredOrderIds().add("" + processResult.get(i2).getOrderId());
                    OrderDialogs.showOfflineUploadDialog((Activity) OrderFetchPresenter.viewOf(this.presenter), processResult.get(i2).getStatus(), this.order.getId(), new OfflineConflictDialogListener(this));
                } else if (processResult.get(i2).getStatus() == 3) {
                    OfflineOrderUploader.INSTANCE.getIgnoredOrderIds().add("" + processResult.get(i2).getOrderId());
                    OrderDbUtils.deleteOfflineOrderById(processResult.get(i2).getOrderId());
                    DDToast.showText(processResult.get(i2).getErrorMsg());
                    if (OrderFetchPresenter.contextOf(this.presenter) != null) {
                        this.presenter.finishFetch((Activity) OrderFetchPresenter.contextOf(this.presenter), this.event, 3, this.order);
                    }
                } else if (processResult.get(i2).getStatus() == 4) {
                    // Status 4 keeps the stored offline info, so the upload can be tried again.
                    OrderDialogs.showOfflineUploadDialog((Activity) OrderFetchPresenter.viewOf(this.presenter), processResult.get(i2).getStatus(), this.order.getId(), new OfflineErrorDialogListener(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new FinishBarcodeCaptureEvent());
    }

    @Override
    public void onDadaError(Throwable th) {
        // A network error keeps the stored offline info, so a later fetch tries the upload again.
        dismissDialog();
        DDToast.showText("上传失败，请等待网络通畅后再试");
    }

    @Override
    public void onDadaFailure(ApiResponse apiResponse) {
        super.onDadaFailure(apiResponse);
        // Code 3120002 resets both offline loading flags to "0" before finishing with code 4.
        if ("3120002".equals(apiResponse.getErrorCode())) {
            RemoteConfig.setString("a_dadaOfflineLoadingOrder", "0");
            RemoteConfig.setString("a_dadaOfflineLoadingOrderResident", "0");
        }
        if (OrderFetchPresenter.contextOf(this.presenter) != null) {
            this.presenter.finishFetch((Activity) OrderFetchPresenter.contextOf(this.presenter), this.event, 4, this.order);
        }
    }
}
