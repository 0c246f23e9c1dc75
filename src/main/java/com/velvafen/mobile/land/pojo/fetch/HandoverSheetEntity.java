/*
 * Holds the data for a handover sheet produced by a fast fetch: task and transporter details, the
 * scan time range, print and sign times, the signature as both text and a Bitmap, and one
 * OrderInfo row per order. Every accessor only stores or returns a field, and none checks or
 * derives a value. The summary counts sit beside the order list instead of being computed from it,
 * so the code that fills this object must keep them consistent.
 */
package com.velvafen.mobile.land.pojo.fetch;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 快速领单 - 交接单
 */
public class HandoverSheetEntity {
    /**
     * The scan time bounds and the print and sign times are text and are never parsed or compared
     * here, so nothing checks that the minimum comes before the maximum.
     */
    private String maxScanTime;
    private String minScanTime;
    private List<OrderInfo> orderList;
    /**
     * orderNum and packageNum are independent of orderList: three rows each with packageNum 2
     * leave this packageNum at 0 until a caller sets it to 6.
     */
    private int orderNum;
    private int packageNum;
    private String printTime;
    /**
     * sign and signBitmap are separate fields, and setting one does not update or clear the other.
     */
    private String sign;
    /**
     * Holds a live Bitmap reference, so the image stays in memory for as long as this object is
     * reachable.
     */
    private Bitmap signBitmap;
    private String signTime;
    private String supplierName;
    private String taskNo;
    private long transporterId;
    private String transporterName;
    /**
     * Defaults to false; it is read through isJDKeep() and written through setJDKeep().
     */
    private boolean isJDKeep;

    //region Get and Set Methods


    public String getMaxScanTime() {
        return maxScanTime;
    }

    public String getMinScanTime() {
        return minScanTime;
    }

    public List<OrderInfo> getOrderList() {
        return orderList;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public int getPackageNum() {
        return packageNum;
    }

    public String getPrintTime() {
        return printTime;
    }

    public String getSign() {
        return sign;
    }

    public Bitmap getSignBitmap() {
        return signBitmap;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public long getTransporterId() {
        return transporterId;
    }

    public String getTransporterName() {
        return transporterName;
    }

    public boolean isJDKeep() {
        return isJDKeep;
    }

    /**
     * The parameter name differs from the field, so the assignment reaches the field without
     * needing this.
     */
    public void setJDKeep(boolean JDKeep) {
        isJDKeep = JDKeep;
    }

    public void setMaxScanTime(String maxScanTime) {
        this.maxScanTime = maxScanTime;
    }

    public void setMinScanTime(String minScanTime) {
        this.minScanTime = minScanTime;
    }

    /**
     * Stores the caller's list itself, so rows added to it later appear here too, while orderNum
     * stays unchanged.
     */
    public void setOrderList(List<OrderInfo> orderList) {
        this.orderList = orderList;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setPackageNum(int packageNum) {
        this.packageNum = packageNum;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignBitmap(Bitmap signBitmap) {
        this.signBitmap = signBitmap;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public void setTransporterId(long transporterId) {
        this.transporterId = transporterId;
    }

    public void setTransporterName(String transporterName) {
        this.transporterName = transporterName;
    }


    //endregion

    public static class OrderInfo {
        /**
         * Each new OrderInfo starts with goodTypeName filled in; the other fields stay null or 0
         * until set. For example, an OrderInfo built with no setter calls reports packageNum 0 and
         * orderNo null. Only an explicit null from a setter clears goodTypeName.
         */
        private String goodTypeName = "文件"; // 物品类型（文件，数码等），默认值为硬编码
        /**
         * Dimensions and weight are text with no unit or numeric check here, and each is stored as
         * given.
         */
        private String height;  // 体积：高
        private String length;  // 体积：长
        private String orderNo;   // 订单号
        private int packageNum;  // 包裹数
        private String weight;  // 重量
        private String width;  // 体积：宽

        public String getGoodTypeName() {
            return goodTypeName;
        }

        public String getHeight() {
            return height;
        }

        public String getLength() {
            return length;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getPackageNum() {
            return packageNum;
        }

        public String getWeight() {
            return weight;
        }

        public String getWidth() {
            return width;
        }

        public void setGoodTypeName(String goodTypeName) {
            this.goodTypeName = goodTypeName;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setPackageNum(int packageNum) {
            this.packageNum = packageNum;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }
}
