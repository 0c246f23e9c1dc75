package com.velvafen.mobile.delivery.pojo;

import com.velvafen.mobile.delivery.R;

import java.util.List;

/**
 * 欠款详情: one debt with its amount, its order and a name/value row per detail item
 * (GET dada/debt/detail/).
 */
public class DeptDetailInfo {
    private String title;
    private String amount;
    private String order_id;
    //是否展示订单详情入口
    private boolean show_order_detail;
    private List<DeptDetailItem> detail_items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public boolean isShowOrderDetail() {
        return show_order_detail;
    }

    public void setShow_order_detail(boolean show_order_detail) {
        this.show_order_detail = show_order_detail;
    }

    public List<DeptDetailItem> getDetail_items() {
        return detail_items;
    }

    public void setDetail_items(List<DeptDetailItem> detail_items) {
        this.detail_items = detail_items;
    }

    public int getIvArrearsReasonImageRes() {
        return R.drawable.ic_arrears_reason;
    }

    public static class DeptDetailItem {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
