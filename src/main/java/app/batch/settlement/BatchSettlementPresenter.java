/*
 * Drives the settlement step of batch collection: it prepares per-order specifications, sends them
 * to PickupCheckRequester for checking, and after a passed check posts EventBus events and opens a
 * web page for the batch. onCheckStart builds the check payload from orders, and handleCheckPassed
 * posts the settlement and operation events before resolving the URL. saveSpecifications turns a
 * specification's discount and coupon data into the selectable wrapper list shown for each order.
 * The orders, selectedOrders, adapter and requester state come from the BatchCollectPresenter
 * base.
 */
package app.batch.settlement;

import android.text.TextUtils;

import com.alibaba.fastjson.serializer.SerializerFeature;
import com.velvafen.mobile.delivery.event.land.BatchOperationOrderEvent;
import com.velvafen.mobile.delivery.pojo.landdelivery.Coupon;
import com.velvafen.mobile.delivery.pojo.landdelivery.CouponDiscountInfo;
import com.velvafen.mobile.delivery.pojo.landdelivery.Discount;
import com.velvafen.mobile.delivery.pojo.landdelivery.DiscountInfo;
import com.velvafen.mobile.delivery.pojo.landdelivery.FetchBScanCodeDetail;
import com.velvafen.mobile.delivery.pojo.landdelivery.SpecificationInfo;
import com.velvafen.mobile.land.event.fetch.CBatchOrderSettlementEvent;
import com.velvafen.mobile.land.pojo.fetch.BatchOrderCheckInfo;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo.CouponDiscountWrapper;
import land.batchcollect.request.PickupCheckRequester;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import app.navigation.RouteNavigator;
import app.util3.CollectionUtils;
import app.fetch.batch.BatchSelector;
import app.util3.JsonUtil2;
import org.greenrobot.eventbus.EventBus;
import web.urls.WebUrls;

public class BatchSettlementPresenter extends BatchCollectPresenter<List<SpecificationInfo>> {

    public BatchSettlementPresenter() {
        super(BatchSelector.smallLimit);
        // The requester is linked to this presenter before any check request can be sent through
        // it.
        requester = new PickupCheckRequester();
        requester.attachView(this);
    }

    /**
     * Returns null when there are no orders, or when the single order is null or has no id. One
     * order gets that order's pick URL with batchId passed through, and two or more get the batch
     * URL.
     */
    public final String requestSolicitation(String batchId) {
        if (CollectionUtils.isEmpty(orders)) {
            return null;
        }
        if (orders.size() == 1) {
            MerchantOrderItemInfo order = orders.get(0);
            if (Objects.nonNull(order) && Objects.nonNull(order.getOrderId())) {
                return WebUrls.getPickUrl(order.getOrderId(), "c", "batchSolicitation", batchId, 0, false);
            }
        } else {
            return WebUrls.getBatchPickCUrl("batchSolicitation", batchId);
        }

        return null;
    }

    @Override
    public void onCheckStart() {
        // The check request is sent only when moveUneditedToTop returns true; otherwise the list
        // is just redrawn.
        if (moveUneditedToTop()) {
            List<SpecificationInfo> specToCheck = new ArrayList<>();
            for (MerchantOrderItemInfo order : orders) {
                // getFetchBScanCodeDetail must be non-null for every order. A missing
                // specification is replaced by a blank one that is sent in the request but not
                // stored back on the order.
                SpecificationInfo fin = order.getFetchBScanCodeDetail().getSpecificationInfo();
                if (fin == null) {
                    fin = new SpecificationInfo();
                }
                fin.setOrderNo(order.getOrderNo());
                fin.setOrderId(order.getOrderId());
                specToCheck.add(fin);
            }

            requester.checkOrders(getView(), specToCheck);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles only the orders in oIs that have an entry in fin's coupon list, and only while fin
     * also carries a DiscountInfo. For each of them it builds the coupon and discount choices and
     * records the chosen one on that order's own specification. Nothing happens when fin is null.
     */
    @Override
    public void saveSpecifications(SpecificationInfo fin, Collection<MerchantOrderItemInfo> oIs, boolean autoMatchPrivilege) {
        if (fin != null) {
            // Every order id listed in the shared DiscountInfo maps to the same Discount object.
            Map<Long, Discount> discounts = new HashMap();
            Map<Long, CouponDiscountInfo> couponDiscountMap = new HashMap();
            boolean noDiscountInfo = true;
            DiscountInfo din = fin.getDiscountInfo();
            if (din != null) {
                noDiscountInfo = false;
                List<Long> orderIdList = din.getOrderIdList();
                Discount discount = din.getDiscount();
                for (Long orderId : orderIdList) {
                    discounts.put(orderId, discount);
                }
            }

            // A later entry with the same order id replaces an earlier one, and null entries are
            // dropped.
            List<CouponDiscountInfo> couponDiscountInfos = fin.getOrderCouponDiscountInfo();
            if (!CollectionUtils.isEmpty(couponDiscountInfos)) {
                for (CouponDiscountInfo couponDiscountInfo : couponDiscountInfos) {
                    if (couponDiscountInfo != null) {
                        couponDiscountMap.put(couponDiscountInfo.getOrderId(), couponDiscountInfo);
                    }
                }
            }

            for (MerchantOrderItemInfo mif : oIs) {
                CouponDiscountInfo couponDiscountInfo = couponDiscountMap.get(mif.getOrderId());
                if (couponDiscountInfo != null && fin.getDiscountInfo() != null) {
                    List<CouponDiscountWrapper> wrappers = new ArrayList<>();
                    SpecificationInfo spec = mif.getFetchBScanCodeDetail().getSpecificationInfo();
                    // Orders without their own specification get no new wrapper list.
                    if(spec == null){
                        continue;
                    }
                    spec.setAutomatchFlag(autoMatchPrivilege);

                    Long markectId = null;
                    String discountCode = null;
                    boolean hasCoupon = false;
                    // A coupon counts only when both its code and name are non-empty; it is then
                    // listed first and preselected, and the discount branches are skipped.
                    if (!TextUtils.isEmpty(couponDiscountInfo.getCouponCode()) && !TextUtils.isEmpty(couponDiscountInfo.getCouponName())) {
                        hasCoupon = true;
                        CouponDiscountWrapper couponWrapper = createCouponWrapper(spec, couponDiscountInfo);
                        wrappers.add(couponWrapper);
                    } else {
                        // With auto-matching on, the first discount of the order's entry is
                        // chosen, and the matching order in selectedOrders is given this
                        // specification.
                        if (spec.getAutomatchFlag() != null && spec.getAutomatchFlag()) {
                            CouponDiscountInfo automatchInfo = couponDiscountMap.get(mif.getOrderId());
                            if (automatchInfo != null && !CollectionUtils.isEmpty(automatchInfo.getDiscountList())) {
                                Discount discount = automatchInfo.getDiscountList().get(0);
                                discountCode = discount.getDiscountCode();
                                markectId = discount.getMarketId();
                                for (MerchantOrderItemInfo merchantOrderItemInfo : selectedOrders) {
                                    if (merchantOrderItemInfo.getOrderId().equals(automatchInfo.getOrderId())) {
                                        merchantOrderItemInfo.getFetchBScanCodeDetail().setSpecificationInfo(spec);
                                        spec.setDiscount(discount);
                                    }
                                }
                            }
                        } else {
                            // Without a coupon or auto-matching, the order takes its discount from
                            // the shared DiscountInfo map, or its own stored discount when fin had
                            // no DiscountInfo.
                            spec.setExistCoupon(0);
                            Discount discount = discounts.get(mif.getOrderId());
                            DiscountInfo deepDiscountInfo = spec.getDiscountInfo();
                            if (deepDiscountInfo == null) {
                                deepDiscountInfo = new DiscountInfo();
                            }
                            // The JSON round trip gives this specification its own DiscountInfo
                            // copy, so the setDiscount below changes only that copy;
                            // DisableCircularReferenceDetect makes fastjson write repeated
                            // references in full instead of reference markers.
                            deepDiscountInfo = JsonUtil2.parseObject(JsonUtil2.toJsonWithFeatures(deepDiscountInfo, SerializerFeature.DisableCircularReferenceDetect), DiscountInfo.class);
                            spec.setDiscountInfo(deepDiscountInfo);
                            discount = noDiscountInfo ? spec.getDiscount() : discount;

                            if (discount != null) {
                                discountCode = discount.getDiscountCode();
                                markectId = discount.getMarketId();
                            }

                            spec.setDiscount(discount);
                            deepDiscountInfo.setDiscount(discount);
                        }
                    }

                    // Each discount becomes a wrapper, selected when both its code and market id
                    // equal the chosen ones. If the entry has no discounts, no 'none' option is
                    // added either.
                    List<Discount> discountList = couponDiscountInfo.getDiscountList();
                    if (!CollectionUtils.isEmpty(discountList)) {

                        for (Discount discount : discountList) {
                            CouponDiscountWrapper discountWrapper = new CouponDiscountWrapper();
                            discountWrapper.setDiscount(discount);
                            discountWrapper.setType(CouponDiscountWrapper.TYPE_DISCOUNT);

                            if (discountCode != null && discountCode.equals(discount.getDiscountCode()) && markectId != null && markectId.equals(discount.getMarketId())) {
                                discountWrapper.setSelected(true);
                            }

                            wrappers.add(discountWrapper);

                        }

                        // Without a coupon, a 'none' option is added: first and selected when no
                        // discount was chosen, else last and unselected. With discounts A and B
                        // and B chosen the list is [A, B selected, none]; with nothing chosen it
                        // is [none selected, A, B].
                        if(!hasCoupon){
                            CouponDiscountWrapper nullCoupon = new CouponDiscountWrapper();
                            nullCoupon.setType(CouponDiscountWrapper.TYPE_NONE);
                            if(discountCode==null||markectId==null){
                                nullCoupon.setSelected(true);
                                wrappers.add(0, nullCoupon);
                            }else{
                                nullCoupon.setSelected(false);
                                wrappers.add(nullCoupon);
                            }
                        }
                    }
                    mif.setCouponDiscountWrappers(wrappers);
                }
            }

        }

    }

    /**
     * Marks the specification as using a coupon and clears its discount, so this path never leaves
     * both set, then returns a preselected coupon wrapper.
     */
    public final CouponDiscountWrapper createCouponWrapper(SpecificationInfo spec, CouponDiscountInfo couponDiscountInfo) {
        spec.setExistCoupon(1);
        spec.setDiscount(null);

        CouponDiscountWrapper couponWrapper = new CouponDiscountWrapper();
        couponWrapper.setType(CouponDiscountWrapper.TYPE_COUPON);
        couponWrapper.setCoupon(new Coupon(couponDiscountInfo.getCouponName(), couponDiscountInfo.getCouponCode()));
        couponWrapper.setSelected(true);
        return couponWrapper;
    }

    @Override
    public void handleCheckPassed(BatchOrderCheckInfo info) {
        // Events are posted before the URL is built. The URL uses a fresh random batch id, not the
        // one in info, and no page opens when requestSolicitation returns null.
        postSettlementEvents(info);
        String batchId = UUID.randomUUID().toString();
        String url = requestSolicitation(batchId);
        if (Objects.nonNull(url)) {
            RouteNavigator.openWebViewFetchB(url);
        }
    }

    public final void postSettlementEvents(BatchOrderCheckInfo finfo) {
        CBatchOrderSettlementEvent settlementEvent = new CBatchOrderSettlementEvent();

        List<BatchOrderCheckInfo.OrderCheckTotalFee> settlementInfoList = finfo.getFeeList();
        // With exactly one fee entry, the first order's specification is attached to the event, so
        // orders must be non-empty then; otherwise the event carries no specification.
        if (settlementInfoList != null && settlementInfoList.size() == 1) {//单规格
            settlementEvent.setSpecificationInfo(orders.get(0).getFetchBScanCodeDetail().getSpecificationInfo());
        }
        settlementEvent.setAllCost(finfo.getAllCost());
        settlementEvent.setBatchId(finfo.getBatchId());
        settlementEvent.setSettlementInfoList(settlementInfoList);


        EventBus.getDefault().post(settlementEvent);

        // The operation event is built from the current orders and posted after the settlement
        // event.
        BatchOperationOrderEvent operationEvent = buildOperationEvent();

        EventBus.getDefault().post(operationEvent);
    }

    /**
     * Both card tags are web URLs built by WebUrls from the given arguments.
     */
    @Override
    public String createBatchCardTag(String sourceOrderNo, String batchId) {
        return WebUrls.getBatchPickCUrl(sourceOrderNo, batchId);
    }

    @Override
    public String createOrderCardTag(long orderId, String orderNo, String sourceOrderNo, int batchCount, boolean batchSetSuccess) {
        return WebUrls.getPickUrl(orderId, "c", orderNo, sourceOrderNo, batchCount, batchSetSuccess);
    }

    @Override
    public void postBatchOperationEvent() {
        // Both posting methods use event builders from the base class and the default EventBus.
        EventBus.getDefault().post(buildBatchOperationEvent());
    }

    @Override
    public void postUpdateOrderEvent(int type, MerchantOrderItemInfo order) {
        EventBus.getDefault().post(buildUpdateOrderEvent(type, order));
    }

    public final boolean isIgnorableCode(String code) {
        // Only these fixed codes count as ignorable; a null code matches none of them.
        return "160351".equals(code) || "160400".equals(code) || "160152".equals(code) || "160400".equals(code) || "160402".equals(code);
    }

    @Override
    public void applySpecification(MerchantOrderItemInfo merchantOrderItemInfo, SpecificationInfo specificationInfo) {
        super.applySpecification(merchantOrderItemInfo, specificationInfo);
        String code = merchantOrderItemInfo.getCode();

        //异常不能被忽略
        if (!isIgnorableCode(code)) {
            // Any other code, including null, has its message and code cleared here, while the
            // listed codes keep both.
            merchantOrderItemInfo.setAbnormalMessage(null);
            merchantOrderItemInfo.setCode(null);
        }
    }

    public final BatchOperationOrderEvent buildOperationEvent() {
        BatchOperationOrderEvent event = new BatchOperationOrderEvent();
        List<SpecificationInfo> completeList = new ArrayList<>();
        List<Long> orderIdList = new ArrayList<>();
        // Every order adds its id, but only orders with a scan detail add to completeList, and
        // that entry is null when the detail has no specification, so the two lists can differ in
        // length.
        for (MerchantOrderItemInfo orderItemInfo : orders) {
            orderIdList.add(orderItemInfo.getOrderId());
            FetchBScanCodeDetail detail = orderItemInfo.getFetchBScanCodeDetail();
            if (detail != null) {
                SpecificationInfo specification = detail.getSpecificationInfo();
                if (specification != null) {
                    // Stamping the id and number changes the specification object held by the
                    // order itself.
                    specification.setOrderId(orderItemInfo.getOrderId());
                    specification.setOrderNo(orderItemInfo.getOrderNo());
                }
                completeList.add(specification);
            }
        }

        event.setCompleteList(completeList);
        event.setOrderIdList(orderIdList);

        return event;
    }
}
