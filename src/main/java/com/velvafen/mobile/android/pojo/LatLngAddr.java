/*
 * Extends the library coordinate and address type with a shop name, a receiver phone and an
 * operation label, and defines fixed operation label texts.
 */
package com.velvafen.mobile.android.pojo;

public class LatLngAddr extends com.velvafen.mobile.library.pojo.LatLngAddr {

    public String shop;
    public String receiverphone;
    public String operation;

    /**
     * Each label embeds "\n" so it shows as two lines of two characters, such as "标记" above "到店".
     */
    public static String OPERATION_ARRIVE_SHOP = "标记\n到店";
    public static String OPERATION_TAKE_PHOTO = "拍照\n取货";
    public static String OPERATION_DISPATCH = "确认\n送达";
    public static String OPERATION_BACK = "返回\n操作";
    public static String OPERATION_VIEW_OTHER_MAP = "其他\n地图";

    public LatLngAddr() {

    }

    /**
     * Passes the coordinates and the address to the library superclass; shop, phone and operation
     * stay null.
     */
    public LatLngAddr(double latitude, double longitude, String address) {
        super(latitude, longitude, address);
    }

    public String getShop() {
        return shop;
    }

    /**
     * The accessor pair is named phone while the field is receiverphone, so bean-based mapping
     * sees a phone property.
     */
    public String getPhone() {
        return receiverphone;
    }

    public void setPhone(String receiverphone) {
        this.receiverphone = receiverphone;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
