package com.velvafen.mobile.android.pojo.v2;

/**
 * The older version's offline record of an order action (OrderOfflineInfo keeps it encoded): the
 * time in seconds, pickup code, place, action type, order type and the order itself.
 */
public class OrderOfflineDataEntity {

    private long ct;
    private String puc;
    private double lat;
    private double lng;
    private String type;
    private int orderType;
    private Order order;

    public long getCt() {
        return ct;
    }

    public void setCt(long ct) {
        this.ct = ct;
    }

    public String getPuc() {
        return puc;
    }

    public void setPuc(String puc) {
        this.puc = puc;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }
}
