package com.velvafen.mobile.land.pojo;

import java.util.List;

/**
 * 个人（C 端）揽收面单打印列表的数据
 */
public class CPrintOrder {
    private List<Order> orderList;
    private int totalCount;
    private int maxQueryDays;

    public List<Order> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<Order> orderList) {
        this.orderList = orderList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getMaxQueryDays() {
        return maxQueryDays;
    }

    public void setMaxQueryDays(int maxQueryDays) {
        this.maxQueryDays = maxQueryDays;
    }

    /**
     * 可打印的一单；selected 只在本地列表中使用
     */
    public static class Order {
        private long orderId;
        private String orderNo;
        private String senderName;
        private String senderAddress;
        private boolean selected;

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public String getSenderAddress() {
            return senderAddress;
        }

        public void setSenderAddress(String senderAddress) {
            this.senderAddress = senderAddress;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
