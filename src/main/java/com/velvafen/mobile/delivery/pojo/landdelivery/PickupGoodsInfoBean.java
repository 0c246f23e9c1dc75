/*
 * Serializable data holder for a pickup's goods details: box and goods-type text, an amount-due
 * string, and three volume and weight pairs for the customer, supplier and transporter. Every
 * field is a String or a nested bean with a plain getter and setter and no checks, so any of them
 * may be null if it was never set. The three nested classes have the same shape but are separate
 * types, so an instance of one cannot be assigned to another's field.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery;

import java.io.Serializable;

public class PickupGoodsInfoBean implements Serializable {

    private String box_info;
    private CustomerWvInfoBean customer_wv_info;
    private String goods_type_name;
    private String need_pay_amount_info;
    private SupplierWvInfoBean supplier_wv_info;
    private TransporterWvInfoBean transporter_wv_info;

    public String getBox_info() {
        return box_info;
    }

    public CustomerWvInfoBean getCustomer_wv_info() {
        return customer_wv_info;
    }

    public String getGoods_type_name() {
        return goods_type_name;
    }

    public String getNeed_pay_amount_info() {
        return need_pay_amount_info;
    }

    public SupplierWvInfoBean getSupplier_wv_info() {
        return supplier_wv_info;
    }

    public TransporterWvInfoBean getTransporter_wv_info() {
        return transporter_wv_info;
    }

    public void setBox_info(String box_info) {
        this.box_info = box_info;
    }

    public void setCustomer_wv_info(CustomerWvInfoBean customer_wv_info) {
        this.customer_wv_info = customer_wv_info;
    }

    public void setGoods_type_name(String goods_type_name) {
        this.goods_type_name = goods_type_name;
    }

    public void setNeed_pay_amount_info(String need_pay_amount_info) {
        this.need_pay_amount_info = need_pay_amount_info;
    }

    public void setSupplier_wv_info(SupplierWvInfoBean supplier_wv_info) {
        this.supplier_wv_info = supplier_wv_info;
    }

    public void setTransporter_wv_info(TransporterWvInfoBean transporter_wv_info) {
        this.transporter_wv_info = transporter_wv_info;
    }

    /**
     * Customer-side volume and weight, both held as text rather than numbers, so nothing here
     * parses units or does arithmetic on them.
     */
    public static class CustomerWvInfoBean implements Serializable {

        private String volume_info;
        private String weight_info;

        public String getVolume_info() {
            return volume_info;
        }

        public String getWeight_info() {
            return weight_info;
        }

        public void setVolume_info(String volume_info) {
            this.volume_info = volume_info;
        }

        public void setWeight_info(String weight_info) {
            this.weight_info = weight_info;
        }
    }

    /**
     * Supplier-side volume and weight text; static like its siblings, so it can be created without
     * an outer PickupGoodsInfoBean.
     */
    public static class SupplierWvInfoBean implements Serializable{

        private String volume_info;
        private String weight_info;

        public String getVolume_info() {
            return volume_info;
        }

        public String getWeight_info() {
            return weight_info;
        }

        public void setVolume_info(String volume_info) {
            this.volume_info = volume_info;
        }

        public void setWeight_info(String weight_info) {
            this.weight_info = weight_info;
        }
    }

    /**
     * Transporter-side volume and weight text, with the same two string fields as the customer and
     * supplier beans.
     */
    public static class TransporterWvInfoBean implements Serializable{

        private String volume_info;
        private String weight_info;

        public String getVolume_info() {
            return volume_info;
        }

        public String getWeight_info() {
            return weight_info;
        }

        public void setVolume_info(String volume_info) {
            this.volume_info = volume_info;
        }

        public void setWeight_info(String weight_info) {
            this.weight_info = weight_info;
        }
    }
}
