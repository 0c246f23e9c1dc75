package com.velvafen.mobile.land.pojo.fetch;

import com.velvafen.mobile.delivery.pojo.landdelivery.Coupon;
import com.velvafen.mobile.delivery.pojo.landdelivery.Discount;
import com.velvafen.mobile.delivery.pojo.landdelivery.FetchBScanCodeDetail;

import java.util.List;

/**
 * 揽收列表中的一单：订单信息、编辑/选中状态、异常信息和可选的优惠
 */
public class MerchantOrderItemInfo {

    private Long orderId;
    private String orderNo;
    private String senderAddress;
    private String senderName;
    private String senderPhone;
    private String abnormalMessage;
    private String code;
    private String orderInfo;
    private boolean edit;
    private boolean select;
    private boolean showBorder;
    private FetchBScanCodeDetail fetchBScanCodeDetail;
    private List<CouponDiscountWrapper> couponDiscountWrappers;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }

    public String getAbnormalMessage() {
        return abnormalMessage;
    }

    public void setAbnormalMessage(String abnormalMessage) {
        this.abnormalMessage = abnormalMessage;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public FetchBScanCodeDetail getFetchBScanCodeDetail() {
        return fetchBScanCodeDetail;
    }

    public void setFetchBScanCodeDetail(FetchBScanCodeDetail fetchBScanCodeDetail) {
        this.fetchBScanCodeDetail = fetchBScanCodeDetail;
    }

    public List<CouponDiscountWrapper> getCouponDiscountWrappers() {
        return couponDiscountWrappers;
    }

    public void setCouponDiscountWrappers(List<CouponDiscountWrapper> couponDiscountWrappers) {
        this.couponDiscountWrappers = couponDiscountWrappers;
    }

    /**
     * 优惠选项：优惠券、折扣或不使用优惠；type 同时作为列表的 view type
     */
    public static class CouponDiscountWrapper {
        public static final int TYPE_COUPON = 1;
        public static final int TYPE_DISCOUNT = 2;
        public static final int TYPE_NONE = 3;

        private int type;
        private boolean selected;
        private Coupon coupon;
        private Discount discount;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public Coupon getCoupon() {
            return coupon;
        }

        public void setCoupon(Coupon coupon) {
            this.coupon = coupon;
        }

        public Discount getDiscount() {
            return discount;
        }

        public void setDiscount(Discount discount) {
            this.discount = discount;
        }
    }
}
