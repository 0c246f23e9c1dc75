package com.velvafen.mobile.android.samecity.zone.details;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.event.OrderChangedEvent;
import com.velvafen.mobile.android.pojo.ZoneExpressTaskDetail;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.ZoneDisplayOrder;
import com.velvafen.mobile.android.pojo.zone.ZoneExpressItem;
import com.velvafen.mobile.android.rxserver.BaseSubscriber2;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.GeocodeUtils;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.TextFormatUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The zone task details screen's work: the task's parcels, the courier's distance to the supplier,
 * accepting the task's batch, a parcel's order detail, and the screen that each parcel's current
 * step opens.
 */
public class ZoneExpressDetailsPresenter extends BasePresenter<ZoneExpressDetailsView> {

    /** The scanner's intention for zone parcels (as the zone task list starts it). */
    private static final int SCAN_ZONE = 8;

    private final IDadaApiV1 apiV1;

    public ZoneExpressDetailsPresenter(IDadaApiV1 apiV1) {
        this.apiV1 = apiV1;
    }

    /** The header line: the task's state, then its fee. */
    public CharSequence getStatusText(int deliveryStatus, double taskDeliveryFee) {
        String status;
        switch (deliveryStatus) {
            case 1:
                status = "待接单";
                break;
            case 2:
                status = "待取货";
                break;
            case 3:
                status = "配送中";
                break;
            case 4:
                status = "已完成";
                break;
            default:
                status = "";
                break;
        }
        return status + "  ¥" + TextFormatUtils.formatPrice(taskDeliveryFee);
    }

    /** The straight-line distance from the courier's last position; grey when it is unknown. */
    public void requestSupplierDistance(double supplierLat, double supplierLng) {
        GeocodeUtils.calculateDistance(PhoneInfo.lat, PhoneInfo.lng, supplierLat, supplierLng,
                new GeocodeUtils.DistanceCallback() {
                    @Override
                    public void onSuccess(int distance) {
                        if (getView() != null) {
                            getView().setSupplierDistance(TextFormatUtils.formatDistance((double) distance), R.color.black_333333);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (getView() != null) {
                            getView().setSupplierDistance("--", R.color.gray_999999);
                        }
                    }
                });
    }

    public void loadTaskItems(long taskId, int deliveryStatus) {
        apiV1.getApi().getZoneTaskItems(taskId, deliveryStatus)
                .compose(RxSchedulers.<ResponseBody>io_main(getView(), true))
                .as(getView().<ResponseBody>bindAutoDisposable())
                .subscribe(new BaseSubscriber2<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        ZoneExpressTaskDetail detail = body.getContentAs(ZoneExpressTaskDetail.class);
                        if (getView() == null || detail == null) {
                            return;
                        }
                        List<ZoneExpressItem> items = detail.getDeliveryInfoList();
                        getView().updateItems(items == null ? new ArrayList<ZoneExpressItem>() : items,
                                detail.getPackageNum(), detail.getDeliveryCount());
                    }
                });
    }

    /** Asks the batch that accepting this task takes on, and lets the courier confirm it. */
    public void acceptTask(long taskId) {
        apiV1.getApi().getZoneTaskBatch(taskId)
                .compose(RxSchedulers.<ResponseBody>io_main(getView(), true))
                .as(getView().<ResponseBody>bindAutoDisposable())
                .subscribe(new BaseSubscriber2<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        JSONObject content = body.getContentAsObject();
                        if (getView() == null || content == null) {
                            return;
                        }
                        getView().showBatchDialog(content.optInt("batchId"), content.optInt("pkgCnt"),
                                content.optInt("maxFinishMinutes"));
                    }
                });
    }

    /** Accepts the confirmed batch; the order lists and this screen reload on the change. */
    public void acceptBatch(int batchId) {
        Map<String, Object> body = new HashMap<>();
        body.put("batchId", batchId);
        body.put("transporterId", Transporter.getUserId());
        body.put("lat", PhoneInfo.lat);
        body.put("lng", PhoneInfo.lng);
        apiV1.getApi().acceptZoneBatch(body)
                .compose(RxSchedulers.<ResponseBody>io_main(getView(), true))
                .as(getView().<ResponseBody>bindAutoDisposable())
                .subscribe(new BaseSubscriber2<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        EventBus.getDefault().post(new OrderChangedEvent(true, false));
                    }
                });
    }

    /** A parcel's row: its order detail. */
    public void openOrder(ZoneExpressItem item) {
        apiV1.getApi().getZoneDeliveryDetail(item.getDeliveryId())
                .compose(RxSchedulers.<ResponseBody>io_main(getView(), true))
                .as(getView().<ResponseBody>bindAutoDisposable())
                .subscribe(new BaseSubscriber2<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        ZoneDisplayOrder order = body.getContentAs(ZoneDisplayOrder.class);
                        if (getView() != null && order != null) {
                            getView().openOrderDetail(order);
                        }
                    }
                });
    }

    /** A parcel's step button: the screen of the step its row shows (the codes of the adapter's labels). */
    public void operate(ZoneExpressItem item) {
        long deliveryId = item.getDeliveryId();
        switch (item.tempProcess) {
            case 3140: // G15, pick up: the sender's real name first
                getView().openSenderCertification(deliveryId, item.getDeliveryProcess());
                break;
            case 3150: // G16, collect: the parcel's kind, size and fee
                getView().openParcelInfo(deliveryId, item.getDeliveryProcess());
                break;
            case 6030: // O3, delivered: scan the parcel
                getView().startScanner(SCAN_ZONE, deliveryId, item.getDeliveryProcess());
                break;
            case 7010: // P2, pay
                getView().payOrder(deliveryId, item.getDeliveryProcess());
                break;
            case 9000: // R1, transfer
                getView().startTransfer(deliveryId, item.getSendCode(), item.getDeliveryProcess());
                break;
            case 10000: // T1, handed over: the photo
                getView().takePhoto(deliveryId, item.getDeliveryProcess());
                break;
            default:
                break;
        }
    }
}
