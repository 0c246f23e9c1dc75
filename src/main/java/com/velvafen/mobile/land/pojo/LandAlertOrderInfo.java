/*
 * Carries one aggregated alert order for a card: supplier and receiver positions and contacts, the
 * estimated income, time limits, tags and a dot bundle. It is exposed through IFetchOrder,
 * ITagsBiz and IPriceBiz so shared order UI code can render it. The price and tag-count methods
 * derive display values from the stored fields. The interface id and status methods return fixed
 * values. orderData gives each instance its own OrderUIStore for UI state.
 */
package com.velvafen.mobile.land.pojo;

import com.velvafen.mobile.delivery.order.uibinder.base.OrderUIStore;
import com.velvafen.mobile.delivery.order.uibinder.price.IPriceBiz;
import com.velvafen.mobile.delivery.order.uibinder.tags.ITagsBiz;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.delivery.pojo.v2.IFetchOrder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LandAlertOrderInfo implements Serializable, IFetchOrder, ITagsBiz, IPriceBiz {
    /**
     * Aggregation key. getUniqueCardId hashes it, so it must be set before that call.
     */
    private String aggreNo;
    /**
     * Ids of the orders grouped under this card. getId does not read this list.
     */
    private List<Long> orderIdList;
    private List<Long> logIds;
    private float distanceBetweenYouAndSupplier;
    private double supplierLng;
    private double supplierLat;
    private String supplierName;
    private String supplierAddress;
    private String supplierPhone;
    private double receiverLng;
    private double receiverLat;
    private double receiverDistance;
    private String receiverName;
    private String receiverAddress;
    private String receiverPhone;
    /**
     * May be null. In that case getPrice shows only the currency sign.
     */
    private BigDecimal expectIncome;//预估
    private String orderRichInfo;
    /**
     * Nested holder of three preformatted time-limit strings.
     */
    private TimeLimitInfo timeLimitInfo;
    private DotBundle dotBundle;
    /**
     * May be null. getTagCount treats null as zero tags.
     */
    private List<Tag> displayTags;

    @Override
    public long getId() {
        // Returns 0 for every instance. The orders of this card are identified through orderIdList
        // and aggreNo.
        return 0;
    }

    @Override
    public int getOrderStatus() {
        // Returns 0 whatever values the other fields hold.
        return 0;
    }

    /**
     * Created when the instance is constructed, so every card has its own UI store. It is public
     * and has no accessor pair.
     */
    public OrderUIStore orderData = new OrderUIStore();

    public String getAggreNo() {
        return aggreNo;
    }

    public List<Tag> getDisplayTags() {
        return displayTags;
    }

    public float getDistanceBetweenYouAndSupplier() {
        return distanceBetweenYouAndSupplier;
    }

    public DotBundle getDotBundle() {
        return dotBundle;
    }

    @NotNull
    @Override
    public String getHintDesc() {
        // Always the empty string, which meets the @NotNull contract.
        return "";
    }

    @NotNull
    @Override
    public String getHintText() {
        // A fixed label, the same text as the comment on expectIncome, shown together with
        // getPrice.
        return "预估";
    }

    public BigDecimal getExpectIncome() {
        return expectIncome;
    }

    public List<Long> getLogIds() {
        return logIds;
    }

    public List<Long> getOrderIdList() {
        return orderIdList;
    }

    public String getOrderRichInfo() {
        return orderRichInfo;
    }

    @NotNull
    @Override
    public String getPrice() {
        // Puts the yuan sign before BigDecimal.toString. For example, expectIncome 12.50 gives
        // "¥12.50" and null gives "¥", so the result is never null.
        return "¥" + (expectIncome == null ? "" : expectIncome);
    }

    @Override
    public String getReceiverAddress() {
        return receiverAddress;
    }

    public double getReceiverDistance() {
        return receiverDistance;
    }

    @Override
    public double getReceiverLat() {
        return receiverLat;
    }

    @Override
    public double getReceiverLng() {
        return receiverLng;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getSupplierAddress() {
        return supplierAddress;
    }

    public double getSupplierLat() {
        return supplierLat;
    }

    public double getSupplierLng() {
        return supplierLng;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierPhone() {
        return supplierPhone;
    }

    @Override
    public int getTagCount() {
        // Null-safe count for ITagsBiz. A null list gives 0 and a list of three tags gives 3.
        return displayTags == null ? 0 : displayTags.size();
    }

    public TimeLimitInfo getTimeLimitInfo() {
        return timeLimitInfo;
    }

    public Long getUniqueCardId() {
        // Widens the 32-bit String hash of aggreNo to long, so two different aggreNo values can
        // produce the same id. A null aggreNo throws NullPointerException.
        return (long) aggreNo.hashCode();
    }

    public void setAggreNo(String aggreNo) {
        this.aggreNo = aggreNo;
    }

    public void setDisplayTags(List<Tag> displayTags) {
        this.displayTags = displayTags;
    }

    public void setDistanceBetweenYouAndSupplier(float distanceBetweenYouAndSupplier) {
        this.distanceBetweenYouAndSupplier = distanceBetweenYouAndSupplier;
    }


    public void setDotBundle(DotBundle dotBundle) {
        this.dotBundle = dotBundle;
    }

    public void setExpectIncome(BigDecimal expectIncome) {
        this.expectIncome = expectIncome;
    }

    public void setLogIds(List<Long> logIds) {
        this.logIds = logIds;
    }

    public void setOrderIdList(List<Long> orderIdList) {
        this.orderIdList = orderIdList;
    }

    public void setOrderRichInfo(String orderRichInfo) {
        this.orderRichInfo = orderRichInfo;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setReceiverDistance(double receiverDistance) {
        this.receiverDistance = receiverDistance;
    }

    public void setReceiverLat(double receiverLat) {
        this.receiverLat = receiverLat;
    }

    public void setReceiverLng(double receiverLng) {
        this.receiverLng = receiverLng;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setSupplierAddress(String supplierAddress) {
        this.supplierAddress = supplierAddress;
    }

    public void setSupplierLat(double supplierLat) {
        this.supplierLat = supplierLat;
    }

    public void setSupplierLng(double supplierLng) {
        this.supplierLng = supplierLng;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setSupplierPhone(String supplierPhone) {
        this.supplierPhone = supplierPhone;
    }

    public void setTimeLimitInfo(TimeLimitInfo timeLimitInfo) {
        this.timeLimitInfo = timeLimitInfo;
    }

    /**
     * Holds three time-limit texts only; nothing here parses them. It is Serializable so it can be
     * serialized with the enclosing order.
     */
    public static class TimeLimitInfo implements Serializable {
        private String fetchTimeLimitString;
        private String finishTimeLimitString;
        private String timeLimitString;

        public String getFetchTimeLimitString() {
            return fetchTimeLimitString;
        }

        public String getFinishTimeLimitString() {
            return finishTimeLimitString;
        }

        public String getTimeLimitString() {
            return timeLimitString;
        }

        public void setFetchTimeLimitString(String fetchTimeLimitString) {
            this.fetchTimeLimitString = fetchTimeLimitString;
        }

        public void setFinishTimeLimitString(String finishTimeLimitString) {
            this.finishTimeLimitString = finishTimeLimitString;
        }

        public void setTimeLimitString(String timeLimitString) {
            this.timeLimitString = timeLimitString;
        }
    }

}
