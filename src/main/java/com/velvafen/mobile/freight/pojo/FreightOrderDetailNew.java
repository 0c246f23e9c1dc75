/*
 * Holds one delivery task's detail: task-level strings such as project, vehicle demands, city and
 * area, plus a list of OrderListBean entries. Every String field starts as an empty string. The
 * task-level setters store null as given, except setSupplierAddress, which turns null into empty
 * on both write and read. OrderListBean applies that null-to-empty rule to most of its String
 * accessors, though cargoName and remark have no such guard. There is no behavior beyond these
 * accessors.
 */
package com.velvafen.mobile.freight.pojo;

import java.io.Serializable;
import java.util.List;

public class FreightOrderDetailNew {

    private long deliveryTaskId;
    /**
     * Starts empty, so a getter called before any setter returns "" rather than null; a setter
     * given null replaces it with null.
     */
    private String recommendArriveTime = "";
    private String recommendFinishTime = "";
    private String projectName = "";
    private String vehicleExtraDemand = "";
    private String vehicleLengthDemand = "";
    private String vehicleTypeDemand = "";
    private String remark = "";
    private String cityName = "";
    private String areaName = "";
    private String supplierAddress = "";
    /**
     * No default: it stays null until setOrderList runs, and the getter returns it unchanged, so
     * callers must check for null before iterating.
     */
    private List<OrderListBean> orderList;

    public long getDeliveryTaskId() {
        return deliveryTaskId;
    }

    /**
     * Accepts any long; the value is also 0 when never set.
     */
    public void setDeliveryTaskId(long deliveryTaskId) {
        this.deliveryTaskId = deliveryTaskId;
    }

    public String getRecommendArriveTime() {
        return recommendArriveTime;
    }

    public void setRecommendArriveTime(String recommendArriveTime) {
        this.recommendArriveTime = recommendArriveTime;
    }

    public String getRecommendFinishTime() {
        return recommendFinishTime;
    }

    public void setRecommendFinishTime(String recommendFinishTime) {
        this.recommendFinishTime = recommendFinishTime;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getVehicleExtraDemand() {
        return vehicleExtraDemand;
    }

    public void setVehicleExtraDemand(String vehicleExtraDemand) {
        this.vehicleExtraDemand = vehicleExtraDemand;
    }

    public String getVehicleLengthDemand() {
        return vehicleLengthDemand;
    }

    public void setVehicleLengthDemand(String vehicleLengthDemand) {
        this.vehicleLengthDemand = vehicleLengthDemand;
    }

    public String getVehicleTypeDemand() {
        return vehicleTypeDemand;
    }

    public void setVehicleTypeDemand(String vehicleTypeDemand) {
        this.vehicleTypeDemand = vehicleTypeDemand;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getSupplierAddress() {
        // Guarded twice: the setter turns null into "", and the getter also covers a null that
        // reached the field by any other path.
        return supplierAddress==null?"":supplierAddress;
    }

    public void setSupplierAddress(String supplierAddress) {
        this.supplierAddress = supplierAddress==null?"":supplierAddress;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    /**
     * Stores the given list itself, so later changes to the caller's list show through
     * getOrderList.
     */
    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * Serializable, unlike the outer class, so one order entry can go through Java serialization
     * on its own.
     */
    public static class OrderListBean implements Serializable {

        /**
         * Zero until set; it is a long, while deliveryOrderId below is kept as a String.
         */
        private long expressOrderId;
        private String expressOrderNo = "";
        private String customerPhone = "";
        private String deliveryOrderStatus = "";
        private String deliveryOrderStatusName = "";
        private String deliveryOriginMark = "";
        private String deliveryOrderId = "";
        private String customerName = "";
        private String orderRemark = "";
        private String contactPhone = "";
        private String contactButton = "";
        /**
         * The only guarded bean String with no initializer, so it starts null, yet
         * getCustomerAddress still returns "" until a value is set.
         */
        private String customerAddress;
        /**
         * Coordinates default to 0.0 when never set, and nothing here checks their range.
         */
        private double customerLng;
        private double customerLat;
        /**
         * Both start false and are read and written only through their own accessors; no other
         * member here changes them.
         */
        private boolean showCheck = false;
        private boolean checked = false;
        /**
         * These int codes default to 0 when never set, and no values are checked here.
         */
        private int returnArrivedShop;
        private int sendBackArrivedShop;
        private int deliveryOrderType;
        /**
         * Starts empty, but unlike most bean strings its setter stores null as given, so
         * getCargoName can return null.
         */
        private String cargoName = "";
        /*标识运单是否可以进行异常上报，true表示可以，false表示不可以*/
        private boolean canExceptionReport;
        /*备注*/
        private String remark = "";

        public long getExpressOrderId() {
            return expressOrderId;
        }

        public void setExpressOrderId(long expressOrderId) {
            this.expressOrderId = expressOrderId;
        }

        public String getExpressOrderNo() {
            // Returns "" both for a never-set value and for a null stored earlier; for example,
            // after setExpressOrderNo(null) the field holds "" and this returns "".
            return expressOrderNo==null?"":expressOrderNo;
        }

        public void setExpressOrderNo(String expressOrderNo) {
            // Null becomes "" on write, so after this call the field itself does not hold null.
            this.expressOrderNo = expressOrderNo==null?"":expressOrderNo;
        }

        public String getCustomerPhone() {
            return customerPhone==null?"":customerPhone;
        }

        public void setCustomerPhone(String customerPhone) {
            this.customerPhone = customerPhone==null?"":customerPhone;
        }

        public String getDeliveryOrderStatus() {
            return deliveryOrderStatus==null?"":deliveryOrderStatus;
        }

        public void setDeliveryOrderStatus(String deliveryOrderStatus) {
            this.deliveryOrderStatus = deliveryOrderStatus==null?"":deliveryOrderStatus;
        }

        public String getDeliveryOrderStatusName() {
            return deliveryOrderStatusName==null?"":deliveryOrderStatusName;
        }

        public void setDeliveryOrderStatusName(String deliveryOrderStatusName) {
            this.deliveryOrderStatusName = deliveryOrderStatusName==null?"":deliveryOrderStatusName;
        }

        public String getDeliveryOriginMark() {
            return deliveryOriginMark==null?"":deliveryOriginMark;
        }

        public void setDeliveryOriginMark(String deliveryOriginMark) {
            this.deliveryOriginMark = deliveryOriginMark==null?"":deliveryOriginMark;
        }

        public String getDeliveryOrderId() {
            return deliveryOrderId==null?"":deliveryOrderId;
        }

        public void setDeliveryOrderId(String deliveryOrderId) {
            this.deliveryOrderId = deliveryOrderId==null?"":deliveryOrderId;
        }

        public String getCustomerName() {
            return customerName==null?"":customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName==null?"":customerName;
        }

        public String getOrderRemark() {
            return orderRemark==null?"":orderRemark;
        }

        public void setOrderRemark(String orderRemark) {
            this.orderRemark = orderRemark==null?"":orderRemark;
        }

        public String getContactPhone() {
            return contactPhone==null?"":contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone==null?"":contactPhone;
        }

        public String getContactButton() {
            return contactButton==null?"":contactButton;
        }

        public void setContactButton(String contactButton) {
            this.contactButton = contactButton==null?"":contactButton;
        }

        public String getCustomerAddress() {
            return customerAddress==null?"":customerAddress;
        }

        public void setCustomerAddress(String customerAddress) {
            this.customerAddress = customerAddress==null?"":customerAddress;
        }

        public double getCustomerLng() {
            return customerLng;
        }

        public void setCustomerLng(double customerLng) {
            this.customerLng = customerLng;
        }

        public double getCustomerLat() {
            return customerLat;
        }

        public void setCustomerLat(double customerLat) {
            this.customerLat = customerLat;
        }

        public boolean isShowCheck() {
            return showCheck;
        }

        public void setShowCheck(boolean showCheck) {
            this.showCheck = showCheck;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * Plain flag setter: nothing here keeps checked consistent with showCheck, so checked can
         * be true while showCheck is false.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getReturnArrivedShop() {
            return returnArrivedShop;
        }

        public void setReturnArrivedShop(int returnArrivedShop) {
            this.returnArrivedShop = returnArrivedShop;
        }

        public int getSendBackArrivedShop() {
            return sendBackArrivedShop;
        }

        public void setSendBackArrivedShop(int sendBackArrivedShop) {
            this.sendBackArrivedShop = sendBackArrivedShop;
        }

        public int getDeliveryOrderType() {
            return deliveryOrderType;
        }

        public void setDeliveryOrderType(int deliveryOrderType) {
            // Any int is stored, and no set of allowed values is enforced here.
            this.deliveryOrderType = deliveryOrderType;
        }

        public String getCargoName() {
            return cargoName;
        }

        public void setCargoName(String cargoName) {
            this.cargoName = cargoName;
        }

        public boolean isCanExceptionReport() {
            return canExceptionReport;
        }

        public void setCanExceptionReport(boolean canExceptionReport) {
            this.canExceptionReport = canExceptionReport;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
