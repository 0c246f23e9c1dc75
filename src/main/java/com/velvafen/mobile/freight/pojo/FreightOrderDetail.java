/*
 * Holds one delivery task as a three-level tree. The task carries vehicle demands, times, project,
 * area and city, plus a list of OrderListBean groups. Each group has a sender address and a list
 * of SortedOrderListBean orders holding receiver, status and coordinate fields. Every member is a
 * plain field with a getter and setter, with no validation. Most string fields start as "", so
 * their getters return non-null until a setter stores null. The two lists and OrderListBean's
 * senderAddress start as null.
 */
package com.velvafen.mobile.freight.pojo;

import java.util.List;

public class FreightOrderDetail {
    /**
     * deliveryTaskId : 0
     * vehicleLengthDemand :
     * vehicleTypeDemand :
     * remark :
     * recommendArriveTime :
     * orderList : [{"senderAddress":"","sortedOrderList":[{"expressOrderNo":"","senderAddress":"","receiverAddress":"","returnArrivedShop":0,"receiverLng":0,"receiverLat":0,"deliveryOrderStatus":"","deliveryOrderStatusName":"","receiverPhone":"","expressOrderId":0}]}]
     * recommendFinishTime :
     * projectName :
     * vehicleExtraDemand :
     */

    private long deliveryTaskId;
    /**
     * Each string default of "" lets callers display or compare the value without a null check,
     * unless a setter later passes null.
     */
    private String vehicleLengthDemand = "";
    private String vehicleTypeDemand = "";
    private String remark = "";
    private String recommendArriveTime = "";
    private String recommendFinishTime = "";
    private String projectName = "";
    private String vehicleExtraDemand = "";
    /**
     * areaName and cityName do not appear in the key list in the comment above, but they follow
     * the same "" default.
     */
    private String areaName = "";
    private String cityName = "";
    /**
     * Null until setOrderList runs, so callers must check it before iterating.
     */
    private List<OrderListBean> orderList;

    public String getAreaName() {
        return areaName;
    }

    public String getCityName() {
        return cityName;
    }

    public long getDeliveryTaskId() {
        return deliveryTaskId;
    }

    /**
     * Returns the stored reference itself, so changes made through it change this object's list.
     */
    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getRecommendArriveTime() {
        return recommendArriveTime;
    }

    public String getRecommendFinishTime() {
        return recommendFinishTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getVehicleExtraDemand() {
        return vehicleExtraDemand;
    }

    public String getVehicleLengthDemand() {
        return vehicleLengthDemand;
    }

    public String getVehicleTypeDemand() {
        return vehicleTypeDemand;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDeliveryTaskId(long deliveryTaskId) {
        this.deliveryTaskId = deliveryTaskId;
    }

    /**
     * Stores the given list reference as is, with no copy and no null check.
     */
    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setRecommendArriveTime(String recommendArriveTime) {
        this.recommendArriveTime = recommendArriveTime;
    }

    public void setRecommendFinishTime(String recommendFinishTime) {
        this.recommendFinishTime = recommendFinishTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setVehicleExtraDemand(String vehicleExtraDemand) {
        this.vehicleExtraDemand = vehicleExtraDemand;
    }

    public void setVehicleLengthDemand(String vehicleLengthDemand) {
        this.vehicleLengthDemand = vehicleLengthDemand;
    }

    public void setVehicleTypeDemand(String vehicleTypeDemand) {
        this.vehicleTypeDemand = vehicleTypeDemand;
    }

    /**
     * One entry of orderList, pairing a sender address with that entry's sortedOrderList.
     */
    public static class OrderListBean {
        /**
         * senderAddress :
         * sortedOrderList : [{"expressOrderNo":"","senderAddress":"","receiverAddress":"","returnArrivedShop":0,"receiverLng":0,"receiverLat":0,"deliveryOrderStatus":"","deliveryOrderStatusName":"","receiverPhone":"","expressOrderId":0}]
         */

        private String senderAddress;
        /**
         * Null by default. The list keeps whatever order it was given, since nothing here sorts
         * it.
         */
        private List<SortedOrderListBean> sortedOrderList;

        public String getSenderAddress() {
            return senderAddress;
        }

        /**
         * Returns null until setSortedOrderList has been called.
         */
        public List<SortedOrderListBean> getSortedOrderList() {
            return sortedOrderList;
        }

        public void setSenderAddress(String senderAddress) {
            this.senderAddress = senderAddress;
        }

        public void setSortedOrderList(List<SortedOrderListBean> sortedOrderList) {
            this.sortedOrderList = sortedOrderList;
        }

        /**
         * One order inside a group. All of its fields are independent and none are cross-checked.
         */
        public static class SortedOrderListBean {
            /**
             * expressOrderNo :
             * senderAddress :
             * receiverAddress :
             * returnArrivedShop : 0
             * receiverLng : 0.0
             * receiverLat : 0.0
             * deliveryOrderStatus :
             * deliveryOrderStatusName :
             * receiverPhone :
             * expressOrderId : 0
             */

            private String expressOrderNo = "";
            /**
             * A separate field from the enclosing OrderListBean's senderAddress. It defaults to
             * "", whereas the group's field defaults to null.
             */
            private String senderAddress = "";
            private String receiverAddress = "";
            /**
             * Plain int with no range check; it reads 0 until set, as in the sample.
             */
            private int returnArrivedShop;
            /**
             * Unset coordinates read as 0.0. For values between 64 and 128, a float only holds
             * steps of about 0.0000076, so finer input digits are rounded.
             */
            private float receiverLng;
            private float receiverLat;
            /**
             * Status and status name are set separately, and nothing keeps them consistent with
             * each other.
             */
            private String deliveryOrderStatus = "";
            private String deliveryOrderStatusName = "";
            private String receiverPhone = "";
            /**
             * Numeric id kept apart from the string expressOrderNo. It reads 0 until set.
             */
            private long expressOrderId;

            public String getDeliveryOrderStatus() {
                return deliveryOrderStatus;
            }

            public String getDeliveryOrderStatusName() {
                return deliveryOrderStatusName;
            }

            public long getExpressOrderId() {
                return expressOrderId;
            }

            public String getExpressOrderNo() {
                return expressOrderNo;
            }

            public String getReceiverAddress() {
                return receiverAddress;
            }

            public float getReceiverLat() {
                return receiverLat;
            }

            public float getReceiverLng() {
                return receiverLng;
            }

            public String getReceiverPhone() {
                return receiverPhone;
            }

            public int getReturnArrivedShop() {
                return returnArrivedShop;
            }

            public String getSenderAddress() {
                return senderAddress;
            }

            public void setDeliveryOrderStatus(String deliveryOrderStatus) {
                this.deliveryOrderStatus = deliveryOrderStatus;
            }

            public void setDeliveryOrderStatusName(String deliveryOrderStatusName) {
                this.deliveryOrderStatusName = deliveryOrderStatusName;
            }

            public void setExpressOrderId(long expressOrderId) {
                this.expressOrderId = expressOrderId;
            }

            public void setExpressOrderNo(String expressOrderNo) {
                this.expressOrderNo = expressOrderNo;
            }

            public void setReceiverAddress(String receiverAddress) {
                this.receiverAddress = receiverAddress;
            }

            public void setReceiverLat(float receiverLat) {
                this.receiverLat = receiverLat;
            }

            public void setReceiverLng(float receiverLng) {
                this.receiverLng = receiverLng;
            }

            public void setReceiverPhone(String receiverPhone) {
                this.receiverPhone = receiverPhone;
            }

            /**
             * Accepts any int without checking it.
             */
            public void setReturnArrivedShop(int returnArrivedShop) {
                this.returnArrivedShop = returnArrivedShop;
            }

            public void setSenderAddress(String senderAddress) {
                this.senderAddress = senderAddress;
            }
        }
    }
}
