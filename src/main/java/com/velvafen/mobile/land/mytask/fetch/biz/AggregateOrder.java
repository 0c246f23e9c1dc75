/*
 * Models one aggregated pickup order shown as an item in a FlexibleAdapter list. The style field
 * picks both the view holder in createViewHolder and the layout in getLayoutRes, so those two
 * switches must map each style to the same holder. The sub-orders in orderList back the item, and
 * the tag count it reports comes only from the first of them. Sender and receiver details, income,
 * time-limit data and station flags are plain fields set and read through accessors, and
 * isDisableSelectionOrder combines the two station flags.
 */
package com.velvafen.mobile.land.mytask.fetch.biz;

import android.graphics.Color;
import android.view.View;

import com.velvafen.mobile.delivery.order.uibinder.base.OrderUIStore;
import com.velvafen.mobile.delivery.order.uibinder.tags.ITagsBiz;
import com.velvafen.mobile.delivery.pojo.OrderAdditionalRemark;
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder;

import com.velvafen.mobile.delivery.exceptionreport.item.BorderItem;
import com.velvafen.mobile.delivery.exceptionreport.item.FetchListItem;
import aggregate.order.ui.AggregateOrderProcessViewHolder;
import aggregate.order.ui.AggregateOrderViewHolder;
import aggregate.order.ui.BatchGrabViewHolder;

import androidx.annotation.Keep;

import java.math.BigDecimal;
import java.util.List;

@Keep
public class AggregateOrder extends BorderItem<AggregateSubOrder> implements IBaseOrder, ITagsBiz {
    /**
     * Opaque ARGB color ints, parsed once when the class loads and shared by every instance.
     */
    public static final int YELLOW = Color.parseColor("#FF8D0A");
    public static final int RED = Color.parseColor("#FF3729");
    /**
     * Per-instance UI store, created with the object so it is never null unless reassigned; it is
     * public, so callers read and write it directly.
     */
    public OrderUIStore orderData = new OrderUIStore();
    /**
     * Display style read by createViewHolder and getLayoutRes: 1 selects the batch-grab holder, 3
     * the process holder, and 0, 2 or any other value the default aggregate holder, which is what
     * a new instance gets.
     */
    private int style = 0;
    private String shopNo;
    private String aggreNo;
    private int needFetchCode;
    private int isArriveStation;
    private int isIntoStation;
    private String orderStatusString;
    private int orderStatus;
    private String timeLimitString;
    private String senderName;
    private String senderAddress;
    private double senderLat;
    private double senderLng;
    private String receiverName;
    private String receiverAddress;
    private double receiverLat;
    private double receiverLng;
    private BigDecimal totalIncome;
    private String incomeDesc;
    private int checkCnt = 0;
    private float distanceBetweenYouAndSupplier = 0;
    /**
     * Sub-orders of this aggregate. It may be null or empty, a case getTagCount guards against.
     */
    private List<AggregateSubOrder> orderList;
    private String receiverPhone;
    private int aggreTotalCount;
    /**
     * Stored as a double; both setReceiverDistance overloads write here, and the float one widens
     * its argument.
     */
    private double receiverDistance;
    private BigDecimal additionalPrice;

    private OrderAdditionalRemark orderAdditionalRemark;
    private AggregateSubOrder.TimeLimitInfoBean timeLimitInfo;
    private List<TimeLimitAggreListBean> timeLimitAggreList;

    // The view holder is chosen by the display style
    @Override
    public FetchListItem createViewHolder(View parent, eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible> adapter) {
        // Case 2 falls through with 0 to the default holder, so an unknown style still yields a
        // holder instead of null.
        switch (style) {
            case 1:
                return new BatchGrabViewHolder(parent, adapter);
            case 3:
                return new AggregateOrderProcessViewHolder(parent, adapter);
            case 2:
            case 0:
            default:
                return new AggregateOrderViewHolder(parent, adapter);
        }
    }

    /**
     * Must return the layout that matches the holder createViewHolder builds for the same style,
     * for example style 3 gives the process holder's layout id and style 1 the batch-grab one.
     * Editing one switch without the other would pair a holder with the wrong layout.
     */
    @Override
    public int getLayoutRes() {
        switch (style) {
            case 2:
                return AggregateOrderViewHolder.getLayoutRes();
            case 3:
                return AggregateOrderProcessViewHolder.getLayoutId();
            case 1:
                return BatchGrabViewHolder.getLayoutId();
            case 0:
            default:
                return AggregateOrderViewHolder.getLayoutRes();
        }
    }

    /**
     * True when either station flag equals exactly 1. For example, isArriveStation 0 with
     * isIntoStation 1 gives true, while a flag of 2 counts as unset.
     */
    public boolean isDisableSelectionOrder() {
        return isArriveStation == 1 || isIntoStation == 1;
    }

    /**
     * Counts only the display tags of the first sub-order: for two sub-orders where the first has
     * three tags, it returns 3 whatever the second holds. It returns 0 when orderList is null or
     * empty or when the first sub-order's tag list is null, so callers need no null checks.
     */
    @Override
    public int getTagCount() {
        return (orderList == null || orderList.size() == 0 || orderList.get(0).getDisplayTags() == null) ? 0 : orderList.get(0).getDisplayTags().size();
    }

    /**
     * Float overload of the double setter further down. The value widens to double, so both write
     * the same field and getReceiverDistance returns it as a double.
     */
    public void setReceiverDistance(float receiverDistance) {
        this.receiverDistance = receiverDistance;
    }

    public void setAggreTotalCount(int aggreTotalCount) {
        this.aggreTotalCount = aggreTotalCount;
    }

    public List<TimeLimitAggreListBean> getTimeLimitAggreList() {
        return timeLimitAggreList;
    }

    public void setTimeLimitAggreList(List<TimeLimitAggreListBean> timeLimitAggreList) {
        this.timeLimitAggreList = timeLimitAggreList;
    }

    public int getAggreTotalCount() {
        return aggreTotalCount;
    }

    public String getAggreNo() {
        return aggreNo;
    }

    public int getNeedFetchCode() {
        return needFetchCode;
    }

    public int getIsArriveStation() {
        return isArriveStation;
    }

    public int getIsIntoStation() {
        return isIntoStation;
    }

    public String getOrderStatusString() {
        return orderStatusString;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getTimeLimitString() {
        return timeLimitString;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public double getSenderLat() {
        return senderLat;
    }

    public double getSenderLng() {
        return senderLng;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public double getReceiverLat() {
        return receiverLat;
    }

    public double getReceiverLng() {
        return receiverLng;
    }

    /**
     * Null until setTotalIncome is called; BigDecimal keeps the amount exact instead of rounding
     * it as a double would.
     */
    public BigDecimal getTotalIncome() {
        return totalIncome;
    }

    public String getIncomeDesc() {
        return incomeDesc;
    }

    /**
     * Returns the field itself, so changes made through the returned list also change what
     * getTagCount sees.
     */
    public List<AggregateSubOrder> getOrderList() {
        return orderList;
    }

    public void setCheckCnt(int checkCnt) {
        this.checkCnt = checkCnt;
    }

    public int getCheckCnt() {
        return checkCnt;
    }

    public float getDistanceBetweenYouAndSupplier() {
        return distanceBetweenYouAndSupplier;
    }

    public void setDistanceBetweenYouAndSupplier(float distanceBetweenYouAndSupplier) {
        this.distanceBetweenYouAndSupplier = distanceBetweenYouAndSupplier;
    }

    public int getStyle() {
        return style;
    }

    /**
     * createViewHolder and getLayoutRes read style only when they are called, so a change affects
     * only holders and layouts requested afterwards.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public BigDecimal getAdditionalPrice() {
        return additionalPrice;
    }

    public OrderAdditionalRemark getOrderAdditionalRemark() {
        return orderAdditionalRemark;
    }

    public void setAdditionalPrice(BigDecimal additionalPrice) {
        this.additionalPrice = additionalPrice;
    }

    public void setOrderAdditionalRemark(OrderAdditionalRemark orderAdditionalRemark) {
        this.orderAdditionalRemark = orderAdditionalRemark;
    }

    public void setAggreNo(String aggreNo) {
        this.aggreNo = aggreNo;
    }

    public void setNeedFetchCode(int needFetchCode) {
        this.needFetchCode = needFetchCode;
    }

    public void setIsArriveStation(int isArriveStation) {
        this.isArriveStation = isArriveStation;
    }

    public void setIsIntoStation(int isIntoStation) {
        this.isIntoStation = isIntoStation;
    }

    public void setOrderStatusString(String orderStatusString) {
        this.orderStatusString = orderStatusString;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setTimeLimitString(String timeLimitString) {
        this.timeLimitString = timeLimitString;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public void setSenderLat(double senderLat) {
        this.senderLat = senderLat;
    }

    public void setSenderLng(double senderLng) {
        this.senderLng = senderLng;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setReceiverLat(double receiverLat) {
        this.receiverLat = receiverLat;
    }

    public void setReceiverLng(double receiverLng) {
        this.receiverLng = receiverLng;
    }

    public void setTotalIncome(BigDecimal totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setIncomeDesc(String incomeDesc) {
        this.incomeDesc = incomeDesc;
    }

    public void setOrderList(List<AggregateSubOrder> orderList) {
        this.orderList = orderList;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setTimeLimitInfo(AggregateSubOrder.TimeLimitInfoBean timeLimitInfo) {
        this.timeLimitInfo = timeLimitInfo;
    }

    public double getReceiverDistance() {
        return receiverDistance;
    }

    public void setReceiverDistance(double receiverDistance) {
        this.receiverDistance = receiverDistance;
    }

    /**
     * Null until setTimeLimitInfo is called; its type is the nested bean declared in
     * AggregateSubOrder.
     */
    public AggregateSubOrder.TimeLimitInfoBean getTimeLimitInfo() {
        return timeLimitInfo;
    }
}
