package com.velvafen.mobile.delivery.pojo;

import java.util.List;

/**
 * A customer's reminder about an order: where and by when it should arrive, how to reach the
 * customer, and the reply reasons the courier can pick.
 */
public class UrgeOrderMessage {

    private double lat;
    private double lng;
    private String address;
    private String expect_finish_time_string;
    private int order_status;
    private String phone;
    private boolean is_hide_phone;
    /** the courier has already replied */
    private boolean has_processed;
    private List<Reason> reasons;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getExpect_finish_time_string() {
        return expect_finish_time_string;
    }

    public void setExpect_finish_time_string(String expect_finish_time_string) {
        this.expect_finish_time_string = expect_finish_time_string;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isIs_hide_phone() {
        return is_hide_phone;
    }

    public void setIs_hide_phone(boolean is_hide_phone) {
        this.is_hide_phone = is_hide_phone;
    }

    public boolean hasProcessed() {
        return has_processed;
    }

    public void setHas_processed(boolean has_processed) {
        this.has_processed = has_processed;
    }

    public List<Reason> getReasons() {
        return reasons;
    }

    public void setReasons(List<Reason> reasons) {
        this.reasons = reasons;
    }

    /**
     * A reply the courier can send; its id goes back to the server as reply_reason_id.
     */
    public static class Reason {
        private int id;
        private String content;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
