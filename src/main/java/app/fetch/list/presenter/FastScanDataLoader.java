/*
 * Turns stored fast-scan results into display items, split into a scanned list and an unscanned
 * list. loadItems reads an error list saved as JSON in shared preferences. buildItems then
 * converts each scan detail with toOrderItem, files it by its scan-complete flag, and attaches
 * error messages by order id. toOrderItem copies fields with matching names from the detail and
 * fills the detail's specification from its edit tags. postDeleteEvent announces removed items by
 * order number on the event bus.
 */
package app.fetch.list.presenter;

import android.text.TextUtils;

import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.delivery.pojo.landdelivery.ErrorDetail;
import com.velvafen.mobile.delivery.pojo.landdelivery.ErrorInfoList;
import com.velvafen.mobile.delivery.pojo.landdelivery.FetchBScanCodeDetail;
import com.velvafen.mobile.delivery.pojo.landdelivery.SpecificationInfo;
import com.velvafen.mobile.land.event.fetch.DeleteFastFetchOrderEvent;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.mvp.BasePresenter;
import app.util3.CollectionUtils;
import app.common.permission.ReflectFieldCopier;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;
import org.greenrobot.eventbus.EventBus;

public class FastScanDataLoader extends BasePresenter {

    public List<MerchantOrderItemInfo> scannedItems = new ArrayList<>();
    public List<MerchantOrderItemInfo> unscannedItems = new ArrayList<>();

    /**
     * Returns null when no string is stored or when parsing yields null.
     */
    public final List<ErrorDetail> loadErrorList() {
        String jsonString = SharedPrefs.getInstance().getString("fast_scan_order_error_info", null);
        if (!TextUtils.isEmpty(jsonString)) {
            ErrorInfoList errorInfoList = JsonUtil2.parseObject(jsonString, ErrorInfoList.class);
            if (errorInfoList != null) {
                return errorInfoList.getErrorList();
            }
        }
        return null;
    }

    public List<MerchantOrderItemInfo> getUnscannedItems() {
        return unscannedItems;
    }

    public List<MerchantOrderItemInfo> getScannedItems() {
        return scannedItems;
    }

    public void loadItems(Map<String, FetchBScanCodeDetail> failedOrdersMap) {
        List<ErrorDetail> errorList = loadErrorList();
        buildItems(failedOrdersMap, errorList);
    }

    public void buildItems(Map<String, FetchBScanCodeDetail> failedOrdersMap, List<ErrorDetail> errorList) {
        // A null map leaves both lists unchanged; buildItems only adds to the lists and never
        // clears them.
        if (failedOrdersMap == null) {
            return;
        }
        Map<Long, MerchantOrderItemInfo> orderIdMap = new HashMap<>();
        for (FetchBScanCodeDetail scanCodeDetail : failedOrdersMap.values()) {
            MerchantOrderItemInfo order = toOrderItem(scanCodeDetail);
            // A null scan-complete flag counts as not scanned.
            Boolean scanComplete = scanCodeDetail.isScanComplete();
            if (scanComplete != null && scanComplete) {
                scannedItems.add(order);
            } else {
                unscannedItems.add(order);
            }
            // A later detail with the same order id replaces the earlier one in this lookup, but
            // both stay in the lists.
            orderIdMap.put(order.getOrderId(), order);
        }

        if (CollectionUtils.isEmpty(errorList)) {
            return;
        }

        // An error whose order id matches no built item is ignored.
        for (ErrorDetail errorDetail : errorList) {
            MerchantOrderItemInfo order = orderIdMap.get(errorDetail.getOrderId());
            if (order != null) {
                order.setAbnormalMessage(errorDetail.getMsg());
            }
        }
    }

    public final MerchantOrderItemInfo toOrderItem(FetchBScanCodeDetail detail) {
        MerchantOrderItemInfo orderItem = new MerchantOrderItemInfo();
        // Copies the matching fields; the detail itself is also stored on the item, which keeps
        // its package number and specification reachable.
        ReflectFieldCopier.copyMatchingFields(detail, orderItem);
        // The specification is filled on the source detail itself, after the field copy.
        fillSpecification(detail.getEditTags(), detail);
        orderItem.setEdit(true);
        orderItem.setShowBorder(false);
        orderItem.setSelect(false);
        orderItem.setFetchBScanCodeDetail(detail);
        return orderItem;
    }

    /**
     * Tags fill only empty names, by position: tag 0 gives the payment type, tag 1 the product
     * type and tag 2 the goods type. For example, with tags A and B and a product name already
     * set, only the payment type becomes A.
     */
    public final void fillSpecification(List<Tag> tags, FetchBScanCodeDetail detail) {
        if (CollectionUtils.isEmpty(tags)) {
            return;
        }
        SpecificationInfo specificationInfo = detail.getSpecificationInfo();
        if (specificationInfo == null) {
            specificationInfo = new SpecificationInfo();
        }
        int size = tags.size();
        for (int i = 0; i < size; i++) {
            Tag tag = tags.get(i);
            if (i == 0 && TextUtils.isEmpty(specificationInfo.getPaymentTypeName())) {
                specificationInfo.setPaymentTypeName(tag.getName());
            }
            if (i == 1 && TextUtils.isEmpty(specificationInfo.getProductTypeName())) {
                specificationInfo.setProductTypeName(tag.getName());
            }
            if (i == 2 && TextUtils.isEmpty(specificationInfo.getGoodsTypeName())) {
                specificationInfo.setGoodsTypeName(tag.getName());
            }
        }
        // Writing the specification back matters when a new one was created above.
        detail.setSpecificationInfo(specificationInfo);
    }

    /**
     * This event identifies items by order number, not by order id.
     */
    public void postDeleteEvent(List<MerchantOrderItemInfo> tobeRemoved) {
        if (CollectionUtils.isEmpty(tobeRemoved)) {
            return;
        }
        List<String> fastFetchIds = new ArrayList<>();
        for (MerchantOrderItemInfo item : tobeRemoved) {
            fastFetchIds.add(item.getOrderNo());
        }
        DeleteFastFetchOrderEvent event = new DeleteFastFetchOrderEvent(fastFetchIds);
        EventBus.getDefault().post(event);
    }
}
