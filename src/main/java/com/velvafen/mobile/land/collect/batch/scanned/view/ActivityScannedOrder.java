package com.velvafen.mobile.land.collect.batch.scanned.view;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.land.UpdateFetchBScanOrderListEvent;
import com.velvafen.mobile.delivery.pojo.landdelivery.ErrorDetail;
import com.velvafen.mobile.delivery.pojo.landdelivery.FetchBScanCodeDetail;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.event.fetch.CollectItemDeleteEvent;
import com.velvafen.mobile.land.event.fetch.DeleteFastFetchOrderEvent;
import com.velvafen.mobile.land.event.fetch.RealDeleteEvent;
import com.velvafen.mobile.land.event.fetch.UpdateOrderErrorInfoEvent;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Orders scanned for a merchant collection, as the fetch page last posted them (sticky), with the
 * server's error message on each order it refused. FragmentScannedList shows them; a deleted row
 * leaves the list and the fetch page's scanned orders.
 */
@Route(path = "/land/ActivityScannedOrder")
public class ActivityScannedOrder extends ImdadaActivity {

    public List<MerchantOrderItemInfo> lackOfPackageOrders;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scanned_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.land_scanned_order_title));
        eventBus.register(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_scanned_list, new FragmentScannedList()).commit();
        }
    }

    public List<MerchantOrderItemInfo> getLackOfPackageOrders() {
        if (lackOfPackageOrders != null) {
            return lackOfPackageOrders;
        }
        lackOfPackageOrders = new ArrayList<>();
        UpdateOrderErrorInfoEvent errorInfo = EventBus.getDefault().getStickyEvent(UpdateOrderErrorInfoEvent.class);
        UpdateFetchBScanOrderListEvent scanned = EventBus.getDefault().getStickyEvent(UpdateFetchBScanOrderListEvent.class);
        Map<String, FetchBScanCodeDetail> orderMap = errorInfo != null && errorInfo.getOrderMap() != null
                ? errorInfo.getOrderMap() : scanned != null ? scanned.getOrderMap() : null;
        if (orderMap == null) {
            return lackOfPackageOrders;
        }
        for (Map.Entry<String, FetchBScanCodeDetail> entry : orderMap.entrySet()) {
            FetchBScanCodeDetail detail = entry.getValue();
            MerchantOrderItemInfo item = new MerchantOrderItemInfo();
            item.setOrderNo(entry.getKey());
            item.setOrderId(detail.getOrderId());
            item.setSenderName(detail.getSenderName());
            item.setSenderPhone(detail.getSenderPhone());
            item.setSenderAddress(detail.getSenderAddress());
            item.setFetchBScanCodeDetail(detail);
            if (errorInfo != null) {
                for (ErrorDetail error : errorInfo.getErrorList()) {
                    if (error.getOrderId() != null && error.getOrderId().equals(detail.getOrderId())) {
                        item.setCode(error.getCode());
                        item.setAbnormalMessage(error.getMsg());
                    }
                }
            }
            lackOfPackageOrders.add(item);
        }
        return lackOfPackageOrders;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemDelete(CollectItemDeleteEvent event) {
        List<String> orderNos = new ArrayList<>();
        for (MerchantOrderItemInfo item : event.getOrderInfoList()) {
            orderNos.add(item.getOrderNo());
        }
        EventBus.getDefault().post(new RealDeleteEvent(event));
        EventBus.getDefault().post(new DeleteFastFetchOrderEvent(orderNos));
    }
}
