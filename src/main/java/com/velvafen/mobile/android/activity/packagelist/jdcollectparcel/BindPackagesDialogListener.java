package com.velvafen.mobile.android.activity.packagelist.jdcollectparcel;

import android.app.Activity;
import android.text.TextUtils;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.event.ExitFetchEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.pojo.JDContinueOrderBindFail;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.AppLogger;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bind sheet of the parcel list, confirmed (index 0): every barcode goes to the order with its
 * scan state (scanned, or entered by hand when it still needed a scan). On success the order is
 * told changed, the fetch flow ends, the saved list is dropped and the screen closes; on code 8208
 * the parcels that could not be bound are marked invalid, the list sorted and saved again.
 */
class BindPackagesDialogListener extends DialogItemClickListener {
    private final ActivityJdCollectParcel activity;

    BindPackagesDialogListener(ActivityJdCollectParcel activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onDialogItemClick(Object tag, int which) {
        if (which != 0) {
            return;
        }
        List<String> barcodes = new ArrayList<>();
        Map<String, Integer> scans = new HashMap<>();
        for (JDContinueScanItem item : activity.scanItems()) {
            barcodes.add(item.getBarcode());
            scans.put(item.getBarcode(), item.isFromScan() || !item.isNeedScan() ? 1 : 0);
        }
        activity.jdService.bindJdPackages(activity.orderId, barcodes, activity.isScanCode, scans)
                .compose(RxTransformers.<ResponseBody>applySchedulers(activity, true))
                .as(activity.<ResponseBody>autoDisposable())
                .subscribe(new ResponseSubscriber<ResponseBody>(activity) {
                    @Override
                    public BaseException onBizError(ResponseBody body) {
                        if (TextUtils.equals(body.getErrorCode(), "8208")) {
                            activity.markBindFailures(body.getContentAsList(JDContinueOrderBindFail.class));
                            Collections.sort(activity.scanItems(), new ScanItemComparator(activity));
                            AppLogger.getInstance().put("jd_continue_scan" + activity.orderId, activity.scanItems());
                            activity.refreshCountText();
                            activity.refreshList();
                        }
                        return super.onBizError(body);
                    }

                    @Override
                    public void onSuccess(ResponseBody body) {
                        ToastUtils.show("取货成功了");
                        activity.eventBus.post(new OrderOperationEvent(activity.orderId, OrderOperationEvent.getSuccessStatus()));
                        activity.eventBus.post(new ExitFetchEvent());
                        AppLogger.getInstance().remove("jd_continue_scan" + activity.orderId);
                        activity.finish();
                    }
                });
    }
}
